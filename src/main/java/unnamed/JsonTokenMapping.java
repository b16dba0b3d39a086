/*
 * Gives Gson's JsonToken constants case numbers 1 to 6, indexed by ordinal, for a switch to branch
 * on; ordinals not listed keep the default 0.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

public abstract class JsonTokenMapping {

    public static final int[] $SwitchMap$unnamed$JsonToken = new int[JsonToken.values().length];

    static {
        // Each store sits in its own try, so a constant missing at run time skips only that entry.
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.BEGIN_ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.BEGIN_OBJECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JsonToken[JsonToken.NULL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
