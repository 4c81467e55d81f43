/*
 * Handles several editor screen buttons with one listener class, choosing the behaviour by the
 * action code fixed at construction. Every branch reads shared state from the JobManager: its
 * running job and close callback, the audio picker callback, the selected file Uri, the current
 * job id, the activity context and the coroutine scope. Actions 0 and 1 act directly, while the
 * others hand a coroutine block to CoroutineLauncher.launch on the manager's scope.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

public final class EditorActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; codes above 4 all share the default branch.
     */
    public final int action;
    public final JobManager manager;

    public EditorActionClickListener(JobManager videoRecorderCallback, int action) {
        this.action = action;
        this.manager = videoRecorderCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Close: cancels the running job if there is one, then always calls onClose.
            case 0:
                JobManager activity = this.manager;
                Job job = activity.job;
                if (job != null) {
                    job.cancel(null);
                }
                activity.onClose.invoke();
                return;
            case 1:
                JobManager activity2 = this.manager;
                // Opens the system document picker filtered to openable audio; nothing happens if
                // no picker callback is set.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("audio/*");
                Function1<? super Intent, Unit> audioPicker = activity2.audioPicker;
                if (audioPicker != null) {
                    audioPicker.invoke(intent);
                }
                return;
            case 2:
                JobManager activity3 = this.manager;
                Uri uri = activity3.selectedUri;
                // Uploading needs a chosen file; without one the user only sees a short toast.
                if (uri == null) {

                    Toast.makeText(activity3.activity, "Please pick an audio file", Toast.LENGTH_SHORT).show();
                } else {
                    CoroutineLauncher.launch(activity3.scope, null, null, new VocalRemoverUploadJob(activity3, uri), 3);
                }
                return;
            case 3:
                final JobManager activity4 = this.manager;
                // History dialog: the list starts hidden behind a loading indicator, and
                // HistoryLoader receives all four views plus the dialog.
                View dialogView = LayoutInflater.from(activity4.activity).inflate(R.layout.dialog_history_list, null);
                final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.historyRecyclerView);
                final TextView emptyText = (TextView) dialogView.findViewById(R.id.historyEmptyText);
                final ProgressBar loadingBar = (ProgressBar) dialogView.findViewById(R.id.historyLoadingBar);
                final TextView loadingText = (TextView) dialogView.findViewById(R.id.historyLoadingText);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity4.activity));

                final AlertDialog dialog = new AlertDialog.Builder(activity4.activity).setView(dialogView).setCancelable(true).create();
                dialog.show();
                Window window = dialog.getWindow();
                // getWindow can return null, so the transparent background is applied only when a
                // window exists.
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }

                loadingBar.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText("Loading...");
                recyclerView.setVisibility(View.GONE);

                CoroutineLauncher.launch(activity4.scope, null, null, new HistoryLoader(activity4, loadingBar, loadingText, emptyText, recyclerView, dialog), 3);
                return;
            case 4:
                JobManager activity5 = this.manager;
                // Stem downloads need a job id. Until a job exists, these clicks do nothing.
                String str = activity5.jobId;
                if (str != null) {
                    CoroutineLauncher.launch(activity5.scope, null, null, new StemDownloadAction(activity5, "vocals", str), 3);
                    return;
                }
                return;
            // Any other action code, including negative ones, downloads the instrumental stem,
            // with the same job id guard as the vocals case.
            default:
                JobManager activity6 = this.manager;
                String str2 = activity6.jobId;
                if (str2 != null) {
                    CoroutineLauncher.launch(activity6.scope, null, null, new StemDownloadAction(activity6, "instrumental", str2), 3);
                    return;
                }
                return;
        }
    }
}
