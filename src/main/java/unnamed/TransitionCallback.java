package unnamed;

/**
 * Material ~ FloatingActionButton.OnVisibilityChangedListener as FloatingActionButtonImpl calls it
 * (onShown / onHidden) when its show or hide animation ends.
 */
public interface TransitionCallback {
    void onTransitionEnd();
}
