package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.Player;

import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;
import com.velnebex.app.OverlayFilterBuilder;

/**
 * The editor's click listener for the panel, ratio and menu buttons; kind picks the branch: 0 and
 * 1 blur styles, 2 and 4-7 crop ratios, 3 text panel, 8 overlay panel, 9 menu, 10 ratio panel,
 * 11 subtitle panel. The menu's choices come back to onClick(DialogInterface, int): kind 9 the
 * menu (export, save the frame on screen, open another video), kind 12 the export quality.
 */
public final class ViewActionHandler implements View.OnClickListener, DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ViewActionHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        CropView cropView = activity.cropView;
        switch (this.kind) {
            case 0:
                OverlayFilterBuilder.blurType = BlurStyle.GAUSSIAN_BLUR;
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "Blur: Gaussian Blur", 0).show();
                return;
            case 1:
                OverlayFilterBuilder.blurType = BlurStyle.AVERAGE_BLUR;
                Toast.makeText(activity, "Blur: Average Blur", 0).show();
                return;
            case 2:
                // A ratio of 0 is the free crop over the whole picture; the others are width/height.
                if (cropView != null) cropView.setCropRatio(0f);
                return;
            case 3:
                // showPanel runs first; with a null panel, only its effect remains.
                activity.showPanel("text");
                if (activity.textPanel != null) activity.textPanel.setVisibility(View.VISIBLE);
                return;
            case 4:
                // 9:16 portrait, 0.5625.
                if (cropView != null) cropView.setCropRatio(9f / 16f);
                return;
            case 5:
                // 16:9 landscape, about 1.78.
                if (cropView != null) cropView.setCropRatio(16f / 9f);
                return;
            case 6:
                if (cropView != null) cropView.setCropRatio(1f);
                return;
            case 7:
                // 4:5, 0.8.
                if (cropView != null) cropView.setCropRatio(4f / 5f);
                return;
            case 8:
                activity.showPanel("overlay");
                if (activity.overlayPanel != null) activity.overlayPanel.setVisibility(View.VISIBLE);
                return;
            case 9:
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"Export video", "Save current frame", "Open another video"}, this)
                        .show();
                return;
            case 10:
                activity.showPanel("ratio");
                if (activity.ratioPanel != null) activity.ratioPanel.setVisibility(View.VISIBLE);
                return;
            // Kind 11 and any unlisted kind open the subtitle panel.
            default:
                activity.showPanel("subtitle");
                if (activity.captionController != null) activity.captionController.show();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        // The quality dialog reuses this class with kind 12, so which is a quality row there and a
        // menu row otherwise.
        if (this.kind == 12) {
            // Height cap (0 = the source's) and video bitrate of the export: original, 1080p,
            // 720p, 480p.
            activity.maxOutputWidth = new int[]{0, 1080, 720, 480}[which];
            // Both arrays follow the order of the quality list; a list with more rows would index
            // past their end.
            activity.targetFileSize = new String[]{"8M", "8M", "5M", "2M"}[which];
            // The export starts right after the choice.
            activity.exportVideo(null);
            return;
        }
        switch (which) {
            case 0:
                // Built with kind 12, so the chosen row lands in the quality branch above.
                new AlertDialog.Builder(activity)
                        .setTitle("Export quality")
                        .setItems(new String[]{"Original", "1080p", "720p", "480p"}, new ViewActionHandler(activity, 12))
                        .show();
                return;
            case 1: {
                // The frame is taken with ffmpeg at the player's position on a worker thread.
                Player player = activity.player;
                // With no player, the frame at 0 is taken.
                long positionMs = player != null ? player.getCurrentPosition() : 0L;
                // Milliseconds become microseconds: 2500 ms is passed as 2500000.
                new Thread(new LoadVideoRunnable(activity, activity.videoUri, 4, positionMs * 1000L, null)).start();
                return;
            }
            default: {
                // The picked video returns to onActivityResult under REQUEST_PICK_VIDEO.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");
                activity.startActivityForResult(intent, activity.REQUEST_PICK_VIDEO);
            }
        }
    }
}
