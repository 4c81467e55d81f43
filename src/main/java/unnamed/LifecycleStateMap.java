/*
 * Maps KeyStatusType ordinals to case numbers 1, 2 and 3 for ENABLED, DISABLED and DESTROYED;
 * every other ordinal stays 0.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyStatusType;

// Ordinal lookup table used when switching over LifecycleState
public abstract class LifecycleStateMap {
    public static final int[] $SwitchMap$unnamed$LifecycleState = new int[KeyStatusType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0.
        try {
            $SwitchMap$unnamed$LifecycleState[KeyStatusType.ENABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleState[KeyStatusType.DISABLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$LifecycleState[KeyStatusType.DESTROYED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
