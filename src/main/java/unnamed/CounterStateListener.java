/*
 * Bridges one transition's start and stop events to a target transition. The constructor chosen
 * fixes the mode for the listener's lifetime.
 */
package unnamed;

/**
 * Mode 0 runs the target's animators once the observed transition ends; mode 1 starts the target group
 * on the first child start and ends it when the last running child ends.
 */
public final class CounterStateListener extends TransitionListenerBase {
    public final int mode;
    public SceneTransition target;

    public CounterStateListener() {
        this.mode = 1;
    }

    @Override
    public final void onStop(SceneTransition transition) {
        switch (this.mode) {
            case 0:
                this.target.runAnimators();
                // Detaching here makes this listener fire only once per observed transition.
                transition.removeListener(this);
                return;
            default:
                TransitionGroup transitionGroup = (TransitionGroup) this.target;
                // startIndex works as a count of children still running. Each child's stop lowers
                // it, and the group ends at zero.
                transitionGroup.startIndex--;
                if (transitionGroup.startIndex == 0) {
                    // Clearing the flag lets a later child start restart the group.
                    transitionGroup.ordering = false;
                    transitionGroup.end();
                }
                transition.removeListener(this);
                return;
        }
    }

    public CounterStateListener(SceneTransition transition) {
        this.mode = 0;
        this.target = transition;
    }

    @Override
    public void onStart(SceneTransition transition) {
        switch (this.mode) {
            case 1:
                TransitionGroup transitionGroup = (TransitionGroup) this.target;
                // The ordering flag keeps the group from being started again when further children
                // start.
                if (!transitionGroup.ordering) {
                    transitionGroup.start();
                    transitionGroup.ordering = true;
                }
                return;
            default:
                return;
        }
    }
}
