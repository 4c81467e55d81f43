package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.Toast
import kotlin.jvm.internal.Ref

/**
 * The recap dialog's voice button (kind 0): lists the Gemini voices for Gemini and the Microsoft
 * voices otherwise; the picked voice sets the voice id and its language.
 */
class FontClickListener(
    private val manager: RecapManager,
    private val dialogView: View,
    private val selectedModel: Ref.ObjectRef<String>,
    private val selectedVoiceId: Ref.ObjectRef<String>,
    private val selectedLanguage: Ref.ObjectRef<String>,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any model other than "gemini" uses the Microsoft voices.
        val voices = if (selectedModel.element == "gemini") manager.geminiVoices else manager.microsoftVoices
        // An empty list means the voices have not arrived, and no dialog opens.
        if (voices.isEmpty()) {
            Toast.makeText(manager.activity, "Voices are still loading", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(manager.activity)
            .setTitle("Select Voice")
            .setItems(voices.map { it.name }.toTypedArray()) { _, which ->
                val voice = voices[which]
                // The picked voice sets both id and language, so the two always come from the same
                // voice.
                selectedVoiceId.element = voice.id
                selectedLanguage.element = voice.language
                (view as? Button)?.text = voice.name
            }
            .show()
    }
}
