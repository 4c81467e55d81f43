package unnamed

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import kotlin.jvm.internal.Ref

/**
 * The model spinner without an activated licence: Gemini and Voice Clone show the notice and the
 * spinner goes back to Microsoft, which is handled as ModelSelectionListener does.
 */
class GeminiNoticeListener(
    private val notice: LinearLayout?,
    private val spinner: Spinner,
    manager: RecapManager,
    selectedModel: Ref.ObjectRef<String>,
    selectedVoiceId: Ref.ObjectRef<String>,
    dialogView: View,
) : AdapterView.OnItemSelectedListener {
    private val models = ModelSelectionListener(selectedModel, dialogView, manager, selectedVoiceId)

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Any position but 0 (Microsoft) is refused: the notice shows and the spinner goes back to
        // 0.
        if (position != 0) {
            notice?.visibility = View.VISIBLE
            // The change to 0 normally fires onItemSelected again, and ModelSelectionListener
            // handles it then.
            spinner.setSelection(0)
            return
        }
        models.onItemSelected(parent, view, position, id)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
