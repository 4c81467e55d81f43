/*
 * Dialog button handler that shows a short toast with the remaining-days count, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

public final class TrialDaysClickListener implements DialogInterface.OnClickListener {
    public final TtsPlayer player;
    public final int daysRemaining;

    public TrialDaysClickListener(TtsPlayer player, int daysRemaining) {
        this.player = player;
        this.daysRemaining = daysRemaining;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Duration 0 is Toast.LENGTH_SHORT; the text reads, for example, "7 days remaining".
        Toast.makeText(this.player.activity, this.daysRemaining + " days remaining", 0).show();
    }
}
