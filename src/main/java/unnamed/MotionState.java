/*
 * Holds one keyframe of a view's motion: its position along the motion, bounds, alpha, visibility
 * and custom attributes. setupFrom copies frame data, and setBounds sets the rectangle. applyPath
 * may then turn x and y into a radius and angle around a path, which getPoint reverses when it
 * produces the view's centre. States sort by position.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Set;

public final class MotionState implements Comparable {
    public static final String[] ATTRIBUTE_NAMES = {"position", "x", "y", "width", "height", "pathRotate"};
    /**
     * NaN here means unset; isDifferent treats two NaNs as equal, and a NaN against a number as
     * different.
     */
    public float alpha = Float.NaN;
    public Variant interpolator;
    public float pathRotate = Float.NaN;
    public float time;
    public float position;
    public float x;
    public float y;
    public float width;
    public float height;
    public int visibility = 0;
    public int targetId = -1;
    public int frameType = -1;
    public PathMotion path = null;
    public final LinkedHashMap customAttributes = new LinkedHashMap();
    public double[] values = new double[18];
    public double[] velocity = new double[18];

    /**
     * Two numbers differ only when they are more than 1e-6 apart, so 1.0f and 1.0000005f count as
     * the same.
     */
    public static boolean isDifferent(float f, float f2) {
        if (Float.isNaN(f) || Float.isNaN(f2)) {
            return Float.isNaN(f) != Float.isNaN(f2);
        }
        return Math.abs(f - f2) > 1.0E-6f;
    }

    /**
     * Codes 1 to 4 in iArr pick which of x, y, width and height the matching dArr value sets;
     * other codes are ignored. The result is the point at fractions f and f2 across the box, so
     * x=10, width=20 and f=0.5 give fArr[0]=20.
     */
    public static void calcPosition(float f, float f2, float[] fArr, int[] iArr, double[] dArr, double[] dArr2) {
        float f3 = 0.0f;
        float f4 = 0.0f;
        float f5 = 0.0f;
        float f6 = 0.0f;
        for (int i = 0; i < iArr.length; i++) {
            float value = (float) dArr[i];
            double d = dArr2[i];
            int i2 = iArr[i];
            if (i2 == 1) {
                f3 = value;
            } else if (i2 == 2) {
                f4 = value;
            } else if (i2 == 3) {
                f5 = value;
            } else if (i2 == 4) {
                f6 = value;
            }
        }
        float f7 = f3 - ((0.0f * f5) / 2.0f);
        float f8 = f4 - ((0.0f * f6) / 2.0f);
        fArr[0] = ((1.0f - f) * f7) + (((f5 * 1.0f) + f7) * f) + 0.0f;
        fArr[1] = ((1.0f - f2) * f8) + (((f6 * 1.0f) + f8) * f2) + 0.0f;
    }

    public final void setupFrom(ViewSpec viewSpec) {
        FrameInfo frame = viewSpec.frame;
        this.interpolator = Variant.fromValue(frame.interpolatorType);
        this.targetId = frame.targetId;
        this.frameType = frame.frameType;
        this.alpha = frame.alpha;
        this.visibility = frame.visibility;
        this.pathRotate = viewSpec.motion.pathRotate;
        // Reference, boolean and string custom values are skipped, so customAttributes keeps only
        // the other types.
        for (String str : (Set<String>) viewSpec.customAttributes.keySet()) {
            CustomValue customValue = (CustomValue) viewSpec.customAttributes.get(str);
            if (customValue != null) {
                switch (customValue.type) {
                    case REFERENCE_TYPE:
                    case BOOLEAN_TYPE:
                    case STRING_TYPE:
                        break;
                    default:
                        this.customAttributes.put(str, customValue);
                        break;
                }
            }
        }
    }

    /**
     * Starts from the stored bounds, lets dArr values with codes 1 to 4 override them as
     * calcPosition does, and writes the centre into fArr at i and i+1.
     */
    public final void getPoint(double d, int[] iArr, double[] dArr, float[] fArr, int i) {
        float f = this.x;
        float f2 = this.y;
        float f3 = this.width;
        float f4 = this.height;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            float value = (float) dArr[i2];
            int i3 = iArr[i2];
            if (i3 == 1) {
                f = value;
            } else if (i3 == 2) {
                f2 = value;
            } else if (i3 == 3) {
                f3 = value;
            } else if (i3 == 4) {
                f4 = value;
            }
        }
        PathMotion pathMotion = this.path;
        // With a path set, x and y hold the radius and angle stored by applyPath, measured from
        // the path position at d.
        if (pathMotion != null) {
            float[] fArr2 = new float[2];
            pathMotion.getPos(d, fArr2, new float[2]);
            float f5 = fArr2[0];
            float f6 = fArr2[1];
            double d2 = f;
            double d3 = f2;
            f = (float) (((Math.sin(d3) * d2) + f5) - (f3 / 2.0f));
            f2 = (float) ((f6 - (Math.cos(d3) * d2)) - (f4 / 2.0f));
        }
        fArr[i] = f + (f3 / 2.0f) + 0.0f;
        fArr[i + 1] = f2 + (f4 / 2.0f) + 0.0f;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return Float.compare(this.position, ((MotionState) obj).position);
    }

    public final void setBounds(float f, float f2, float f3, float f4) {
        this.x = f;
        this.y = f2;
        this.width = f3;
        this.height = f4;
    }

    /**
     * Stores this state's centre relative to the other state's centre in polar form. For dx=3 and
     * dy=4 it sets x=5 and y=atan2(4,3)+π/2; getPoint then adds sin(y)*5=3 and -cos(y)*5=4 to the
     * path position, which recovers the offset. A set pathRotate replaces the angle.
     */
    public final void applyPath(PathMotion pathMotion, MotionState motionState) {
        double d = ((this.x + (this.width / 2.0f)) - motionState.x) - (motionState.width / 2.0f);
        double d2 = ((this.y + (this.height / 2.0f)) - motionState.y) - (motionState.height / 2.0f);
        this.path = pathMotion;
        this.x = (float) Math.hypot(d2, d);
        if (Float.isNaN(this.pathRotate)) {
            this.y = (float) (Math.atan2(d2, d) + 1.5707963267948966d);
        } else {
            this.y = (float) Math.toRadians(this.pathRotate);
        }
    }
}
