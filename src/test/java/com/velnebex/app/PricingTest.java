/*
 * Drives the purchase sheet of the pricing screen against the local backend. A test opens pricing
 * from home, waits for the four served packages, opens one package's sheet and submits a payment
 * with or without a receipt. It then checks the multipart request the backend recorded and what
 * the screen shows afterwards. texts flattens every TextView under a view into newline-ended
 * lines, and both package lookup and row matching rely on that format.
 */
package com.velnebex.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnebex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.velnebex.app.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PricingTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // A TextView is a leaf here: its text plus a newline is returned.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so the lines follow layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static int purchases(BackendServer server) {
        // Counts every purchase request the backend received, whatever its method or outcome.
        return (int) server.received().stream().filter(r -> r.path.equals("/api/payment/purchase")).count();
    }

    /** The pricing screen from the home screen, its packages loaded, and the sheet of the package named. */
    private static View openSheet(HomeActivity home, String name) {
        click(home, R.id.pricingBtn);
        ViewGroup packages = home.findViewById(R.id.pricingPackagesContainer);
        // Packages load asynchronously, so the test waits until all four rows exist before
        // searching them.
        waitUntil(() -> packages.getChildCount() == 4, 20000);
        for (int i = 0; i < packages.getChildCount(); i++) {
            // A row matches only when its first line is exactly the name; a row starting with
            // "Standard Plus" would not match "Standard". Every matching row is clicked.
            if (texts(packages.getChildAt(i)).startsWith(name + "\n")) packages.getChildAt(i).performClick();
        }
        idle();
        View sheet = dialogView();
        // Payment methods load after the sheet opens, so the test waits until the spinner has at
        // least one entry.
        waitUntil(() -> ((Spinner) sheet.findViewById(R.id.paymentMethodSpinner)).getCount() > 0, 20000);
        return sheet;
    }

    @Test
    public void aPurchaseWithAReceiptIsSentAndShowsPending() throws Exception {
        HomeActivity home = startApp();
        BackendServer server = backend();
        View sheet = openSheet(home, "Standard");
        String screen = texts(home.findViewById(R.id.pricingPackagesContainer));
        // The Pro row shows a 10% bonus: 10% of 30000 is 3000.
        assertTrue(screen, screen.contains("Pro\n30000 MMK credit for 30000 MMK\n+3000 MMK bonus (10%)"));
        assertEquals("Standard", text(sheet, R.id.purchasePackageName));
        assertEquals("10000 MMK", text(sheet, R.id.purchasePackagePrice));

        ((Spinner) sheet.findViewById(R.id.paymentMethodSpinner)).setSelection(1);
        // Idling lets the selection listener run and fill in that method's account number.
        idle();
        assertEquals("09-000-000-002", text(sheet, R.id.accountNumberText));
        click(sheet, R.id.copyAccountBtn);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("09-000-000-002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A one-frame 200×300 white image generated by the media helper is used as the receipt.
        File receipt = media("receipt.jpg", "-f", "lavfi", "-i", "color=c=white:s=200x300", "-frames:v", "1");
        click(sheet, R.id.receiptPickerBtn);
        // pick returns the file to the activity as the picker's result.
        pick(home, receipt);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.receiptPreview).getVisibility());
        ((TextView) sheet.findViewById(R.id.transactionRefInput)).setText(" TX-77 ");
        click(sheet, R.id.submitPurchaseBtn);
        waitUntil(() -> "Submitted! Waiting for verification.".equals(ShadowToast.getTextOfLatestToast()), 20000);

        BackendServer.Received sent = server.last("POST", "/api/payment/purchase");
        assertEquals("standard", sent.part("package_id").text());
        assertEquals("wavepay", sent.part("payment_method_id").text());
        // The reference was typed as " TX-77 " and is sent trimmed.
        assertEquals("TX-77", sent.part("transaction_ref").text());
        // The receipt part must be byte-for-byte the picked file.
        assertArrayEquals(Files.readAllBytes(receipt.toPath()), sent.part("receipt").bytes);
        View list = home.findViewById(R.id.pricingPurchasesContainer);
        // The submitted purchase appears in the purchases list as pending.
        waitUntil(() -> texts(list).contains("Standard - 10000 MMK\n⏳ Waiting for verification"), 20000);
        // Nothing is credited.
        assertEquals("Wallet: 0 MMK  |  Bonus: 0 MMK", text(home.getWindow().getDecorView(), R.id.pricingBalanceText));
        // The backend answered 200 even though nothing has been credited yet.
        assertEquals(200, sent.status);
    }

    @Test
    public void aSubmitWithoutAReceiptOrWithAnEmptyOneIsRefused() throws Exception {
        HomeActivity home = startApp();
        BackendServer server = backend();
        View sheet = openSheet(home, "Starter");
        // The count is recorded so the check below proves the refused submit sent nothing.
        int before = purchases(server);
        click(sheet, R.id.submitPurchaseBtn);
        assertEquals("Please upload receipt", ShadowToast.getTextOfLatestToast());
        assertEquals(before, purchases(server));

        // An empty receipt is sent (the transaction ref is optional) and the server's message is shown.
        click(sheet, R.id.receiptPickerBtn);
        // A zero-byte temp file passes the picker and gets submitted; the server then rejects it.
        pick(home, File.createTempFile("empty", ".jpg"));
        click(sheet, R.id.submitPurchaseBtn);
        waitUntil(() -> "Failed to submit. Try again.".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The server's own reason is also shown as a toast, beside the generic failure message.
        assertTrue(ShadowToast.showedToast("Receipt image is required"));
        // With no reference typed, the request has no transaction_ref part at all.
        assertNull(server.last("POST", "/api/payment/purchase").part("transaction_ref"));
        // After the failure the button is enabled again, with its Submit label restored.
        assertTrue(sheet.findViewById(R.id.submitPurchaseBtn).isEnabled());
        assertEquals("Submit", text(sheet, R.id.submitPurchaseBtn));
    }
}
