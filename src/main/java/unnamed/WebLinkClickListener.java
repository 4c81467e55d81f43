/*
 * Click listener that opens a web page in a browser from a PushTokenHelper's context. Mode 0 picks
 * one page and any other mode picks the site's main page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class WebLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final PushTokenHelper host;

    public WebLinkClickListener(PushTokenHelper pushTokenHelper, int mode) {
        this.mode = mode;
        this.host = pushTokenHelper;
    }

    @Override
    public final void onClick(View view) {
        PushTokenHelper pushTokenHelper;
        String str;
        switch (this.mode) {
            case 0:
                pushTokenHelper = this.host;
                str = "https://vendor-site.example/policy";
                break;
            default:
                pushTokenHelper = this.host;
                str = "https://vendor-site.example";
                break;
        }
        try {
            pushTokenHelper.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (Exception e) {
            // If starting the activity throws, mode 0 shows a short toast saying no browser was
            // found. Other modes retry the same address once and, if that fails too, show a long
            // toast naming the site to visit.
            if (this.mode != 0) {
                try {
                    pushTokenHelper.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://vendor-site.example")));
                    return;
                } catch (Exception ex) {
                    Toast.makeText(pushTokenHelper.context, "Visit: vendor-site.example", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Toast.makeText(pushTokenHelper.context, "No browser found", Toast.LENGTH_SHORT).show();
        }
    }
}
