/*
 * Reads Build.VERSION.SDK_INT once, by reflection, when the class is loaded; sdkInt holds either a
 * positive version number or null.
 */
package unnamed;

public abstract class SdkVersion {
    public static final Integer sdkInt;

    static {
        Object obj;
        Integer num = null;
        try {
            Object fieldValue = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object) null);
            if (fieldValue instanceof Integer) {
                obj = fieldValue;
            } else {
                obj = null;
            }
            num = (Integer) obj;
        } catch (Throwable th) {
        }
        // A failed lookup, a non-Integer value, or a value of zero or below all leave sdkInt null.
        sdkInt = (num != null && num.intValue() > 0) ? num : null;
    }
}
