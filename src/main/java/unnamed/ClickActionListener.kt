/*
 * Routes taps from a dialog's buttons to one of three actions, chosen by the fixed mode given when
 * the listener is built: filling the dialog's original-text box from the first clipboard item,
 * handing a file-picker intent to the owner's srtPicker, or opening the history dialog. The owner
 * supplies the activity used for the clipboard service and the toasts.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.velnebex.app.R

class ClickActionListener(
    private val owner: TranslationController,
            private val dialogView: View,
            private val __mode: Int,
    ) : View.OnClickListener {
    override fun onClick(v: View) {
        // A mode of 0 pastes from the clipboard, 2 picks an SRT file; any other value opens the history dialog.
        when (__mode) {
            0 -> {
                val ctx = owner.activity
                
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                
                val clip = clipboard.primaryClip
                // A clip with no items counts as empty. A first item with no text becomes an empty
                // string, which does nothing and shows no toast.
                if (clip != null && clip.itemCount > 0) {
                    val pastedText = clip.getItemAt(0).text?.toString() ?: ""
                    if (pastedText.isNotEmpty()) {
                        // The !! throws if dialogView has no originalTextInput, so this mode needs
                        // a dialog built from a layout that contains it.
                        val originalInput = dialogView.findViewById<EditText>(R.id.originalTextInput)!!
                        originalInput.setText(pastedText)
                        pastedText.take(50)
                        Toast.makeText(ctx, "Pasted from clipboard", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(ctx, "Clipboard is empty", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                // Loads an SRT (or any text) file into the original-text box (ResultCallback mode 3).
                val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                // When srtPicker is null the tap does nothing. The intent accepts any openable
                // content type.
                owner.srtPicker?.invoke(pick)
            }
            else -> {
                showHistoryDialog(owner, dialogView, v)
            }
        }
    }
}
