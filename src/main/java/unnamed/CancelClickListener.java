package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.velnebex.app.MainActivity;

/**
 * The cancel button of the subtitle export's progress dialog (kind 1): closing the dialog stops
 * VideoExportJob before its next part.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    /**
     * Kind 1 is the subtitle export's progress dialog.
     */
    public CancelClickListener(MainActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, "Export cancelled", 0).show();
    }
}
