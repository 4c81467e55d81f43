package unnamed;

import android.app.AlertDialog;
import android.view.View;

import kotlin.Unit;

/**
 * A button listener whose kind picks the action; target and owner hold what that action needs.
 * Kind 0: "Activate Now" of the account dialog without a licence: closes the account dialog and
 * opens the key entry; after an activation the account dialog opens again and loads the licence.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object owner;

    public ActionClickListener(AlertDialog dialog, AccountInfoDialog accountInfoDialog, int kind) {
        this.kind = kind;
        this.target = dialog;
        this.owner = accountInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AlertDialog dialog = (AlertDialog) this.target;
                AccountInfoDialog accountInfoDialog = (AccountInfoDialog) this.owner;
                dialog.dismiss();
                new PushTokenHelper(accountInfoDialog.context).showKeyEntryDialog(() -> {
                    ReferralCodeSubmitter.invokeTask(accountInfoDialog);
                    return Unit.INSTANCE;
                });
                return;
            }
        }
    }
}
