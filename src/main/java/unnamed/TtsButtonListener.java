/*
 * Click listener shared by the buttons of a text-to-speech panel; the kind fixed at construction
 * picks one action: close the panel, show history, choose a voice, toggle playback, or save the
 * audio to Downloads. Every action reads or changes state held on the shared TtsPanel, such as
 * tempFile, mediaPlayer, isPlaying and the voice lists. Playback and saving need tempFile, set by
 * an earlier generation step, and report problems through toasts. History loading runs as a
 * coroutine on the panel's scope.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;
import com.velnebex.app.models.VoiceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class TtsButtonListener implements View.OnClickListener {
    public final int kind;
    public final TtsPanel panel;

    public TtsButtonListener(TtsPanel ttsPanel, int i) {
        this.kind = i;
        this.panel = ttsPanel;
    }

    /**
     * Opens a dialog in a loading state, then launches TtsHistoryLoader on the panel's coroutine
     * scope and hands it the dialog's views.
     */
    private final void showHistory(View view) {
        final TtsPanel ttsPanel = this.panel;
        LayoutInflater from = LayoutInflater.from(ttsPanel.activity);
        View inflate = from.inflate(R.layout.dialog_history_list, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.historyRecyclerView);
        View clearButton = inflate.findViewById(R.id.clearHistoryBtn);
        TextView textView = (TextView) inflate.findViewById(R.id.historyEmptyText);
        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.historyLoadingBar);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.historyLoadingText);
        recyclerView.setLayoutManager(new LinearLayoutManager(ttsPanel.activity));
        AlertDialog create = new AlertDialog.Builder(ttsPanel.activity).setView(inflate).setCancelable(true).create();
        create.show();
        Window window = create.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background show in
            // place of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Visibility 0 is VISIBLE and 8 is GONE, so the spinner and the "Syncing..." text show
        // while the list starts out hidden.
        progressBar.setVisibility(0);
        textView2.setVisibility(0);
        textView2.setText("Syncing...");
        recyclerView.setVisibility(8);
        final RecyclerView recyclerView2 = recyclerView;
        final TextView textView3 = textView;
        final View view2 = clearButton;
        // The loader receives the spinner, the loading text, the list, the empty text, the clear
        // button and the dialog root.
        CoroutineLauncher.launch(ttsPanel.scope, null, null, new TtsHistoryLoader(ttsPanel, progressBar, textView2, recyclerView2, textView3, view2, inflate), 3);
    }

    /**
     * While playing, this pauses the player and relabels the button Play. Otherwise it builds a
     * new MediaPlayer over tempFile and starts it from the beginning.
     */
    private final void togglePlayback(View view) {
        TtsPanel ttsPanel = this.panel;
        LinearLayout linearLayout = null;
        if (ttsPanel.isPlaying) {
            ttsPanel.isPlaying = false;
            MediaPlayer mediaPlayer = ttsPanel.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            // rootView may be null; in that case btnText is given null in place of the button.
            View view2 = ttsPanel.rootView;
            if (view2 != null) {
                linearLayout = (LinearLayout) view2.findViewById(R.id.playTtsBtn);
            }
            ttsPanel.btnText(linearLayout, "Play");
            return;
        }
        Activity activity = ttsPanel.activity;
        File file = ttsPanel.tempFile;
        // A null tempFile means no audio exists yet. Toast duration 0 is LENGTH_SHORT.
        if (file == null) {
            Toast.makeText(activity, "Generate audio first", 0).show();
            return;
        }
        boolean exists = file.exists();
        String str = "Play failed: ";
        if (!exists) {
            file.getAbsolutePath();
            Toast.makeText(activity, "Audio file not found", 0).show();
            return;
        }
        try {
            file.getAbsolutePath();
            file.length();
            MediaPlayer mediaPlayer2 = ttsPanel.mediaPlayer;
            if (mediaPlayer2 != null) {
                // The previous player, including a paused one, is released and replaced, so
                // pressing Play after a pause restarts the file from its start.
                mediaPlayer2.release();
            }
            MediaPlayer mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setDataSource(file.getAbsolutePath());
            // prepare() runs synchronously and throws on unreadable audio; that failure, like a
            // setDataSource failure, reaches the catch and shows a "Play failed: " toast.
            mediaPlayer3.prepare();
            mediaPlayer3.start();
            mediaPlayer3.setOnCompletionListener(new TtsPlaybackListener(ttsPanel, 1));
            // mediaPlayer and isPlaying are set only after start succeeds, so on failure isPlaying
            // stays false and the button keeps its label.
            ttsPanel.mediaPlayer = mediaPlayer3;
            ttsPanel.isPlaying = true;
            View view3 = ttsPanel.rootView;
            ttsPanel.btnText(view3 != null ? (LinearLayout) view3.findViewById(R.id.playTtsBtn) : null, "Pause");
        } catch (Exception e) {
            e.getMessage();
            AppUtils.showToast(str, e.getMessage(), activity, 0);
        }
    }

    /**
     * Copies tempFile to the public Downloads folder under a timestamped name, then asks the media
     * scanner to index the copy as audio/mpeg.
     */
    private final void saveToDownloads(View view) {
        TtsPanel ttsPanel = this.panel;
        Activity activity = ttsPanel.activity;
        File file = ttsPanel.tempFile;
        if (file == null) {
            Toast.makeText(activity, "Generate audio first", 0).show();
            return;
        }
        boolean exists = file.exists();
        String str = "Save failed: ";
        if (!exists) {
            file.getAbsolutePath();
            Toast.makeText(activity, "Audio file not found", 0).show();
            return;
        }
        try {
            // The name is "tts_" followed by the current epoch milliseconds and ".mp3", so two
            // saves made a millisecond or more apart get different names.
            String str2 = "tts_" + System.currentTimeMillis() + ".mp3";
            File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), str2);
            // With overwrite set to false, copyTo throws if the target already exists, and that is
            // reported as "Save failed: ". 8192 is the size of the copy buffer.
            FilesKt.copyTo(file, file2, false, 8192);
            file2.getAbsolutePath();
            MediaScannerConnection.scanFile(activity, new String[]{file2.getAbsolutePath()}, new String[]{"audio/mpeg"}, null);
            StringBuilder sb = new StringBuilder("Saved to Downloads: ");
            sb.append(str2);
            // Duration 1 is LENGTH_LONG, so the saved file name stays on screen longer.
            Toast.makeText(activity, sb.toString(), 1).show();
        } catch (Exception e) {
            e.getMessage();
            AppUtils.showToast(str, e.getMessage(), activity, 0);
        }
    }

    /**
     * Opens a searchable voice dialog for the current provider. For microsoft with a target
     * language set, it first narrows the list to matching voices.
     */
    private final void showVoices(View view) {
        final TtsPanel ttsPanel = this.panel;
        Activity activity = ttsPanel.activity;
        // The "microsoft" provider takes its voices from microsoftVoices, any other provider from
        // geminiVoices; an empty list opens no dialog.
        List list = Intrinsics.areEqual(ttsPanel.voiceProvider, "microsoft") ? ttsPanel.microsoftVoices : ttsPanel.geminiVoices;
        if (list.isEmpty()) {
            return;
        }
        LayoutInflater from = LayoutInflater.from(activity);
        View inflate = from.inflate(R.layout.dialog_voice_list, null);
        final RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.voiceRecyclerView);
        final EditText editText = (EditText) inflate.findViewById(R.id.voiceSearchInput);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A voice matches when its language equals targetLanguage, or when its supportedLanguages
        // list exists and contains it. An empty targetLanguage keeps the full list.
        if (Intrinsics.areEqual(ttsPanel.voiceProvider, "microsoft") && ttsPanel.targetLanguage.length() > 0) {
            Iterable iterable = list;
            ArrayList arrayList = new ArrayList();
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                VoiceModel voiceModel = (VoiceModel) next;
                if (Intrinsics.areEqual(voiceModel.getLanguage(), ttsPanel.targetLanguage)) {
                    arrayList.add(next);
                } else {
                    List<String> supportedLanguages = voiceModel.getSupportedLanguages();
                    if (supportedLanguages != null && supportedLanguages.contains(ttsPanel.targetLanguage)) {
                        arrayList.add(next);
                    }
                }
            }
            list = arrayList;
        }
        // The title counts the filtered list, for example "Voices: 12". The emptiness check ran
        // before filtering, so a filter that keeps nothing still opens a dialog titled "Voices:
        // 0".
        final AlertDialog create = new AlertDialog.Builder(activity).setTitle("Voices: " + list.size()).setView(inflate).setCancelable(true).create();
        // Both the adapter and the search watcher below are given the filtered list and the
        // dialog.
        recyclerView.setAdapter(new HistoryAdapter(list, new DialogItemListener(ttsPanel, create, 0), new TtsHistoryCallback(ttsPanel, 1), 4));
        editText.addTextChangedListener(new TitleLimitWatcher(list, recyclerView, ttsPanel, create, 1));
        create.show();
        Window window = create.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Playback is stopped before the panel's callback is invoked, so the audio has stopped by the
     * time the callback runs.
     */
    private final void closePanel(View view) {
        TtsPanel ttsPanel = this.panel;
        ttsPanel.stopPlayback();
        ttsPanel.callback.invoke();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 closes the panel, 1 shows history, 2 shows voices, 3 toggles play and pause, and
        // any other value saves to Downloads.
        switch (this.kind) {
            case 0:
                closePanel(view);
                return;
            case 1:
                showHistory(view);
                return;
            case 2:
                showVoices(view);
                return;
            case 3:
                togglePlayback(view);
                return;
            default:
                saveToDownloads(view);
                return;
        }
    }
}
