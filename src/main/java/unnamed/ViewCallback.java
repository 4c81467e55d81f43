package unnamed;

/**
 * Runs once a view is laid out; kind picks the work. 23: the trim panel places its handles now
 * that the timeline has a width.
 */
public final class ViewCallback implements Runnable {
    public final int kind;
    public final TrimPanel panel;

    public ViewCallback(TrimPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Only kind 23 does work; any other kind does nothing.
        switch (this.kind) {
            case 23:
                this.panel.refresh();
                return;
            default:
                return;
        }
    }
}
