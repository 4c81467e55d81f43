package com.velnebex.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.network.ApiConfig;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.dialogView;
import static com.velnebex.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/** Steps shared by the script, translation and speech tool tests. */
final class TextToolSteps {
    private TextToolSteps() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs what a gated button runs once isActivated() passes: the same body launched on the tool's scope. */
    static void behindGate(CoroutineScope scope, Function2<CoroutineScope, Continuation<? super Unit>, Object> body) {
        // launch returns once the body is scheduled, so callers must wait for its effects before
        // asserting.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
    }

    /** Clicks a button that saves through MediaStore Downloads: {display name, relative path, text of the file}. */
    static String[] saveToDownloads(Activity activity, View root, int buttonId) throws Exception {
        click(root, buttonId);
        ContentResolver resolver = activity.getContentResolver();
        // Newest _ID first, so the first row is the file this click just saved, even after earlier
        // saves in the same test.
        try (Cursor row = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Downloads._ID,
                MediaStore.Downloads.DISPLAY_NAME, MediaStore.Downloads.RELATIVE_PATH}, null, null, MediaStore.Downloads._ID + " DESC")) {
            // No row means the save failed; the latest toast goes into the message to show why.
            assertTrue("nothing saved: " + toast(), row.moveToFirst());
            Uri file = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, row.getLong(0));
            // Read through the content URI, so the text checked is what MediaStore holds for that
            // row.
            try (InputStream in = resolver.openInputStream(file)) {
                return new String[]{row.getString(1), row.getString(2), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            }
        }
    }

    /** Opens a history dialog and waits until it shows its list (or its empty text). */
    static RecyclerView openHistory(View root, int buttonId) {
        click(root, buttonId);
        View dialog = dialogView();
        RecyclerView list = dialog.findViewById(R.id.historyRecyclerView);
        // Stops on whichever appears, so an empty history also ends the wait instead of running
        // out the 10 s.
        waitUntil(() -> list.getVisibility() == View.VISIBLE
            || dialog.findViewById(R.id.historyEmptyText).getVisibility() == View.VISIBLE, 10000);
        return list;
    }

    /** A media file's length by Debian's ffprobe. */
    static long durationMs(File media) throws Exception {
        // csv=p=0 prints the bare duration in seconds, e.g. 2.345, which becomes 2345 ms.
        String out = AppTestSupport.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
            media.getPath()).trim();
        return Math.round(Double.parseDouble(out) * 1000);
    }

    /** Points the app at a loopback port nothing listens on. */
    static void backendUnreachable() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; closing the socket at once leaves it unbound, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiConfig.INSTANCE.setBASE_URL("http://127.0.0.1:" + port);
    }
}
