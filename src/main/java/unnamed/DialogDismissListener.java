package unnamed;

import android.app.AlertDialog;
import android.view.View;


public final class DialogDismissListener implements View.OnClickListener {
    /**
     * This is a stored selector; since every switch branch behaves alike, any int value is
     * accepted.
     */
    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A new kind needs its own case only if it should do something other than dismiss the
        // dialog.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;

            case 1:
                dialog.dismiss();
                break;

            case 2:
                dialog.dismiss();
                break;

            case 3: {
                dialog.dismiss();
                break;
            }

            case 4: {
                dialog.dismiss();
                break;
            }

            case 5: {
                dialog.dismiss();
                break;
            }

            case 6:
                dialog.dismiss();
                break;

            case 7:
                dialog.dismiss();
                break;

            case 8:
                dialog.dismiss();
                break;

            case 9:
                dialog.dismiss();
                break;

            case 10:
                dialog.dismiss();
                break;

            case 11:
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                break;
        }
    }

}
