/*
 * Handles the "Open Settings" button of a permission dialog. Only kind 2 acts: it builds the
 * app-notification-settings intent for this package and starts it. Any other kind returns without
 * doing anything.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Open Settings" of a permission dialog. Kind 2 (notifications denied, ResultCallback) opens this
 * app's notification settings.
 */
public final class SettingsOpenListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;

    public SettingsOpenListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 2:
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                // This package extra tells the settings screen which app's notification page to
                // open.
                intent.putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName());
                this.context.startActivity(intent);
                return;
        }
    }
}
