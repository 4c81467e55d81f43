/*
 * Runnable that performs one of two actions on a SearchView, chosen by mode.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewRunnable implements Runnable {
    public final int mode;
    public final SearchView view;

    public SearchViewRunnable(SearchView searchView, int i) {
        this.mode = i;
        this.view = searchView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.s();
                break;
            default:
                SearchView searchView2 = this.view;
                QueryListener queryListener = com.velnebex.app.R;
                // Other modes act only when the listener is a ClearQueryListener, calling handle
                // with null; any other listener is left alone.
                if (queryListener instanceof ClearQueryListener) {
                    queryListener.handle(null);
                    break;
                }
                break;
        }
    }
}
