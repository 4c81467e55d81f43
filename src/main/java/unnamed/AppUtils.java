package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.velnebex.app.network.TranscriptResponse;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * The small static helpers the compiled code calls: string building in the shape of a Kotlin
 * string template, data-class hash steps, a prefixed toast, and the request set-up and response
 * wrap-up shared by the backend calls.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilder(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder appendParts(StringBuilder sb, Object a, Object b, Object c, Object d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    public static String finish(StringBuilder sb, Object a, Object b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(Object a, Object b, Object c) {
        // A null first part becomes "null" instead of throwing.
        return String.valueOf(a) + b + c;
    }

    public static String joinUrl(String base, String path) {
        // This is a plain join, so the caller supplies the slash between base and path.
        return base + path;
    }

    /** A numbered label such as "vt2" for index 2 and prefix "vt". */
    public static String indexed(int index, String prefix) {
        return prefix + index;
    }

    public static String withPrefix(String prefix, Object value) {
        return prefix + value;
    }

    public static int hashFloat(float value, int result, int multiplier) {
        // One field step of a hash, (field hash + result) * multiplier. For example, hashInt(5, 1,
        // 31) gives (5 + 1) * 31 = 186.
        return (Float.hashCode(value) + result) * multiplier;
    }

    public static int hashInt(int value, int result, int multiplier) {
        return (Integer.hashCode(value) + result) * multiplier;
    }

    public static int mixHash(int result, int multiplier, Object value) {
        // A null value adds 0.
        return (result + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static void showToast(String prefix, String message, Context context, int duration) {
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, prefix + message, duration).show();
    }

    public static void configureRequest(HttpURLConnection conn, String method, int connectTimeout, int readTimeout) throws ProtocolException {
        // Throws ProtocolException for a method HttpURLConnection does not accept.
        conn.setRequestMethod(method);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
    }

    public static TranscriptResponse finishResponse(HttpURLConnection conn, int code, String body) {
        // The connection is closed here, so the body must already be read.
        conn.disconnect();
        return new TranscriptResponse(code, body);
    }

    /** Material AnimationUtils.lerp as R8 inlined it: (a - b) * fraction + base. */
    public static float lerp(float a, float b, float fraction, float base) {
        // For example, a 10, b 2, fraction 0.5 and base 2 give (10 - 2) * 0.5 + 2 = 6.
        return (a - b) * fraction + base;
    }
}
