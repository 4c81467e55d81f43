package com.velnebex.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountInfoDialog;
import unnamed.ReferralSetListener;

import static com.velnebex.app.AppTestSupport.backend;
import static com.velnebex.app.AppTestSupport.click;
import static com.velnebex.app.AppTestSupport.dialogView;
import static com.velnebex.app.AppTestSupport.startApp;
import static com.velnebex.app.AppTestSupport.waitTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account dialog, key entry and referral code, from the account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void accountDialogShowsFreeAndNotActivated() throws Exception {
        // Every assertion below expects a start with no stored key, so the dialog shows the free,
        // unactivated branch.
        HomeActivity home = startApp();
        click(home, R.id.accountBtn);
        assertEquals("FREE", text(R.id.planBadge));
        assertEquals("Not Activated", text(R.id.statusText));
        assertEquals("No activation key", text(R.id.keyText));
        // The set button is hidden in this branch, which is why the referral test calls
        // ReferralSetListener directly.
        assertEquals(View.GONE, dialogView().findViewById(R.id.setReferralBtn).getVisibility());
    }

    @Test
    public void emptyOrMalformedKeyIsRefusedWithoutARequest() throws Exception {
        BackendServer server = backend();
        HomeActivity home = startApp();
        click(home, R.id.accountBtn);
        click(dialogView(), R.id.activateBtn);
        // The baseline is taken after the key-entry dialog is open, so it counts only requests
        // caused by the activate clicks below.
        int requests = server.received().size();
        click(dialogView(), R.id.activateKeyBtn);
        // An empty field is the first case refused.
        assertEquals("Please enter activation key", text(R.id.activationErrorText));
        ((EditText) dialogView().findViewById(R.id.activationKeyInput)).setText("sk-0123ABC");
        click(dialogView(), R.id.activateKeyBtn);
        // Only the message prefix is pinned; the rest of that text may vary.
        assertTrue(text(R.id.activationErrorText).startsWith("Invalid key format"));
        ((EditText) dialogView().findViewById(R.id.activationKeyInput)).setText("sk-" + "ab".repeat(20));
        ((EditText) dialogView().findViewById(R.id.referralCodeInput)).setText("r".repeat(51));
        // "sk-" plus 40 characters passes the format check here, so the 51-character referral code
        // is what produces the error.
        click(dialogView(), R.id.activateKeyBtn);
        assertEquals("Referral code too long", text(R.id.activationErrorText));
        // None of the three refusals sent anything to the server.
        assertEquals(requests, server.received().size());
    }

    @Test
    public void wellFormedKeyIsSentAndTheRefusalShown() throws Exception {
        BackendServer server = backend();
        HomeActivity home = startApp();
        // The launch shows a prompt dialog; its "have key" button is the second way into key
        // entry.
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt.getWindow().getDecorView(), R.id.haveKeyBtn);
        // "sk-" followed by 32 + 8 = 40 characters, the same length that passed the format check
        // above.
        String key = "sk-" + "0123456789abcdef".repeat(2) + "01234567";
        ((EditText) dialogView().findViewById(R.id.activationKeyInput)).setText(key);
        ((EditText) dialogView().findViewById(R.id.referralCodeInput)).setText("FRIEND1");
        click(dialogView(), R.id.activateKeyBtn);
        View entry = dialogView();
        // The request completes off the UI thread, and waitTimed also moves the main looper's
        // clock on.
        waitTimed(() -> entry.findViewById(R.id.activationErrorText).isShown(), 20000);
        // The refusal echoes only the key's first 12 characters, "sk-012345678", followed by
        // "...".
        assertEquals("License key not found: sk-012345678...", text(R.id.activationErrorText));
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(entry.findViewById(R.id.activateKeyBtn).isEnabled());
        BackendServer.Received sent = server.last("POST", "/api/validate-key");
        assertEquals(key, sent.json().getString("key"));
        assertEquals("FRIEND1", sent.json().getString("referral_code"));
        // A refused key stores nothing in activation_prefs, and the home label stays on the free
        // plan.
        assertNull(home.getSharedPreferences("activation_prefs", 0).getString("activation_key", null));
        assertEquals("Free", ((TextView) home.findViewById(R.id.accountLabel)).getText().toString());
    }

    /** Setting a code is offered only with a licence: the test runs the "Set" button of that branch. */
    @Test
    public void referralCodeGoesOutAndItsAnswerIsShown() throws Exception {
        BackendServer server = backend();
        HomeActivity home = startApp();
        AccountInfoDialog account = new AccountInfoDialog(home);
        account.show();
        EditText input = new EditText(home);
        // Trimmed, "ab " is 2 characters, under the minimum of 3, so only a toast follows.
        input.setText("ab ");
        new ReferralSetListener(input, account, account.dialog, 0).onClick(account.dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Code must be at least 3 characters", ShadowToast.getTextOfLatestToast());

        input.setText(" MYCODE ");
        // A new listener is used for the second attempt, bound to the same input, dialog and kind
        // 0.
        new ReferralSetListener(input, account, account.dialog, 0).onClick(account.dialog, DialogInterface.BUTTON_POSITIVE);
        waitTimed(() -> "Referral code set!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The server receives the trimmed code, without the spaces around it.
        assertEquals("MYCODE", server.last("POST", "/api/wallet/referral/set-code").json().getString("referral_code"));
        // Success closes the account dialog.
        assertFalse(account.dialog.isShowing());
    }

    /**
     * Reads from the latest dialog at call time, so after a click opens a new dialog it reads that
     * one.
     */
    private static String text(int id) {
        return ((TextView) dialogView().findViewById(id)).getText().toString();
    }
}
