/*
 * Maps Gson JsonToken ordinals to case numbers 1 to 6 for a switch, leaving every other token at
 * 0.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

public abstract class JsonTokenMapping {
    public static final int[] $SwitchMap$unnamed$JsonTokenType = new int[JsonToken.values().length];

    static {
        // Each assignment sits in its own try, so a token constant missing at run time leaves its
        // slot at 0 instead of failing class initialisation.
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonToken.BEGIN_ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonToken.BEGIN_OBJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonToken.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonToken.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonToken.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonTokenType[JsonToken.NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
