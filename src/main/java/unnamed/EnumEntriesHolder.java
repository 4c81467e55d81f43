package unnamed;

import java.io.Serializable;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public final class EnumEntriesHolder implements Serializable {
    private static final long serialVersionUID = 0;
    private static final EnumEntriesCompanion Companion = new EnumEntriesCompanion();
    private final Class<Enum<?>> enumClass;

    public EnumEntriesHolder(Enum<?>[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        Class componentType = entries.getClass().getComponentType();
        Intrinsics.checkNotNull(componentType);
        this.enumClass = componentType;
    }

    private final Object readResolve() {
        Object enumConstants = this.enumClass.getEnumConstants();
        Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
        // readResolve makes deserialization return this rebuilt list instead of the holder itself.
        return EnumEntriesKt.enumEntries((Enum[]) enumConstants);
    }
}
