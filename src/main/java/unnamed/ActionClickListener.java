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

    /**
     * Kind 0: target is the account dialog to close; owner supplies the context for the key entry.
     */
    public ActionClickListener(AlertDialog dialog, AccountInfoDialog accountInfoDialog, int kind) {
        this.kind = kind;
        this.target = dialog;
        this.owner = accountInfoDialog;
    }

    /**
     * Effects-panel kinds leave owner null.
     */
    public ActionClickListener(EffectsPanel panel, int kind) {
        this.kind = kind;
        this.target = panel;
        this.owner = null;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 0 and 3 do nothing.
        switch (this.kind) {
            case 0: {
                AlertDialog dialog = (AlertDialog) this.target;
                AccountInfoDialog accountInfoDialog = (AccountInfoDialog) this.owner;
                // The account dialog is closed before the key entry opens.
                dialog.dismiss();
                new PushTokenHelper(accountInfoDialog.context).showKeyEntryDialog(() -> {
                    ReferralCodeSubmitter.invokeTask(accountInfoDialog);
                    return Unit.INSTANCE;
                });
                return;
            }
            case 3: {
                // Effects panel "Add freeze point": a point at the playhead (seconds into the kept
                // timeline) held for the panel's freeze duration; freeze frames are switched on.
                EffectsPanel panel = (EffectsPanel) this.target;
                kotlin.jvm.functions.Function0 position = panel.positionProvider;
                // With no position provider the point goes at 0 ms. For example, 12 500 ms gives a
                // point at 12.5 s.
                long ms = position != null ? ((Number) position.invoke()).longValue() : 0L;
                panel.freezePoints.add(new FreezePoint(ms / 1000.0, panel.freezeDurationMs));
                panel.renderFreezeChips();
                panel.syncPosition(ms);
                View panelView = panel.panelView;
                android.widget.CompoundButton freezeSwitch = panelView != null ? (android.widget.CompoundButton) panelView.findViewById(com.velnebex.app.R.id.autoFreezeSwitch) : null;
                if (freezeSwitch != null) {
                    freezeSwitch.setChecked(true);
                }
                // The flag is set even when the panel view or the switch is missing.
                panel.freezeEnabled = true;
                return;
            }
        }
    }
}
