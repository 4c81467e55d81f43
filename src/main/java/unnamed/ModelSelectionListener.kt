/*
 * Turns the spinner position into a model id and writes it, with a cleared voice, into the Ref
 * holders, so any code holding the same refs sees the change. For the voice-clone model it also
 * shows that section, sets its upload, cancel and save buttons, and starts loading the saved
 * voices on the manager's scope.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import com.velnebex.app.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The recap dialog's model spinner (Microsoft, Gemini, Voice Clone). A new model clears the chosen
 * voice; Voice Clone shows the saved voices and the sample upload.
 */
class ModelSelectionListener(
    private val selectedModel: Ref.ObjectRef<String>,
    private val dialogView: View,
    private val manager: RecapManager,
    private val selectedVoiceId: Ref.ObjectRef<String>,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 and any position other than 1 or 2 map to microsoft; for example, position 1
        // gives gemini.
        val model = when (position) {
            1 -> "gemini"
            2 -> "voiceclone"
            else -> "microsoft"
        }
        // Picking the same model again keeps the chosen voice. Only a real change clears it and
        // resets the button label.
        if (model != selectedModel.element) {
            selectedModel.element = model
            selectedVoiceId.element = ""
            dialogView.findViewById<Button>(R.id.recapVoiceSelectBtn)?.text = "Select Voice"
        }
        val cloneSection = dialogView.findViewById<View>(R.id.recapVoiceCloneSection)
        // Visibility is set on every selection, not just on a change, so the section always
        // matches the current model.
        if (model != "voiceclone") {
            cloneSection?.visibility = View.GONE
            return
        }
        cloneSection?.visibility = View.VISIBLE
        // These listeners are replaced, not stacked, each time voice clone is selected, and the
        // saved voices are loaded again each time.
        dialogView.findViewById<View>(R.id.voiceUploadBtn)?.setOnClickListener(RecapClickHandler(manager, 1))
        dialogView.findViewById<View>(R.id.voiceCancelBtn)?.setOnClickListener(
            BounceTextClickListener(manager, 1, dialogView.findViewById(R.id.voiceFileInfoSection), dialogView.findViewById(R.id.voiceUploadBtn)))
        dialogView.findViewById<View>(R.id.voiceSaveBtn)?.setOnClickListener(
            BounceTextClickListener(dialogView.findViewById(R.id.voiceNameInput), 2, manager, dialogView))
        manager.coroutineScope.launch { LoadVoicesJob(manager, dialogView).run() }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
