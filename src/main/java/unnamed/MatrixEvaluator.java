/*
 * Interpolates between two android Matrix values for an animator, entry by entry over the nine
 * matrix values, and writes each fraction into the shared controller's progress field. The two
 * buffers and the result Matrix are reused on every call, so the Matrix returned by one evaluate
 * call is overwritten by the next.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {

    public final float[] startValues;

    public final float[] endValues;

    public final Matrix result;

    public final TransitionController controller;

    public MatrixEvaluator(TransitionController transitionController) {
        this.controller = transitionController;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.result = new Matrix();
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix startMatrix = (Matrix) startValue;
        Matrix endMatrix = (Matrix) endValue;
        this.controller.progress = fraction;
        float[] startValues = this.startValues;
        startMatrix.getValues(startValues);
        float[] endValues = this.endValues;
        endMatrix.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            float end = endValues[i];
            float start = startValues[i];
            // Each slot is read into end and start before it is overwritten, so reusing endValues
            // as the output buffer loses no input.
            endValues[i] = AppUtils.lerp(end, start, fraction, start);
        }
        Matrix result = this.result;
        result.setValues(endValues);
        return result;
    }
}
