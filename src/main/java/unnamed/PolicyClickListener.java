package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The policy note under each tool: offers the privacy policy and the terms, each opened by
 * LegalLinkClickListener (0 policy, 1 terms).
 */
public final class PolicyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        // A new dialog is built on the view's context for each click. Close has no listener and
        // only dismisses.
        new AlertDialog.Builder(context).setTitle("Policy").setMessage("Read how your files and data are handled.")
                .setPositiveButton("Privacy Policy", new LegalLinkClickListener(context, 0))
                .setNeutralButton("Terms", new LegalLinkClickListener(context, 1))
                .setNegativeButton("Close", null).show();
    }
}
