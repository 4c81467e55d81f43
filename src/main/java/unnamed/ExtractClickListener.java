/*
 * One listener class for two unrelated buttons. The constructor used fixes kind and fills the same
 * eleven untyped slots with different objects, and onClick casts them back according to kind. Kind
 * 0 checks the pasted link, hides the button, result and status views, shows the progress bar and
 * runs MediaExtractTask on the screen's executor. Kind 1 requires a voice, locks the dialog and
 * launches RecapDialogTask on the manager's coroutine scope.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Shared click listener; the constructor used sets kind: 0 is the downloader's Extract button,
 * which sends the pasted link to the server on the screen's executor; 1 is the recap dialog's
 * Generate button, which starts RecapDialogTask with the dialog's choices.
 */
public final class ExtractClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 or 1.
     */
    public final int kind;
    /**
     * Kind 0: the link EditText. Kind 1: the model Ref.
     */
    public final Object input;
    /**
     * Kind 0: the downloader screen. Kind 1: the RecapManager.
     */
    public final Object owner;
    /**
     * Kind 0: the Extract button layout. Kind 1: the voice id Ref.
     */
    public final Object button;
    /**
     * Kind 0: the progress bar. Kind 1: the recap dialog.
     */
    public final Object progress;
    /**
     * Kind 0: the result layout. Kind 1: the Generate button.
     */
    public final Object resultView;
    /**
     * Kind 0: the status layout. Kind 1: the Cancel button.
     */
    public final Object statusView;
    public final Object imageView;
    /**
     * Kind 0: the title view. Kind 1: the language Ref. The next two fields hold the duration view
     * or tone Ref, and the list layout or background-music Ref.
     */
    public final Object titleView;
    public final Object durationView;
    public final Object listView;

    public ExtractClickListener(EditText input, VideoDownloaderScreen owner, LinearLayout button, ProgressBar progress, LinearLayout resultView, LinearLayout statusView, ImageView imageView, TextView titleView, TextView durationView, LinearLayout listView) {
        this.kind = 0;
        this.input = input;
        this.owner = owner;
        this.button = button;
        this.progress = progress;
        this.resultView = resultView;
        this.statusView = statusView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.durationView = durationView;
        this.listView = listView;
    }

    /**
     * The choices come in Ref holders that other code can still change, so the click reads the
     * values current at that moment, not at construction.
     */
    public ExtractClickListener(Ref.ObjectRef model, RecapManager manager, Ref.ObjectRef voiceId, AlertDialog dialog, Button generate, Button cancel, View dialogView, Ref.ObjectRef language, Ref.ObjectRef tone, Ref.BooleanRef bgMusic) {
        this.kind = 1;
        this.input = model;
        this.owner = manager;
        this.button = voiceId;
        this.progress = dialog;
        this.resultView = generate;
        this.statusView = cancel;
        this.imageView = dialogView;
        this.titleView = language;
        this.durationView = tone;
        this.listView = bgMusic;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 1 runs the downloader branch.
        switch (this.kind) {
            case 1: {
                RecapManager manager = (RecapManager) this.owner;
                Ref.ObjectRef voiceId = (Ref.ObjectRef) this.button;
                Object voice = voiceId.element;
                // A voice whose string form is empty counts as no voice.
                if (voice == null || String.valueOf(voice).isEmpty()) {
                    Toast.makeText(manager.activity, "Select a voice first", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog dialog = (AlertDialog) this.progress;
                Button generate = (Button) this.resultView;
                Button cancel = (Button) this.statusView;
                // Both buttons are disabled and the dialog cannot be cancelled while the task
                // runs, so a second tap cannot start another generation.
                generate.setEnabled(false);
                cancel.setEnabled(false);
                generate.setText("Generating...");
                dialog.setCancelable(false);
                // Mask 3 sets both bits, so the null context and start become
                // EmptyCoroutineContext and CoroutineStart.DEFAULT.
                CoroutineLauncher.launch(manager.coroutineScope, null, null, new RecapDialogTask((View) this.imageView, manager, dialog, voiceId, (Ref.ObjectRef) this.titleView, (Ref.ObjectRef) this.durationView, cancel, generate, (Ref.ObjectRef) this.input, (Ref.BooleanRef) this.listView), 3);
                return;
            }
            default: {
                VideoDownloaderScreen screen = (VideoDownloaderScreen) this.owner;
                // Spaces around the link are dropped, and input of only whitespace counts as
                // empty.
                String url = StringsKt.trim((CharSequence) ((EditText) this.input).getText().toString()).toString();
                if (url.length() == 0) {
                    Toast.makeText(screen.context, "Please enter a URL", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button comes back when the answer has been shown (MediaExtractTask kind 1).
                LinearLayout button = (LinearLayout) this.button;
                ProgressBar progress = (ProgressBar) this.progress;
                LinearLayout resultView = (LinearLayout) this.resultView;
                button.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                ((LinearLayout) this.statusView).setVisibility(View.GONE);
                // The arguments follow MediaExtractTask's order, which differs from the field
                // order here.
                screen.executor.execute(new MediaExtractTask(url, screen, progress, button, (ImageView) this.imageView, (TextView) this.titleView, (TextView) this.durationView, (LinearLayout) this.listView, resultView));
                return;
            }
        }
    }
}
