package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Runs when the download-source picker closes. After a forced prompt (the only one TtsPlayer
 * keeps in its dialog field) the forced prompt is shown again, so a forced update keeps blocking.
 */
public final class DownloadSourceDismissListener implements DialogInterface.OnDismissListener {
    public final TtsPlayer player;
    public final UpdateInfo updateInfo;

    public DownloadSourceDismissListener(TtsPlayer player, UpdateInfo updateInfo) {
        this.player = player;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlertDialog forced = this.player.dialog;
        // Reopens only when a forced dialog exists and is off screen. After an optional prompt,
        // dialog is null and closing the picker does nothing.
        if (forced != null && !forced.isShowing()) {
            this.player.showForceUpdateDialog(this.updateInfo);
        }
    }
}
