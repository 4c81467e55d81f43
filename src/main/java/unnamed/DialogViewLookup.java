/*
 * Looks up views for a dialog fragment, first through the host container and then through the
 * fragment's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogViewLookup extends ViewContainer {
    public final HostDialogFragment fragment;
    public final FragmentViewContainer host;

    public DialogViewLookup(HostDialogFragment fragment, FragmentViewContainer host) {
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public final View findView(int i) {
        FragmentViewContainer container = this.host;
        if (container.hasView()) {
            return container.findView(i);
        }
        Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            return dialog.findViewById(i);
        }
        return null;
    }

    @Override
    public final boolean hasView() {
        return this.host.hasView() || this.fragment.dialogCreated;
    }
}
