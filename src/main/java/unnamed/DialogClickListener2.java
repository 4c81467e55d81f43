/*
 * Copies a text to the clipboard from a dialog button, using the panel's activity as context. Only
 * the default branch exists, so every kind copies, and the pressed button index is ignored.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Dialog button of the subtitle panel; kind 2 (the "Copy" button of the SRT dialog) puts the
 * text on the clipboard.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final SubtitlePanel panel;
    public final String text;

    public DialogClickListener2(SubtitlePanel panel, int kind, String text) {
        this.kind = kind;
        this.panel = panel;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            default: {
                Context context = this.panel.activity;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip gets the label "SRT" and the text as it stands. It replaces the current
                // primary clip.
                clipboard.setPrimaryClip(ClipData.newPlainText("SRT", this.text));
                Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
