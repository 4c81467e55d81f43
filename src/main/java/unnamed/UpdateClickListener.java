package unnamed;

import android.content.DialogInterface;

/**
 * The buttons of the update prompts. Kinds 0 ("Update", optional), 2 ("Update", recommended) and
 * 4 ("Update Now", grace period) open the download source; 1 ("Skip This Version") stores the
 * version in update_prefs so the optional prompt stays silent for it; 3 ("Update Now", forced)
 * opens the download source and keeps the forced prompt up when no source picker takes its place.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TtsPlayer player;
    public final UpdateInfo updateInfo;

    public UpdateClickListener(TtsPlayer player, UpdateInfo updateInfo, int kind) {
        this.kind = kind;
        this.player = player;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            // Stores the skipped version; apply() writes in the background.
            case 1:
                this.player.prefs.edit().putInt("skip_version", this.updateInfo.versionCode).apply();
                return;
            case 3:
                this.player.chooseDownloadSource(this.updateInfo);
                // With several links the picker's dismiss listener brings the forced prompt back.
                if (this.updateInfo.downloadLinks.size() <= 1) {
                    // With one link or none, no picker appears. A dialog closes on any button
                    // click, so the forced prompt is shown again here.
                    this.player.showForceUpdateDialog(this.updateInfo);
                }
                return;
            // Kinds 0, 2 and 4, and any unlisted kind.
            default:
                this.player.chooseDownloadSource(this.updateInfo);
                return;
        }
    }
}
