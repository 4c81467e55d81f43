package unnamed;

/**
 * Stands for the companion of kotlin.enums.EnumEntriesSerializationProxy (package-private there).
 */
public final class EnumEntriesCompanion {
}
