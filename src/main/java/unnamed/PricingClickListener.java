/*
 * Each button has its own instance with a fixed kind. A click either calls the fragment's close
 * callback, opens a link with a view intent, or composes a support email with a prefilled subject.
 * If no app can take the intent, a toast is shown instead of a crash.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The pricing screen's buttons: 0 back to the home screen, 1-6 the support pages (Facebook,
 * Telegram group, Telegram channel, YouTube, TikTok, the owner on Telegram), 7 the support email.
 */
public final class PricingClickListener implements View.OnClickListener {
    public final PaymentFragment screen;
    public final int kind;

    public PricingClickListener(PaymentFragment screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String link;
        // Cases 1 to 6 only choose a link and break to the shared opening code below. Case 0 and
        // the default return early, so any kind outside 0 to 6 opens the email branch.
        switch (this.kind) {
            case 0:
                this.screen.onClose.invoke();
                return;
            case 1:
                link = "https://www.facebook.com/example_studio";
                break;
            case 2:
                link = "https://t.me/example_community";
                break;
            case 3:
                link = "https://t.me/example_channel";
                break;
            case 4:
                link = "https://www.youtube.com/@example_studio";
                break;
            case 5:
                link = "https://www.tiktok.com/@example_studio";
                break;
            case 6:
                link = "https://t.me/example_owner";
                break;
            default:
                // SENDTO with a mailto uri is answered only by apps that handle mailto, and the
                // subject is filled in ahead.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@contact.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Payment Support");
                // When no app can take the intent, startActivity throws, and the toast shows the
                // address in its place.
                try {
                    this.screen.activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this.screen.activity, "Contact: support@contact.example", Toast.LENGTH_LONG).show();
                }
                return;
        }
        try {
            this.screen.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            // This is a shorter toast than the email fallback, and it names the link that could
            // not be opened.
            Toast.makeText(this.screen.activity, "Cannot open " + link, Toast.LENGTH_SHORT).show();
        }
    }
}
