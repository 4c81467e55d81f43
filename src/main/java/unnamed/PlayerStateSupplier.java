/*
 * Holds a player state and a playWhenReady flag, and calls one of four static SimpleBasePlayer
 * functions with them only when get() runs; kind picks which function.
 */
package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;

public final class PlayerStateSupplier implements ValueSupplier {

    public final int kind;
    public final SimpleBasePlayer.State state;
    public final boolean playWhenReady;

    public PlayerStateSupplier(SimpleBasePlayer.State state, boolean playWhenReady, int kind) {
        this.kind = kind;
        this.state = state;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final Object get() {
        // Kinds 0, 1 and 2 select L, for__2 and e. Any other value, such as 3 or 7, falls through
        // to D.
        switch (kind) {
            case 0:
                return SimpleBasePlayer.L(state, playWhenReady);
            case 1:
                return SimpleBasePlayer.for__2(state, playWhenReady);
            case 2:
                return SimpleBasePlayer.e(state, playWhenReady);
            default:
                return SimpleBasePlayer.D(state, playWhenReady);
        }
    }
}
