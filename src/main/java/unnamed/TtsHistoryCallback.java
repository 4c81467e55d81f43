/*
 * Handles clicks from TTS lists for a TtsPanel, with kind choosing the role: kind 0 restores a
 * history item into the panel, and every other kind previews the given voice through the panel.
 * For a history item it copies the text into the input box and then acts on the status. A
 * completed job with a local file becomes the panel's playable file, a completed job without one
 * may be fetched after a dialog, and other statuses show a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnebex.app.R;
import com.velnebex.app.models.TtsHistoryItem;
import com.velnebex.app.models.VoiceModel;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TtsHistoryCallback implements Function1<Object, Unit> {
    public final int kind;
    public final TtsPanel host;

    public TtsHistoryCallback(TtsPanel ttsPanel, int i) {
        this.kind = i;
        this.host = ttsPanel;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                TtsHistoryItem item = (TtsHistoryItem) obj;
                Intrinsics.checkNotNullParameter(item, "item");
                TtsPanel panel = this.host;
                View view = panel.rootView;
                Activity activity = panel.activity;
                // The panel view may be absent, so every lookup is null-checked, and a missing
                // view or widget just skips that UI step.
                if (view != null) {
                    EditText textInput = view.findViewById(R.id.ttsTextInput);
                    if (textInput != null) {
                        textInput.setText(item.getText());
                    }
                }
                String status = item.getStatus();
                if (Intrinsics.areEqual(status, "completed")) {
                    // The file must exist on disk at this moment; setting tempFile and enabling
                    // the play and download buttons lets the panel act on it.
                    if (item.getAudioPath() != null && new File(item.getAudioPath()).exists()) {
                        panel.tempFile = new File(item.getAudioPath());
                        item.getAudioPath();
                        View view2 = panel.rootView;
                        if (view2 != null) {
                            LinearLayout playButton = view2.findViewById(R.id.playTtsBtn);
                            if (playButton != null) {
                                playButton.setEnabled(true);
                            }
                        }
                        View view3 = panel.rootView;
                        if (view3 != null) {
                            LinearLayout downloadButton = view3.findViewById(R.id.downloadTtsBtn);
                            if (downloadButton != null) {
                                downloadButton.setEnabled(true);
                            }
                        }
                    } else if (item.getId().length() >= 36) {
                        // No local audio: ids of UUID length can be fetched from the server
                        new AlertDialog.Builder(activity).setTitle("Download Audio").setMessage("Download from server?")
                                .setPositiveButton("Download", new DialogActionListener(panel, 6, item))
                                .setNegativeButton("Cancel", null).show();
                    } else {
                        // Reached for a completed item that has no usable file and an id shorter
                        // than 36 characters.
                        Toast.makeText(activity, "Audio unavailable", Toast.LENGTH_SHORT).show();
                    }
                } else if (Intrinsics.areEqual(status, "failed")) {
                    String errorMessage = item.getErrorMessage();
                    // A null error message becomes an empty string, so the toast shows just the
                    // prefix.
                    Toast.makeText(activity, "Job failed: ".concat(errorMessage == null ? "" : errorMessage), Toast.LENGTH_LONG).show();
                } else {
                    // Any status other than completed or failed is passed to AppUtils.showToast
                    // with a prefix.
                    AppUtils.showToast("Status: ", item.getStatus(), activity, 0);
                }
                return Unit.INSTANCE;
            }
            case 1:
                VoiceModel voiceModel = (VoiceModel) obj;
                Intrinsics.checkNotNullParameter(voiceModel, "voice");
                this.host.previewVoice(voiceModel);
                return Unit.INSTANCE;
            // Any kind other than 0 and 1 does the same as kind 1.
            default:
                Intrinsics.checkNotNullParameter((VoiceModel) obj, "v");
                this.host.previewVoice((VoiceModel) obj);
                return Unit.INSTANCE;
        }
    }
}
