/*
 * Routes clicks from the thumbnail editor's controls to one ThumbnailManager, with kind chosen at
 * construction. The actions are: cancel, save the current thumbnail, open a history dialog filled
 * in the background, build a video or image document picker intent for the manager's callbacks, or
 * set an aspect ratio and refresh. Kinds 0 to 7 each have their own action, and every other value
 * sets 3:4.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

import kotlin.jvm.functions.Function1;

public final class EditorClickListener implements View.OnClickListener {
    public final int kind;

    public final ThumbnailManager manager;

    public EditorClickListener(ThumbnailManager thumbnailManager, int i) {
        this.kind = i;
        this.manager = thumbnailManager;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Passing null completes any pending ValueCallback without a value; onCancel runs
            // whether or not a callback was set.
            case 0:
                ThumbnailManager thumbnailManager = this.manager;
                ValueCallback valueCallback = thumbnailManager.valueCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                thumbnailManager.onCancel.invoke();
                return;
            case 1:
                ThumbnailManager thumbnailManager2 = this.manager;
                String str = thumbnailManager2.thumbnailId;
                // Saving only starts when a thumbnail id exists; with no id the click does
                // nothing.
                if (str != null) {
                    CoroutineLauncher.launch(thumbnailManager2.scope, null, null, new SaveThumbnailCoroutine(thumbnailManager2, str, null), 3);
                    return;
                }
                return;
            case 2:
                ThumbnailManager thumbnailManager3 = this.manager;
                Activity activity = thumbnailManager3.activity;
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_thumbnail_history, (ViewGroup) null);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.thumbnailHistoryRecyclerView);
                TextView textView = (TextView) inflate.findViewById(R.id.thumbnailHistoryEmptyText);
                ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.thumbnailHistoryLoadingBar);
                Button button = (Button) inflate.findViewById(R.id.thumbnailHistoryCloseBtn);
                // Orientation 1 is vertical and false means not reversed, so history rows stack
                // from the top.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
                final AlertDialog create = new AlertDialog.Builder(activity).setView(inflate).setCancelable(true).create();
                create.show();
                Window window = create.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                button.setOnClickListener(new DialogDismissListener(create, 12));
                // 0 is VISIBLE and 8 is GONE. The loading bar shows and the list stays hidden
                // until HistoryLoadContinuation, which receives all three views and the dialog,
                // updates them.
                progressBar.setVisibility(0);
                recyclerView.setVisibility(8);
                CoroutineLauncher.launch(thumbnailManager3.scope, null, null, new HistoryLoadContinuation(thumbnailManager3, progressBar, recyclerView, textView, create, null), 3);
                return;
            case 3:
                ThumbnailManager thumbnailManager4 = this.manager;
                try {
                    // OPEN_DOCUMENT with the OPENABLE category limits the picker to documents that
                    // can be opened as streams. The intent is not started here but handed to
                    // videoPickerCallback, so with no callback the click does nothing.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("video/*");
                    Function1 intentCallback = thumbnailManager4.videoPickerCallback;
                    if (intentCallback != null) {
                        intentCallback.invoke(intent);
                    }
                    return;
                } catch (Exception e) {
                    AppUtils.showToast("Error: ", e.getMessage(), thumbnailManager4.activity, 1);
                    return;
                }
            case 4:
                ThumbnailManager thumbnailManager5 = this.manager;
                try {
                    Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    intent2.setType("image/*");
                    // ALLOW_MULTIPLE lets the picker return several images in one selection.
                    intent2.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    Function1 intentCallback2 = thumbnailManager5.imagePickerCallback;
                    if (intentCallback2 != null) {
                        intentCallback2.invoke(intent2);
                    }
                    return;
                } catch (Exception e2) {
                    AppUtils.showToast("Error: ", e2.getMessage(), thumbnailManager5.activity, 1);
                    return;
                }
            case 5:
                ThumbnailManager thumbnailManager6 = this.manager;
                // The ratio cases differ only in the string stored; refresh is called right after
                // each assignment.
                thumbnailManager6.aspectRatio = "16:9";
                thumbnailManager6.refresh();
                return;
            case 6:
                ThumbnailManager thumbnailManager7 = this.manager;
                thumbnailManager7.aspectRatio = "4:3";
                thumbnailManager7.refresh();
                return;
            case 7:
                ThumbnailManager thumbnailManager8 = this.manager;
                thumbnailManager8.aspectRatio = "9:16";
                thumbnailManager8.refresh();
                return;
            default:
                ThumbnailManager thumbnailManager9 = this.manager;
                thumbnailManager9.aspectRatio = "3:4";
                thumbnailManager9.refresh();
                return;
        }
    }
}
