package unnamed;

/**
 * Maps the NULL, NUMBER and STRING ordinals to cases 1, 2 and 3. Every other JsonType constant
 * reads 0.
 */
public abstract class JsonTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$JsonType = new int[JsonType.values().length];

    static {
        try {
            $SwitchMap$unnamed$JsonType[JsonType.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonType[JsonType.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonType[JsonType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
