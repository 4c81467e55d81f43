/*
 * Routes clicks from a thumbnail dialog's buttons to one of three actions, chosen by an int at
 * construction. Case 0 and the default set ThumbnailManager.titlePosition to "bottom" or "top" and
 * move the accent tint onto the chosen button. Case 1 returns the dialog to its input state,
 * clearing the frames and the result. All views are looked up in the view captured at
 * construction, not in the clicked one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnebex.app.R;

public final class ThumbnailClickListener implements View.OnClickListener {
    /**
     * 0 picks bottom, 1 resets, and any other value picks top.
     */
    public final int $r8$classId;
    public final ThumbnailManager controller;
    public final View view;

    public ThumbnailClickListener(ThumbnailManager thumbnailManager, View view, int i) {
        this.$r8$classId = i;
        this.controller = thumbnailManager;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ThumbnailManager thumbnailManager = this.controller;
        View view2 = this.view;
        switch (this.$r8$classId) {
            case 0:
                thumbnailManager.titlePosition = "bottom";
                LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.positionBottomBtn);
                Context context = thumbnailManager.activity;
                // The chosen button gets the accent tint and the other gets the secondary one, so
                // only one looks selected.
                linearLayout.setBackgroundTintList(context.getResources().getColorStateList(R.color.accent, null));
                ((LinearLayout) view2.findViewById(R.id.positionTopBtn)).setBackgroundTintList(context.getResources().getColorStateList(R.color.button_secondary, null));
                break;
            case 1:
                ScrollView scrollView = (ScrollView) view2.findViewById(R.id.thumbnailInputScroll);
                if (scrollView != null) {
                    // Visibility 0 shows the input scroll and 8 hides the result section; each
                    // step is skipped when its view is absent.
                    scrollView.setVisibility(0);
                }
                LinearLayout linearLayout2 = (LinearLayout) view2.findViewById(R.id.thumbnailResultSection);
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(8);
                }
                thumbnailManager.clearResult();
                // Both frame collections are emptied before updateFrameList runs.
                thumbnailManager.frames.clear();
                thumbnailManager.frameBitmaps.clear();
                thumbnailManager.updateFrameList();
                TextView textView = (TextView) view2.findViewById(R.id.thumbnailFileName);
                if (textView != null) {
                    textView.setText("No frames selected");
                }
                TextView textView2 = (TextView) view2.findViewById(R.id.thumbnailFrameCount);
                if (textView2 != null) {
                    // The counter resets to zero out of four.
                    textView2.setText("0/4");
                    break;
                }
                break;
            default:
                thumbnailManager.titlePosition = "top";
                LinearLayout linearLayout3 = (LinearLayout) view2.findViewById(R.id.positionTopBtn);
                Context context2 = thumbnailManager.activity;
                linearLayout3.setBackgroundTintList(context2.getResources().getColorStateList(R.color.accent, null));
                ((LinearLayout) view2.findViewById(R.id.positionBottomBtn)).setBackgroundTintList(context2.getResources().getColorStateList(R.color.button_secondary, null));
                break;
        }
    }

    public ThumbnailClickListener(View view, ThumbnailManager thumbnailManager) {
        // This constructor always builds the reset listener.
        this.$r8$classId = 1;
        this.view = view;
        this.controller = thumbnailManager;
    }
}
