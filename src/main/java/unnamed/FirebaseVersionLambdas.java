/*
 * Four static extractors each turn the app's Context into a short string: the target SDK, the min
 * SDK, a device form factor and the installing package. Each gives an empty string when its value
 * cannot be had, and they share no state.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Firebase ~ the four version extractors of FirebaseCommonRegistrar.getComponents (target SDK, min
 * SDK, platform, installer); private lambdas there.
 */
public final class FirebaseVersionLambdas {
    private FirebaseVersionLambdas() {
    }

    public static String targetSdk(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null ? String.valueOf(info.targetSdkVersion) : "";
    }

    public static String minSdk(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an empty
        // string even when info is present.
        return info != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(info.minSdkVersion) : "";
    }

    public static String platform(Context context) {
        PackageManager pm = context.getPackageManager();
        // The first matching feature wins, so a device reporting both television and watch gives
        // "tv"; embedded is checked only on API 26 and up.
        if (pm.hasSystemFeature("android.hardware.type.television")) return "tv";
        if (pm.hasSystemFeature("android.hardware.type.watch")) return "watch";
        if (pm.hasSystemFeature("android.hardware.type.automotive")) return "auto";
        if (Build.VERSION.SDK_INT >= 26 && pm.hasSystemFeature("android.hardware.type.embedded")) return "embedded";
        return "";
    }

    public static String installer(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Spaces and slashes become underscores, so "a b/c" gives "a_b_c"; no installer gives an
        // empty string.
        return installer != null ? installer.replace(' ', '_').replace('/', '_') : "";
    }
}
