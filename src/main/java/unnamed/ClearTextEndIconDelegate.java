/*
 * Drives a clear-text end icon for a text field: shouldShowIcon allows the icon only while the
 * attached EditText holds text and either the field or the icon has focus. animateEndIcon then
 * scales and fades the icon in, or fades it out. setUp must run before animateEndIcon, since it
 * creates both animators. Text edits and suffix visibility changes both lead to animateEndIcon,
 * but which of the two acts depends on whether endLayout has suffix text.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.velnebex.app.R;

public final class ClearTextEndIconDelegate extends EndIconDelegate {

    /**
     * Show animation, created in setUp, that plays scale and fade together.
     */
    public AnimatorSet animatorSet;

    public ValueAnimator hideAnimator;

    /**
     * Null before onEditTextAttached; in that state shouldShowIcon returns false and tearDown does
     * nothing.
     */
    public EditText editText;

    public final ActionClickListener clickListener = new ActionClickListener(this, 1);
    /**
     * One listener instance serves both the EditText and the icon view, so focus moving between
     * them reaches the same object.
     */
    public final EditTextFocusListener focusChangeListener = new EditTextFocusListener(this, 0);


    public final int shortDuration;
    public final int emphasizedDuration;
    public final TimeInterpolator linearInterpolator;
    public final TimeInterpolator emphasizedInterpolator;

    public ClearTextEndIconDelegate(EndIconHost host) {
        super(host);
        // The durations come from theme attributes, with 100 and 150 ms passed as the default
        // values.
        shortDuration = AppUtils.resolveInt(
                host.getContext(), R.attr.motionDurationShort3, 100);
        emphasizedDuration =
                AppUtils.resolveInt(host.getContext(), R.attr.motionDurationShort3, 150);

        linearInterpolator =
                AppUtils.resolveInterpolator(
                        host.getContext(),
                        R.attr.motionEasingLinearInterpolator,
                        MotionInterpolators.LINEAR_INTERPOLATOR);
        emphasizedInterpolator =
                AppUtils.resolveInterpolator(
                        host.getContext(),
                        R.attr.motionEasingEmphasizedInterpolator,
                        MotionInterpolators.FAST_OUT_LINEAR_IN_INTERPOLATOR);
    }

    @Override
    public final void afterEditTextChanged() {
        // While suffix text is present, edits leave the icon alone and onSuffixVisibilityChanged
        // handles visibility instead.
        if (endLayout.suffixText != null) {
            return;
        }
        boolean shouldBeVisible = shouldShowIcon();
        animateEndIcon(shouldBeVisible);
    }

    @Override
    public final int getIconContentDescriptionResId() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableResId() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getOnIconViewFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // Visibility is set directly, without animation, so the icon starts in the state that
        // matches the current text and focus.
        textInputLayout.setEndIconVisible(this.shouldShowIcon());
    }

    @Override
    public final void onSuffixVisibilityChanged(boolean isEnabled) {
        // Mirror of afterEditTextChanged: this acts only when suffix text exists, and isEnabled
        // becomes the target visibility.
        if (endLayout.suffixText == null) {
            return;
        }

        animateEndIcon(isEnabled);
    }

    @Override
    public final void setUp() {
        // Showing scales from 0.8 to 1 with the emphasized interpolator while fading from 0 to 1
        // linearly.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
        scaleAnimator.setInterpolator(this.emphasizedInterpolator);
        scaleAnimator.setDuration(this.emphasizedDuration);
        scaleAnimator.addUpdateListener(new AnimationUpdateListener(this, 1));
        ValueAnimator opacityAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        opacityAnimator.setInterpolator(this.linearInterpolator);
        opacityAnimator.setDuration(this.shortDuration);
        opacityAnimator.addUpdateListener(new AnimationUpdateListener(this, 0));
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, opacityAnimator);
        animatorSet.addListener(new AnimationListener(this, 0));
        // Hiding only fades, from 1 to 0; scale is not animated on the way out.
        ValueAnimator hideOpacityAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        hideOpacityAnimator.setInterpolator(this.linearInterpolator);
        hideOpacityAnimator.setDuration(this.shortDuration);
        hideOpacityAnimator.addUpdateListener(new AnimationUpdateListener(this, 0));
        this.hideAnimator = hideOpacityAnimator;
        hideOpacityAnimator.addListener(new AnimationListener(this, 1));
    }

    @Override
    public final void tearDown() {
        EditText view = this.editText;
        if (view != null) {
            view.post(new ViewCallback(this, 3));
        }
    }

    public final void animateEndIcon(boolean show) {
        // True when the icon is already in the target state. The animation is then started and
        // ended at once, which jumps to its end values without visible motion.
        boolean skipAnimation = endLayout.isEndIconVisible() == show;
        // A show request is ignored while the show set is running; a hide request always cancels
        // that set and restarts the fade-out.
        if (show && !this.animatorSet.isRunning()) {
            this.hideAnimator.cancel();
            this.animatorSet.start();
            if (skipAnimation) {
                this.animatorSet.end();
            }
        } else if (!show) {
            this.animatorSet.cancel();
            this.hideAnimator.start();
            if (skipAnimation) {
                this.hideAnimator.end();
            }
        }

    }

    public final boolean shouldShowIcon() {
        EditText currentEditText = this.editText;
        // Example: a focused field with empty text gives false; one character with focus on the
        // icon gives true.
        return currentEditText != null && (currentEditText.hasFocus() || this.endIconView.hasFocus()) && this.editText.getText().length() > 0;
    }
}
