/*
 * Maps WorkState ordinals to switch labels: DONE to 1, READY to 2, and all others to 0; each store
 * tolerates a missing constant.
 */
package unnamed;

public abstract class WorkStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$WorkState = new int[WorkState.values().length];

    static {
        try {
            $SwitchMap$unnamed$WorkState[WorkState.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WorkState[WorkState.READY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
