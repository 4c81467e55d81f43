/*
 * Shows an account information dialog built from the dialog_account_info layout. Each call to
 * show() dismisses the dialog this instance still holds, inflates a fresh view and branches on the
 * AccountManager activation check. An unactivated account gets a fixed free-plan view at once. An
 * activated one shows a loading bar while a coroutine on this instance's main-thread scope
 * receives the views through loadLicenseDialog. showSpending writes one spending JSON object into
 * a TextView as a summary line.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnebex.app.R;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class AccountInfoDialog {

    public final Context context;
    public final AccountManager accountManager;
    /**
     * Holds the latest dialog so that a repeat call to show() can dismiss it before building
     * another.
     */
    public AlertDialog dialog;
    public final CoroutineScope scope;

    public AccountInfoDialog(Context context) {
        this.context = context;
        this.accountManager = new AccountManager(context);
        // A new Job combined with the main dispatcher means coroutines launched from show() run on
        // the UI thread, where they may touch views.
        this.scope = IoUtils.createScope(JobKt.Job(null).plus(Dispatchers.getMain()));
    }

    public final void show() {
        // Dismissing first keeps two of this instance's dialogs from stacking on screen.
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_info, null);
        // Making it cancelable lets the back key close it as well as the close button.
        AlertDialog create = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        this.dialog = create;
        AlertDialog dialog3 = create;
        Window window = create.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(17170445);
        }
        TextView planBadge = (TextView) view.findViewById(R.id.planBadge);
        TextView expiryText = (TextView) view.findViewById(R.id.expiryText);
        TextView statusText = (TextView) view.findViewById(R.id.statusText);
        TextView userIdText = (TextView) view.findViewById(R.id.userIdText);
        TextView devicesText = (TextView) view.findViewById(R.id.devicesText);
        TextView modelMicrosoft = (TextView) view.findViewById(R.id.modelMicrosoft);
        TextView modelGemini = (TextView) view.findViewById(R.id.modelGemini);
        TextView keyText = (TextView) view.findViewById(R.id.keyText);
        ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        Button activateBtn = (Button) view.findViewById(R.id.activateBtn);
        Button closeBtn = (Button) view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new DialogDismissListener(dialog3, 0));
        // An unactivated account skips the background load, so the content appears at once with
        // the user, device, model, balance, referral and spending rows hidden.
        if (!this.accountManager.isActivated()) {
            loadingBar.setVisibility(8);
            contentLayout.setVisibility(0);
            ((TextView) view.findViewById(R.id.userIdText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.copyUserIdBtn)).setVisibility(8);
            ((TextView) view.findViewById(R.id.devicesText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.modelMicrosoft)).setVisibility(8);
            ((TextView) view.findViewById(R.id.modelGemini)).setVisibility(8);
            ((TextView) view.findViewById(R.id.bonusBalanceText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.walletBalanceText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.lifetimePurchasesText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.referralCodeText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.setReferralBtn)).setVisibility(8);
            ((TextView) view.findViewById(R.id.copyReferralBtn)).setVisibility(8);
            ((TextView) view.findViewById(R.id.referralCountText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.referralEarningsText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.subtitleSpendingText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.ttsSpendingText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.translateSpendingText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.transcriptSpendingText)).setVisibility(8);
            ((TextView) view.findViewById(R.id.thumbnailSpendingText)).setVisibility(8);
            // The badge background and the status text use the same color value.
            planBadge.setText("FREE");
            planBadge.setBackgroundColor(-26624);
            expiryText.setText("");
            statusText.setText("Not Activated");
            statusText.setTextColor(-26624);
            keyText.setText("No activation key");
            activateBtn.setText("Activate Now");
            // This listener receives the dialog and this object, so the activation action can act
            // on both.
            activateBtn.setOnClickListener(new ActionClickListener(dialog3, this, 0));
            // Returning here skips the loader and the second show() below.
            dialog3.show();
            return;
        }
        // In the activated path the content stays hidden while the loader runs, and
        // loadLicenseDialog receives both views.
        loadingBar.setVisibility(0);
        contentLayout.setVisibility(8);
        // Account details are loaded in the background and filled into the views once available
        CoroutineLauncher.launch(this.scope, null, null, (Function2) (scope, continuation) -> LicenseDialogLoaderKt.loadLicenseDialog(this, dialog3, loadingBar, contentLayout, planBadge, expiryText, statusText, userIdText, view, devicesText, modelGemini, keyText, activateBtn, closeBtn, (Continuation) continuation), 3);
        // The dialog is shown before the launched coroutine completes, so the loading bar is what
        // appears first.
        dialog3.show();
    }

    /**
     * Writes one spending summary into textView, starting with prefix.
     */
    public final void showSpending(String prefix, JSONObject spending, TextView textView) {
        // A null object prints only the prefix, with no totals.
        if (spending == null) {
            textView.setText(prefix.concat(""));
            return;
        }
        // Missing keys read as 0, so a partial object still produces a line.
        int totalMmk = spending.optInt("total_mmk_spent", 0);
        int totalJobs = spending.optInt("total_jobs", 0);
        int bonusUsed = spending.optInt("bonus_mmk_used", 0);
        // The bonus part is appended only for a positive amount: with bonus_mmk_used at 200 the
        // text ends in "200 bonus used)", while 0 or a missing key leaves it off.
        if (bonusUsed > 0) {
            textView.setText(prefix + ": " + totalMmk + "" + totalJobs + " jobs (\ud83c\udf81 " + bonusUsed + " bonus used)");
            return;
        }
        textView.setText(prefix + ": " + totalMmk + "" + totalJobs + " jobs");
    }
}
