/*
 * Maps Gson JsonToken ordinals to switch labels: NULL to 1, NUMBER to 2, STRING to 3, and every
 * other token to 0. Each store sits in its own try, so a constant absent at runtime is skipped.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

public abstract class JsonTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$JsonType = new int[JsonToken.values().length];

    static {
        try {
            $SwitchMap$unnamed$JsonType[JsonToken.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonType[JsonToken.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonType[JsonToken.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
