/*
 * Handles a dialog button click in one of two modes, chosen by which constructor built the
 * listener. The views and collaborators sit in shared untyped fields that onClick casts back for
 * its mode. Mode 0 checks an activation key and an optional referral code. On bad input it shows
 * an error in the message view; otherwise it disables the button layout and launches an
 * ActivateKeyJob on the helper's scope. Mode 1 disables the transcribe button, shows progress and
 * status, and launches a TranscribeJob for the video with the chosen languages.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Selects the onClick branch: 0 for key activation, 1 for transcription. It is fixed by the
     * constructor, so the casts in onClick always match what that constructor stored.
     */
    public final int variant;
    public final TextView inputView;
    public final View auxView;
    public final TextView messageView;
    public final Object host;
    public final Object subject;
    public final Object detail;
    public final Object extra;
    public final AlertDialog dialog;

    public ActionClickListener2(EditText editText, EditText editText2, TextView textView, PushTokenHelper pushTokenHelper, LinearLayout btnLayout, LinearLayout spinner, AlertDialog dialog, Function0 voidCallback) {
        variant = 0;
        inputView = editText;
        auxView = editText2;
        messageView = textView;
        host = pushTokenHelper;
        subject = btnLayout;
        detail = spinner;
        this.dialog = dialog;
        extra = voidCallback;
    }

    /**
     * The target language ref goes into extra and the source ref into detail, the reverse of the
     * parameter order; onClick reads them back the same way.
     */
    public ActionClickListener2(Button transcribeBtn, ProgressBar progress, TextView statusText, AudioExtractorHost captionController, Uri videoUri, Ref.ObjectRef sourceLangRef, Ref.ObjectRef targetLangRef, AlertDialog dialog) {
        variant = 1;
        inputView = transcribeBtn;
        auxView = progress;
        messageView = statusText;
        host = captionController;
        subject = videoUri;
        detail = sourceLangRef;
        this.dialog = dialog;
        extra = targetLangRef;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                EditText editText = (EditText) inputView;
                EditText editText2 = (EditText) auxView;
                TextView textView = (TextView) messageView;

                PushTokenHelper pushTokenHelper = (PushTokenHelper) host;
                LinearLayout btnLayout = (LinearLayout) subject;
                LinearLayout spinner = (LinearLayout) detail;
                Function0 voidCallback = (Function0) extra;
                // Both inputs are trimmed first, so a key of only spaces counts as empty and
                // surrounding whitespace never fails the format check.
                String key = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
                String ref = StringsKt.trim((CharSequence) editText2.getText().toString()).toString();
                if (key.length() == 0) {
                    textView.setText("Please enter activation key");
                    textView.setVisibility(0);
                } else if (!new Regex("^sk-[a-f0-9]{40}$").matches(key)) {
                    textView.setText("Invalid key format. Use: sk-xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                    textView.setVisibility(0);
                } else if (ref.length() > 50) {
                    // Reached only with a valid key. A trimmed referral of 51 or more characters
                    // is refused here, while one of exactly 50 passes.
                    textView.setText("Referral code too long");
                    textView.setVisibility(0);
                } else {
                    // The button layout is disabled and relabelled before the job starts, so a
                    // second click cannot launch another validation while this one runs.
                    btnLayout.setEnabled(false);
                    PushTokenHelper.setChildLabel(btnLayout, "Validating...");
                    textView.setVisibility(8);
                    spinner.setVisibility(8);
                    // An empty referral is passed as null, so the job receives no referral rather
                    // than an empty string.
                    CoroutineLauncher.launch(pushTokenHelper.scope, null, null, new ActivateKeyJob(pushTokenHelper, key, dialog, voidCallback, textView, btnLayout, spinner, ref.length() == 0 ? null : ref), 3);
                }
                break;
            case 1:
                Button button = (Button) inputView;
                ProgressBar progressBar = (ProgressBar) auxView;
                AudioExtractorHost captionController = (AudioExtractorHost) host;
                Uri videoUri = (Uri) subject;
                Ref.ObjectRef sourceLangRef = (Ref.ObjectRef) detail;
                Ref.ObjectRef targetLangRef = (Ref.ObjectRef) extra;
                // The button is disabled and the progress bar and status are shown before the job
                // is launched; the job is handed these same views.
                button.setEnabled(false);
                progressBar.setVisibility(0);
                TextView statusText = messageView;
                statusText.setVisibility(0);
                // The languages are read from the refs at click time, so any value stored in
                // them after the listener was built is used.
                String sourceLang = (String) sourceLangRef.element;
                String targetLang = (String) targetLangRef.element;
                CoroutineLauncher.launch(captionController.scope, null, null, new TranscribeJob(statusText, captionController, button, progressBar, videoUri, sourceLang, targetLang, dialog), 3);
                break;
        }
    }
}
