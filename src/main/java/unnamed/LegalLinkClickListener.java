package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class LegalLinkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The fallback alert is built from this context, so it must be able to host a dialog.
     */
    public final Context context;

    public LegalLinkClickListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        // The pressed button index i is ignored, and kind alone picks the page.
        switch (kind) {
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://vendor.example/policy"));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("No browser installed");
                    builder.setPositiveButton("OK", null);
                    builder.create().show();
                }
                break;

            default:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://vendor.example/terms"));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("No browser installed");
                    builder.setPositiveButton("OK", null);
                    builder.create().show();
                }
                break;
        }
    }

}
