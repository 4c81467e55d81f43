/*
 * Fills the text-to-speech input under root with the clipboard's text when clicked, and confirms
 * with a short toast. The switch has only a default branch, so every kind takes this same path.
 * The clipboard service is read from the panel's activity on each click.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velnebex.app.R;

/**
 * Kind 0: pastes the clipboard's text into the TTS text box of root.
 */
public final class TtsPasteListener implements View.OnClickListener {
    public final int kind;
    public final TtsPanel panel;
    public final View root;

    public TtsPasteListener(TtsPanel panel, View root, int kind) {
        this.kind = kind;
        this.panel = panel;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                Activity activity = this.panel.activity;
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                // A missing clip or a clip with no items shows the empty-clipboard toast and stops
                // here.
                if (clip == null || clip.getItemCount() == 0) {
                    Toast.makeText(activity, "Clipboard is empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first item is read. An item with no text, such as a URI-only one,
                // leaves the box unchanged and shows no toast.
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null && text.length() > 0) {
                    ((EditText) this.root.findViewById(R.id.ttsTextInput)).setText(text.toString());
                    Toast.makeText(activity, "Pasted from clipboard", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
