/*
 * One dialog button listener reused for three actions, picked by the action code. target, argument
 * and owner are cast to different types per action, so they must match the code used at
 * construction or a ClassCastException follows. Each accepted click launches a coroutine block on
 * the relevant scope, and the pressed button index is ignored.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velnebex.app.models.TtsHistoryItem;

import kotlin.text.StringsKt;

public final class ReferralSetListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;
    public final KeyEvent.Callback owner;

    public ReferralSetListener(Object target, Object argument, KeyEvent.Callback owner, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                EditText editText = (EditText) this.target;
                AccountInfoDialog dialog = (AccountInfoDialog) this.argument;
                AlertDialog alertDialog = (AlertDialog) this.owner;
                // Trimming first means input is measured by its visible characters: "  ab "
                // becomes "ab", length 2, and shows the toast.
                String code = StringsKt.trim((CharSequence) editText.getText().toString()).toString();
                if (code.length() >= 3) {
                    CoroutineLauncher.launch(dialog.scope, null, null, new ReferralCodeSubmitter(dialog, alertDialog, code), 3);
                    return;
                } else {
                    Toast.makeText(dialog.context, "Code must be at least 3 characters", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                RecapManager viewModel = (RecapManager) this.target;
                TtsHistoryItem item = (TtsHistoryItem) this.argument;
                AlertDialog dialog2 = (AlertDialog) this.owner;
                // Passes the view model, the history item and the dialog to
                // AudioDownloadCoroutine.
                CoroutineLauncher.launch(viewModel.coroutineScope, null, null, new AudioDownloadCoroutine(viewModel, item, dialog2), 3);
                return;
            // Any other code launches VoiceDeleter with the voice id and owner cast to a View.
            default:
                RecapManager recapManager = (RecapManager) this.target;
                String voiceId = (String) this.argument;
                CoroutineLauncher.launch(recapManager.coroutineScope, null, null, new VoiceDeleter(recapManager, voiceId, (View) this.owner), 3);
                return;
        }
    }
}
