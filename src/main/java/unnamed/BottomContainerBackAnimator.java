/*
 * Shrinks a view toward its bottom edge as back-gesture progress grows, and builds an animator
 * that returns it to full size. The two dimension resources set how far, in pixels, each side may
 * shrink at full progress. applyProgress turns those distances into scale fractions of the view's
 * current size. createAnimator then animates the container and its direct children back to a scale
 * of 1.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.app.R;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MaterialBackAnimationHelper;

public final class BottomContainerBackAnimator extends MaterialBackAnimationHelper<View> {
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final AnimatorSet createAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Only end values are given, so each animator starts from whatever scale applyProgress
        // last set.
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.view, View.SCALE_X, new float[]{1.0f}), ObjectAnimator.ofFloat(this.view, View.SCALE_Y, new float[]{1.0f}));
        if (this.view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // This undoes the children's counter-scaling from applyProgress alongside the
                // container's own scale.
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, new float[]{1.0f}));
            }
        }
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        return animatorSet;
    }

    public final void applyProgress(float progress) {
        View childView;
        progress = interpolateProgress(progress);
        float viewWidth = (float) this.view.getWidth();
        float viewHeight = (float) this.view.getHeight();
        // A zero width or height (for example, before layout) skips scaling entirely, which also
        // avoids dividing by zero below.
        if (viewWidth > 0.0f) {
            if (viewHeight > 0.0f) {
                // The locals are reused: viewHeight now holds the horizontal shrink fraction and
                // viewWidth the vertical one. For example, width 400 with a distance of 48 gives
                // 0.12, so full progress yields a scaleX of 0.88.
                viewHeight = this.maxScaleXDistance / viewWidth;
                viewWidth = this.maxScaleYDistance / this.view.getHeight();
                viewHeight = 1.0f - AnimationUtils.lerp(0.0f, viewHeight, progress);
                progress = 1.0f - AnimationUtils.lerp(0.0f, viewWidth, progress);
                this.view.setScaleX(viewHeight);
                // With the pivot on the bottom edge, the view shrinks upward and its bottom stays
                // put.
                this.view.setPivotY(this.view.getHeight());
                this.view.setScaleY(progress);
                // Children are counter-scaled so they keep the container's horizontal scale.
                viewWidth = viewHeight / progress;
                if (this.view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) this.view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        childView = viewGroup.getChildAt(i);
                        // A pivot of -top puts each child's pivot on the container's top edge.
                        childView.setPivotY((float) (-childView.getTop()));
                        // A container scaleY of 0 would make the ratio infinite, so children fall
                        // back to 1 in that case.
                        childView.setScaleY(progress != 0.0f ? viewWidth : 1.0f);
                    }
                }
            }
        }
    }
}
