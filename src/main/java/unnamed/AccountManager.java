package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The licence store: the activation state that ActivateKeyJob and FCMService write to
 * "activation_prefs" (activation_key, plan, activated_at, activation_skipped, dialog_shown,
 * device_id, fcm_token), read by every tool for its request headers and licence check.
 */
public final class AccountManager {
    public final Context context;

    public AccountManager(Context context) {
        // The context is held for the manager's whole life, and every read goes through it.
        this.context = context;
    }

    public SharedPreferences prefs() {
        // Preferences are fetched on each call, so a key written elsewhere is seen on the next
        // read.
        return this.context.getSharedPreferences("activation_prefs", Context.MODE_PRIVATE);
    }

    public String licenseKey() {
        return prefs().getString("activation_key", null);
    }

    public boolean isActivated() {
        String key = licenseKey();
        // An empty stored key counts as not activated, the same as no key at all.
        return key != null && !key.isEmpty();
    }

    public String deviceId() {
        return prefs().getString("device_id", null);
    }

    public String fcmToken() {
        // Empty rather than null when no token is stored, unlike deviceId.
        return prefs().getString("fcm_token", "");
    }

    public String androidId() {
        return Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
