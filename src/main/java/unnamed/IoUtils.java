package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.CoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The scope, stream and permission calls the callers make in one place, each handed on to
 * kotlinx.coroutines, kotlin.io or androidx.core.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static CoroutineScope createScope(CoroutineContext context) {
        // CoroutineScope() adds a Job when the context has none, so cancelScope works on the
        // result.
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static void cancelScope(CoroutineScope scope) {
        // This cancels with no cause. It throws IllegalStateException for a scope that has no Job.
        CoroutineScopeKt.cancel(scope, null);
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        // This uses an 8192-byte buffer and returns the number of bytes copied. Neither stream is
        // closed.
        return ByteStreamsKt.copyTo(in, out, 8192);
    }

    public static int checkPermission(Context context, String permission) {
        // It returns 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED).
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
