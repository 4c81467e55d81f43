package unnamed;

import android.view.View;
import android.widget.Toast;

import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;
import com.velnebex.app.OverlayFilterBuilder;

/**
 * The editor's click listener for the panel, ratio and menu buttons; kind picks the branch: 0 and
 * 1 blur styles, 2 and 4-7 crop ratios, 3 text panel, 8 overlay panel, 9 menu, 10 ratio panel,
 * 11 subtitle panel.
 */
public final class ViewActionHandler implements View.OnClickListener {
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
                activity.showPanel("text");
                if (activity.textPanel != null) activity.textPanel.setVisibility(View.VISIBLE);
                return;
            case 4:
                if (cropView != null) cropView.setCropRatio(9f / 16f);
                return;
            case 5:
                if (cropView != null) cropView.setCropRatio(16f / 9f);
                return;
            case 6:
                if (cropView != null) cropView.setCropRatio(1f);
                return;
            case 7:
                if (cropView != null) cropView.setCropRatio(4f / 5f);
                return;
            case 8:
                activity.showPanel("overlay");
                if (activity.overlayPanel != null) activity.overlayPanel.setVisibility(View.VISIBLE);
                return;
            case 9:
                return;
            case 10:
                activity.showPanel("ratio");
                if (activity.ratioPanel != null) activity.ratioPanel.setVisibility(View.VISIBLE);
                return;
            default:
                activity.showPanel("subtitle");
        }
    }
}
