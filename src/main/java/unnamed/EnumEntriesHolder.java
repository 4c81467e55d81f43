package unnamed;

import java.io.Serializable;

public final class EnumEntriesHolder implements Serializable {
    private static final long serialVersionUID = 0;
    private static final EnumEntriesCompanion Companion = new EnumEntriesCompanion();
    private final Class<Enum<?>> enumClass;

    public EnumEntriesHolder(Enum<?>[] entries) {
        NullChecks.checkNotNullParameter(entries, "entries");
        Class componentType = entries.getClass().getComponentType();
        NullChecks.checkNotNull(componentType);
        this.enumClass = componentType;
    }

    private final Object readResolve() {
        Object enumConstants = this.enumClass.getEnumConstants();
        NullChecks.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        return CoroutineUtils.asEnumEntries((Enum[]) enumConstants);
    }
}
