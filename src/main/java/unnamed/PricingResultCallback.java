package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the pricing screen's launchers; kind 7 is the receipt picker, whose Uri goes to the
 * purchase sheet that opened it.
 */
public final class PricingResultCallback implements ActivityResultCallback<Uri> {
    public final PaymentFragment screen;
    public final int kind;

    public PricingResultCallback(PaymentFragment screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        // All kinds take the default branch. A null Uri, as from a cancelled picker, is still
        // passed on to the target.
        switch (this.kind) {
            default:
                ReceiptPicker target = this.screen.receiptTarget;
                // With no purchase sheet waiting, the result is dropped.
                if (target != null) {
                    target.onPicked(uri);
                }
                return;
        }
    }
}
