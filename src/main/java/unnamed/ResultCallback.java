/*
 * Handles the results of activity launches and of a permission request for the home screen; mode
 * picks which of the screen's tools receives the result. Cases 0 to 5 act only on a RESULT_OK (-1)
 * result that carries a data URI. They record the chosen file on the tool, look up its name, size
 * or MIME type through the content resolver, and update the tool's views. Case 6 gathers one or
 * many picked image URIs, and the default case reacts to the notification permission answer.
 * onActivityResult and accept run the same code.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velnebex.app.HomeActivity;
import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback implements ValueConsumer, ActivityResultCallback {
    /**
     * Selects the branch in accept. The result passed in must match it: ActivityResult for modes
     * 0–6 and Boolean otherwise, or the cast fails.
     */
    public final int mode;
    /**
     * Screen whose tool fields receive the results; when the targeted tool is null, the result is
     * ignored.
     */
    public final HomeActivity activity;

    public ResultCallback(HomeActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Forwards here so that the same mode dispatch serves both callback interfaces.
        accept(obj);
    }

    @Override
    public final void accept(Object obj) {
        long fileSize;
        switch (this.mode) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                Intent intent;
                Uri data;
                // Continues only for RESULT_OK (-1) with both an Intent and a URI, so a cancelled
                // pick changes nothing.
                if (activityResult.getResultCode() == -1 && (intent = activityResult.getData()) != null && (data = intent.getData()) != null) {
                    JobManager filePanel = this.activity.vocalRemoverTool;
                    if (filePanel != null) {
                        filePanel.selectedUri = data;
                        // The URI is stored before any view update, so the tool keeps the
                        // selection even when its root view is null.
                        filePanel.fileName = filePanel.queryFileName(data);
                        View view = filePanel.rootView;
                        TextView textView = view != null ? (TextView) view.findViewById(R.id.vrFileName) : null;
                        if (textView != null) {
                            textView.setText(filePanel.fileName);
                        }
                        View view2 = filePanel.rootView;
                        TextView textView2 = view2 != null ? (TextView) view2.findViewById(R.id.vrFileSize) : null;
                        if (textView2 != null) {
                            // The size query runs only when the size view exists. A null cursor, a
                            // missing "_size" column or an empty result all give 0.
                            Cursor cursor = filePanel.context.getContentResolver().query(data, null, null, null, null);
                            if (cursor != null) {
                                try {
                                    int columnIndex = cursor.getColumnIndex("_size");
                                    fileSize = (!cursor.moveToFirst() || columnIndex < 0) ? 0L : cursor.getLong(columnIndex);
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } finally {
                                        CloseableKt.closeFinally(cursor, th);
                                    }
                                }
                                cursor.close();
                            } else {
                                fileSize = 0;
                            }
                            // Sizes above 1048576 bytes show one decimal in MB, sizes above 1024
                            // show whole KB, and smaller sizes show bytes. So 1572864 gives "1.5
                            // MB", exactly 1048576 gives "1024 KB", and 1024 gives "1024 B".
                            // String.format uses the default locale, so the decimal separator can
                            // differ.
                            textView2.setText(fileSize > 1048576L ? String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(fileSize / 1048576.0d)}, 1)) : fileSize > 1024 ? String.format("%.0f KB", Arrays.copyOf(new Object[]{Double.valueOf(fileSize / 1024.0d)}, 1)) : fileSize + " B");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ActivityResult activityResult2 = (ActivityResult) obj;
                Intent intent2;
                Uri data2;
                if (activityResult2.getResultCode() == -1 && (intent2 = activityResult2.getData()) != null && (data2 = intent2.getData()) != null) {
                    HomeActivity homeActivity = this.activity;
                    try {
                        // Asks to keep read access (flag 1, FLAG_GRANT_READ_URI_PERMISSION) beyond
                        // this session. Any exception is swallowed, and MainActivity opens anyway.
                        homeActivity.getContentResolver().takePersistableUriPermission(data2, 1);
                    } catch (Exception unused) {
                    }
                    Intent intent3 = new Intent(homeActivity, MainActivity.class);
                    intent3.setData(data2);
                    // Passes read access to the URI on to MainActivity, which receives the URI
                    // through setData.
                    intent3.setFlags(1);
                    homeActivity.startActivity(intent3);
                    return;
                }
                return;
            case 2:
                ActivityResult activityResult3 = (ActivityResult) obj;
                Intent intent4;
                Uri data3;
                if (activityResult3.getResultCode() == -1 && (intent4 = activityResult3.getData()) != null && (data3 = intent4.getData()) != null) {
                    AudioExtractor audioExtractor = this.activity.transcriptTool;
                    if (audioExtractor != null) {
                        Context context = audioExtractor.context;
                        audioExtractor.selectedUri = data3;
                        // Fallback name used when the provider returns no cursor, no
                        // "_display_name" column or no rows.
                        String str = "unknown";
                        Cursor cursor2 = context.getContentResolver().query(data3, null, null, null, null);
                        if (cursor2 != null) {
                            try {
                                int columnIndex2 = cursor2.getColumnIndex("_display_name");
                                if (cursor2.moveToFirst() && columnIndex2 >= 0) {
                                    str = cursor2.getString(columnIndex2);
                                }
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(cursor2, th);
                                }
                            }
                            cursor2.close();
                        }
                        audioExtractor.fileName = str;
                        String type = context.getContentResolver().getType(data3);
                        // A missing MIME type counts as audio; only types starting with "video/"
                        // set isVideo.
                        audioExtractor.isVideo = type != null && type.startsWith("video/");
                        String str2 = audioExtractor.isVideo ? "🎬 Video" : "🎵 Audio";
                        View view3 = audioExtractor.rootView;
                        TextView textView3 = view3 != null ? (TextView) view3.findViewById(R.id.transcriptFileName) : null;
                        if (textView3 != null) {
                            textView3.setText(str2 + ": " + audioExtractor.fileName);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ActivityResult activityResult4 = (ActivityResult) obj;
                Intent intent5;
                Uri data4;
                if (activityResult4.getResultCode() == -1 && (intent5 = activityResult4.getData()) != null && (data4 = intent5.getData()) != null) {
                    TranslationController translationController = this.activity.translationTool;
                    if (translationController != null) {
                        Activity activity = translationController.activity;
                        try {
                            // Reads the whole file into one string using the platform default
                            // charset, then fills the original-text field. The success toast is
                            // shown even when that field is missing.
                            InputStream inputStream = activity.getContentResolver().openInputStream(data4);
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            String text = TextStreamsKt.readText(bufferedReader);
                            bufferedReader.close();
                            View view4 = translationController.rootView;
                            EditText editText = view4 != null ? (EditText) view4.findViewById(R.id.originalTextInput) : null;
                            if (editText != null) {
                                editText.setText(text);
                            }
                            Toast.makeText(activity, "SRT file loaded", 0).show();
                            return;
                        } catch (Exception e) {
                            e.getMessage();
                            AppUtils.showToast("Failed to load SRT: ", e.getMessage(), activity, 0);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                ActivityResult activityResult5 = (ActivityResult) obj;
                Intent intent6;
                Uri data5;
                if (activityResult5.getResultCode() == -1 && (intent6 = activityResult5.getData()) != null && (data5 = intent6.getData()) != null) {
                    SubtitlePanel subtitlePanel = this.activity.subtitleTool;
                    if (subtitlePanel != null) {
                        Context context2 = subtitlePanel.activity;
                        subtitlePanel.fileUri = data5;
                        String str3 = "unknown";
                        Cursor cursor3 = context2.getContentResolver().query(data5, null, null, null, null);
                        if (cursor3 != null) {
                            try {
                                int columnIndex3 = cursor3.getColumnIndex("_display_name");
                                if (cursor3.moveToFirst() && columnIndex3 >= 0) {
                                    str3 = cursor3.getString(columnIndex3);
                                }
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(cursor3, th);
                                }
                            }
                            cursor3.close();
                        }
                        subtitlePanel.fileName = str3;
                        String type2 = context2.getContentResolver().getType(data5);
                        subtitlePanel.isVideo = type2 != null && type2.startsWith("video/");
                        View view5 = subtitlePanel.rootView;
                        TextView textView4 = view5 != null ? (TextView) view5.findViewById(R.id.subtitleFileName) : null;
                        if (textView4 != null) {
                            textView4.setText((subtitlePanel.isVideo ? "🎬" : "🎵") + " " + subtitlePanel.fileName);
                        }
                        // Called after the name and the video flag are set, so it sees the new
                        // selection.
                        subtitlePanel.onMediaSelected();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                ActivityResult activityResult6 = (ActivityResult) obj;
                Intent intent7;
                Uri data6;
                if (activityResult6.getResultCode() == -1 && (intent7 = activityResult6.getData()) != null && (data6 = intent7.getData()) != null) {
                    ThumbnailManager thumbnailManager = this.activity.thumbnailTool;
                    if (thumbnailManager != null) {
                        // This mode marks the source as video without checking the MIME type.
                        thumbnailManager.isVideo = true;
                        String str4 = "unknown";
                        Cursor cursor4 = thumbnailManager.activity.getContentResolver().query(data6, null, null, null, null);
                        if (cursor4 != null) {
                            try {
                                int columnIndex4 = cursor4.getColumnIndex("_display_name");
                                if (cursor4.moveToFirst() && columnIndex4 >= 0) {
                                    str4 = cursor4.getString(columnIndex4);
                                }
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(cursor4, th);
                                }
                            }
                            cursor4.close();
                        }
                        thumbnailManager.fileName = str4;
                        View view6 = thumbnailManager.rootView;
                        TextView textView5 = view6 != null ? (TextView) view6.findViewById(R.id.thumbnailFileName) : null;
                        if (textView5 != null) {
                            textView5.setText("🎬 " + thumbnailManager.fileName);
                            // 0 is View.VISIBLE.
                            textView5.setVisibility(0);
                        }
                        // The tool is notified before the frame-extraction coroutine is launched
                        // in its scope.
                        thumbnailManager.onSourceChanged();
                        CoroutineLauncher.launch(thumbnailManager.scope, null, null, new ThumbnailFrameExtractor(thumbnailManager, data6, null), 3);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ActivityResult activityResult7 = (ActivityResult) obj;
                // Unlike the other modes, this one does not check the result code; it uses
                // whatever URIs the returned Intent carries.
                ArrayList arrayList = new ArrayList();
                Intent intent8 = activityResult7.getData();
                ClipData clipData;
                // Multiple selections arrive as ClipData; without ClipData, the single URI from
                // getData() is used.
                if (intent8 == null || (clipData = intent8.getClipData()) == null) {
                    Intent intent9 = activityResult7.getData();
                    Uri data7;
                    if (intent9 != null && (data7 = intent9.getData()) != null) {
                        arrayList.add(data7);
                    }
                } else {
                    int itemCount = clipData.getItemCount();
                    for (int i8 = 0; i8 < itemCount; i8++) {
                        Uri uri = clipData.getItemAt(i8).getUri();
                        Intrinsics.checkNotNullExpressionValue(uri, "getUri(...)");
                        arrayList.add(uri);
                    }
                }
                // With no URIs, nothing changes and no message is shown.
                if (!arrayList.isEmpty()) {
                    ThumbnailManager thumbnailManager2 = this.activity.thumbnailTool;
                    if (thumbnailManager2 != null) {
                        ArrayList arrayList2 = thumbnailManager2.imageUris;
                        Activity activity2 = thumbnailManager2.activity;
                        // Accepts 2 to 4 images. Picking 1 or 5 shows a toast and keeps the
                        // earlier imageUris and fileName.
                        if (arrayList.size() < 2) {
                            Toast.makeText(activity2, "Select at least 2 images", 0).show();
                            return;
                        }
                        if (arrayList.size() > 4) {
                            Toast.makeText(activity2, "Maximum 4 images allowed", 0).show();
                            return;
                        }
                        thumbnailManager2.isVideo = false;
                        // Replaces the earlier list rather than appending to it, so imageUris
                        // holds exactly this pick.
                        arrayList2.clear();
                        arrayList2.addAll(arrayList);
                        // For example, 3 URIs give "3 images selected".
                        thumbnailManager2.fileName = arrayList.size() + " images selected";
                        View view7 = thumbnailManager2.rootView;
                        TextView textView6 = view7 != null ? (TextView) view7.findViewById(R.id.thumbnailFileName) : null;
                        if (textView6 != null) {
                            textView6.setText("🖼️ " + thumbnailManager2.fileName);
                            textView6.setVisibility(0);
                        }
                        thumbnailManager2.onSourceChanged();
                        // Hands the picked list to ThumbnailCopyTask in the tool's scope;
                        // imageUris is a separate list holding the same URIs.
                        CoroutineLauncher.launch(thumbnailManager2.scope, null, null, new ThumbnailCopyTask(thumbnailManager2, arrayList, null), 3);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Permission answer: contentReady is cleared whether or not permission was
                // granted.
                Boolean granted = (Boolean) obj;
                HomeActivity homeActivity2 = this.activity;
                homeActivity2.contentReady = false;
                if (!granted.booleanValue()) {
                    // The dialog cannot be dismissed with back or an outside touch, so only its
                    // buttons close it; SettingsOpenListener in mode 2 handles Open Settings.
                    new AlertDialog.Builder(homeActivity2).setTitle("Permission Denied").setMessage("Notifications are blocked. You must enable them in Settings.").setCancelable(false).setPositiveButton("Open Settings", new SettingsOpenListener(homeActivity2, 2)).setNegativeButton("Cancel", null).show();
                    return;
                }
                // A granted permission needs no further action here.
                return;
        }
    }
}
