/*
 * Dialog click handler that starts a resolution intent for result with request code 2, from a
 * GoogleApiActivity when type is 0 and from a plain Activity otherwise. The dialog is dismissed
 * whatever happens, including when the intent is null or no activity can handle it.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ResolutionClickListener implements DialogInterface.OnClickListener {

    public final Intent intent;

    public final Object target;

    public final int type;

    public ResolutionClickListener(Intent intent, Object target, int type) {
        this.type = type;
        this.intent = intent;
        this.target = target;
    }

    public final void launchResolution() {
        // target must be a GoogleApiActivity when type is 0 and an Activity otherwise, since it is
        // cast before launching.
        switch (this.type) {
            case 0:
                Intent intent = this.intent;
                if (intent != null) {
                    ((GoogleApiActivity) this.target).startActivityForResult(intent, 2);
                    return;
                }
                return;
            default:
                Intent intent2 = this.intent;
                if (intent2 != null) {
                    ((Activity) this.target).startActivityForResult(intent2, 2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            launchResolution();
        } catch (ActivityNotFoundException e) {
            // Emulator check; the result is not used
            Build.FINGERPRINT.contains("generic");
        } finally {
            // Placed in finally, so it runs after a successful launch, after the caught
            // ActivityNotFoundException, and also when any other exception leaves the method.
            dialogInterface.dismiss();
        }
    }
}
