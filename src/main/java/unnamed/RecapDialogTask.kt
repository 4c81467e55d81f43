/*
 * Runs one recap generation from the dialog: it shows the progress section, does the heavy work
 * off the main thread, then on a result stores the file, closes the dialog, hands the file to the
 * video callback and records a history entry. A null result only hides the progress section. A
 * caught exception shows an error toast and makes the dialog cancelable again before the buttons
 * are restored.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

class RecapDialogTask(private val view: android.view.View, private val p: RecapManager, private val dialog: android.app.AlertDialog, private val selectedVoiceId: kotlin.jvm.internal.Ref.ObjectRef<String>, private val selectedLanguage: kotlin.jvm.internal.Ref.ObjectRef<String>, private val selectedTone: kotlin.jvm.internal.Ref.ObjectRef<String>, private val cancelBtn: android.widget.Button, private val generateBtn: android.widget.Button, private val selectedModel: kotlin.jvm.internal.Ref.ObjectRef<String>, private val bgMusicEnabled: kotlin.jvm.internal.Ref.BooleanRef) : suspend (CoroutineScope) -> Unit {
 override suspend fun invoke(scope: CoroutineScope) {
  try {
    val progressSection = view.findViewById<LinearLayout?>(R.id.recapProgressSection)
    val progressText = view.findViewById<TextView?>(R.id.recapProgressText)
    val progressBar = view.findViewById<ProgressBar?>(R.id.recapProgressBar)

    progressSection?.setVisibility(View.VISIBLE)
    progressText?.setText("Starting...")


    // RecapProcessingTask runs on the IO dispatcher, and its progress messages reach the views
    // through runOnUiThread. Execution returns to the caller's dispatcher before the section is
    // hidden.
    val file = withContext(Dispatchers.IO) {
      RecapProcessingTask(p, selectedModel, selectedVoiceId, selectedLanguage, selectedTone, bgMusicEnabled, progressText, progressBar)
    }

    progressSection?.setVisibility(View.GONE)

    if (file != null) {
      p.recapFile = file
      dialog.dismiss()
      p.resultSection?.visibility = View.VISIBLE

      // The display name is looked up by id in both voice lists. If no voice matches, the raw id
      // is used, so the label reads like "id (language)".
      val voices = (p.microsoftVoices + p.geminiVoices)
      val selectedName = voices.find { it.id == selectedVoiceId.element }?.name
        ?: selectedVoiceId.element

      // The preview switches to the recap audio before the callback hands over the new file.
      p.setLoading(true)
      p.videoCallback.invoke(file, "$selectedName (${selectedLanguage.element})")
      Toast.makeText(p.activity, "Recap generated!", Toast.LENGTH_SHORT).show()

      // An empty tone is stored as null, the speed is fixed at 1.0 and the status at "completed".
      p.historyStore.upsertItem(TtsHistoryItem(
        UUID.randomUUID().toString(), "", "recap", selectedName,
        selectedLanguage.element, selectedTone.element.takeIf { it.isNotEmpty() }, 1.0f,
        file.absolutePath, System.currentTimeMillis(), "completed", recapStyle = p.recapStyle
      ))
    }
  } catch (e: Exception) {
    view.findViewById<LinearLayout?>(R.id.recapProgressSection)?.setVisibility(View.GONE)
    Toast.makeText(p.activity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
    dialog.setCancelable(true)
    cancelBtn.visibility = View.VISIBLE
    cancelBtn.isEnabled = true
  }

  // Runs after a result, a null result or a caught exception, so the buttons are restored in each
  // of these cases. The label follows videoTabSelected.
  generateBtn.isEnabled = true
  generateBtn.text = if (p.videoTabSelected) "Generate Video Recap" else "Generate Recap"
  cancelBtn.isEnabled = true
  cancelBtn.visibility = View.VISIBLE
 }
}
