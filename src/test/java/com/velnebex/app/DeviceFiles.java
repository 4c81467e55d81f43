/*
 * Fakes the device's storage for tests with two content providers and two static lists they share
 * with the helpers. pick appends a {path, MIME type} entry to shared and builds a document URI
 * whose last segment is that entry's index; Documents.query and getType parse that index back.
 * Downloads.insert creates the target file, appends it to saved, and returns a row URI whose id is
 * its index there. install must run first in each test: it clears both lists, so indices start
 * again at 0, and it registers the providers again.
 */
package com.velnebex.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's files for the tool tests: a document provider answering pickers with content URIs
 * (display name, size, MIME type, stream) as the system picker does, and MediaStore.Downloads
 * keeping each inserted file at external storage + RELATIVE_PATH + DISPLAY_NAME. Streams go
 * through ShadowContentResolver (a ParcelFileDescriptor cannot be closed under Java 17 here).
 */
public final class DeviceFiles {
    /**
     * The authority Documents is registered under and the host of every URI pick hands out.
     */
    private static final String DOCUMENTS = "com.velnebex.test.documents";
    /**
     * Entries are {path, MIME type}; an entry's index is its URI's last path segment, and the list
     * is only appended to until install clears it.
     */
    private static final List<String[]> shared = new ArrayList<>();
    /**
     * Files in insertion order; each file's index is the row id that insert returns for it.
     */
    private static final List<File> saved = new ArrayList<>();

    private DeviceFiles() {
    }

    /** Answers the picker the activity started last with the file as a document of that type. */
    public static Intent pick(Activity activity, File file, String type) {
        shared.add(new String[]{file.getPath(), type});
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) fail("no picker started");
        Uri uri = Uri.parse("content://" + DOCUMENTS + "/" + (shared.size() - 1));
        // The supplier opens a new FileInputStream each time the resolver opens the URI, so the
        // file is read at open time, not at pick time.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> stream(file));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling runs the activity's result handling before the caller continues.
        AppTestSupport.idle();
        return started.intent;
    }

    /** Files saved to MediaStore.Downloads since the app started, in order. */
    public static List<File> downloads() {
        // The live list is returned, not a copy: later inserts show in it, and install empties it.
        return saved;
    }

    private static InputStream stream(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            // The supplier cannot throw checked exceptions, so a missing file surfaces as
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }

    /** Registers both providers (Robolectric drops them between tests): call once per test. */
    public static void install() {
        // The static lists outlive a test, so clearing them keeps indices from earlier tests out
        // of this one.
        shared.clear();
        saved.clear();
        Robolectric.setupContentProvider(Documents.class, DOCUMENTS);
        // Registered under MediaStore's own authority, so the app's MediaStore.Downloads inserts
        // arrive at this provider.
        Robolectric.setupContentProvider(Downloads.class, MediaStore.AUTHORITY);
    }

    public static final class Documents extends BaseProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = file(uri);
            // Only name and size columns are returned, whatever projection was asked for, and the
            // size is read from disk when query runs.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type given to pick for that index; a segment that is not an index of shared
            // throws.
            return shared.get(Integer.parseInt(uri.getLastPathSegment()))[1];
        }

        private static File file(Uri uri) {
            return new File(shared.get(Integer.parseInt(uri.getLastPathSegment()))[0]);
        }
    }

    public static final class Downloads extends BaseProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file is placed under external storage using the relative_path and _display_name
            // values of the insert, so the app must supply both.
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path"));
            dir.mkdirs();
            File file = new File(dir, values.getAsString("_display_name"));
            // The file is recorded at insert time, so downloads() lists it even if nothing is ever
            // written to it.
            saved.add(file);
            // The row id is the file's index in saved; the first insert in a test gets id 0.
            Uri row = ContentUris.withAppendedId(uri, saved.size() - 1);
            // Each open makes a new FileOutputStream, which truncates the file and writes it
            // again.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return row;
        }
    }

    /**
     * A base that answers nothing: null from query, getType and insert, and 0 from delete and
     * update, so each subclass overrides only what it serves.
     */
    abstract static class BaseProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
