/*
 * Computes an animated value as offset plus amplitude times the sine of a phase plus an
 * accumulated position read from a piecewise-linear frequency table; subclasses apply the value to
 * a view.
 */
package unnamed;

import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public abstract class CurveAnimator {
    public CurveKeys animation;
    public String name;
    public final ArrayList children = new ArrayList<>();

    public abstract void applyToView(View view, float f);

    public final float interpolate(float f) {
        CurveKeys curveKeys = this.animation;
        double d = 0.0d;
        // The output holds offset, phase and amplitude; without a curve the first key values are
        // used for all inputs.
        if (curveKeys.curve != null) {
            double[] target = curveKeys.output;
            StreamUtils streamUtils = curveKeys.curve;
            streamUtils.evaluate(f, target);
        } else {
            double[] target = curveKeys.output;
            target[0] = curveKeys.xValues[0];
            target[1] = curveKeys.yValues[0];
            target[2] = curveKeys.weights[0];
        }
        double[] output = curveKeys.output;
        double d2 = output[0];
        double d3 = output[1];
        TypedAttributes typedAttributes = curveKeys.spline;
        typedAttributes.getClass();
        double d4 = f;
        if (d4 < 0.0d) {
            d4 = 0.0d;
        } else if (d4 > 1.0d) {
            d4 = 1.0d;
        }
        // Example: times {0, 1}, values {2, 2}, offsets {0}, input 0.5: the search returns -2, so
        // segment 0 to 1 gives slope 0 and 0.5 × 2 + 0 = 1.0.
        int binarySearch = Arrays.binarySearch((double[]) typedAttributes.times, d4);
        if (binarySearch > 0) {
            d = 1.0d;
        } else if (binarySearch != 0) {
            int i = -binarySearch;
            int i2 = i - 1;
            int i3 = i - 2;
            float[] keyValues = (float[]) typedAttributes.values;
            float f2 = keyValues[i2];
            float f3 = keyValues[i3];
            double[] times = (double[]) typedAttributes.times;
            double d5 = times[i2];
            double d6 = times[i3];
            double d7 = (f2 - f3) / (d5 - d6);
            // Integrates the linear frequency from times[i3] to the input and adds the stored
            // integral up to times[i3].
            double d8 = (((d4 - d6) * (f3 - (d6 * d7))) + ((double[]) typedAttributes.offsets)[i3]) + (((d4 * d4) - (d6 * d6)) * (d7 / 2.0d));
            d = d8;
        }
        // An input equal to times[0] leaves d at 0; multiplying by 2π turns cycles into radians.
        double d9 = (d3 + d) * 6.283185307179586d;
        double[] latest = curveKeys.output;
        return (float) ((Math.sin(d9) * latest[2]) + d2);
    }

    @Override
    public final String toString() {
        String str = this.name;
        new DecimalFormat("##.##");
        Iterator it = this.children.iterator();
        if (it.hasNext()) {
            throw AppUtils.iteratorError(it);
        }
        return str;
    }
}
