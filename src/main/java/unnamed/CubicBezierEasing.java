/*
 * Easing curve given by a cubic Bezier from (0,0) to (1,1), with two control points parsed from
 * text. interpolate maps progress on the x axis to the curve's y by bisecting for the curve
 * parameter whose x matches, then interpolating linearly between two nearby samples. derivative
 * runs the same search more finely and returns a slope.
 */
package unnamed;

public final class CubicBezierEasing extends Variant {
    public final double cp1x;
    public final double cp1y;
    public final double cp2x;
    public final double cp2y;

    /**
     * Reads four comma-separated numbers between the first '(' and the following ')', trimming
     * spaces, so "(0.25, 0.1, 0.25, 1.0)" gives cp1 = (0.25, 0.1) and cp2 = (0.25, 1.0); a missing
     * separator or non-numeric text throws.
     */
    public CubicBezierEasing(String str) {
        this.value = str;
        int indexOf = str.indexOf(40);
        int indexOf2 = str.indexOf(44, indexOf);
        this.cp1x = Double.parseDouble(str.substring(indexOf + 1, indexOf2).trim());
        int start2 = indexOf2 + 1;
        int indexOf3 = str.indexOf(44, start2);
        this.cp1y = Double.parseDouble(str.substring(start2, indexOf3).trim());
        int start3 = indexOf3 + 1;
        int indexOf4 = str.indexOf(44, start3);
        this.cp2x = Double.parseDouble(str.substring(start3, indexOf4).trim());
        int start4 = indexOf4 + 1;
        this.cp2y = Double.parseDouble(str.substring(start4, str.indexOf(41, start4)).trim());
    }

    /**
     * Bernstein form with end points fixed at 0 and 1; at t = 0.5 it gives 0.375*cp1x + 0.375*cp2x
     * + 0.125.
     */
    public final double bezierX(double t) {
        double d = 1.0d - t;
        double d2 = 3.0d * d;
        return (this.cp1x * (d2 * d * t)) + (this.cp2x * (d2 * t * t)) + (t * t * t);
    }

    public final double bezierY(double t) {
        double d = 1.0d - t;
        double d2 = 3.0d * d;
        return (this.cp1y * (d2 * d * t)) + (this.cp2y * (d2 * t * t)) + (t * t * t);
    }

    @Override // unnamed.Variant
    public final double interpolate(double progress) {
        if (progress <= 0.0d) {
            return 0.0d;
        }
        if (progress >= 1.0d) {
            return 1.0d;
        }
        // d3 starts mid-curve and d2 is the half step; six halvings end with a step of 0.0078125.
        double d2 = 0.5d;
        double d3 = 0.5d;
        // Bisect for the curve parameter whose x matches the input.
        while (d2 > 0.01d) {
            double bezierX = bezierX(d3);
            d2 *= 0.5d;
            if (bezierX < progress) {
                d3 = d2 + d3;
            } else {
                d3 -= d2;
            }
        }
        // Interpolates y between the samples at d3 - d2 and d3 + d2, weighted by where progress
        // lies between their x values.
        double d5 = d3 - d2;
        double bezierX2 = bezierX(d5);
        double d6 = d3 + d2;
        double bezierX3 = bezierX(d6);
        double bezierY = bezierY(d5);
        return ((bezierY(d6) - bezierY) * (progress - bezierX2) / (bezierX3 - bezierX2)) + bezierY;
    }

    @Override // unnamed.Variant
    public final double derivative(double progress) {
        double d2 = 0.5d;
        double d3 = 0.5d;
        // Uses a step below 1e-4 and does not clamp progress; the result is the secant slope dy/dx
        // over that small bracket.
        while (d2 > 1.0E-4d) {
            double bezierX = bezierX(d3);
            d2 *= 0.5d;
            if (bezierX < progress) {
                d3 = d2 + d3;
            } else {
                d3 -= d2;
            }
        }
        double d5 = d3 - d2;
        double bezierX2 = bezierX(d5);
        double d6 = d3 + d2;
        double bezierX3 = bezierX(d6);
        double bezierY = bezierY(d5);
        return (bezierY(d6) - bezierY) / (bezierX3 - bezierX2);
    }
}
