package unnamed;

import androidx.core.provider.FontsContractCompat;

/**
 * Runnables posted with a code. Kind 0: AndroidX core CallbackWithHandler's post of a failed font
 * request's reason to the font request callback.
 */
public final class MessageDelivery implements Runnable {
    public final int code;
    public final int kind;
    public final Object target;

    public MessageDelivery(int code, int kind, Object target) {
        this.code = code;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Every kind takes the default branch, so target must be a FontRequestCallback and code is
        // the failure reason it receives.
        switch (kind) {
            default:
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRequestFailed(code);
                return;
        }
    }
}
