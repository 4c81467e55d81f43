package unnamed

import android.view.View
import android.widget.AdapterView

/**
 * The style spinner. Kinds 0 (options loaded) and 1 (audio tab) list the narration styles, and an
 * audio recap has no recap style; kind 2 (video tab) lists the recap styles.
 */
class StyleSelectionListener(private val manager: RecapManager, @JvmField val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            2 -> manager.recapStyle = manager.voiceModelsCopy.getOrNull(position)?.first ?: "recap"
            else -> {
                manager.voiceStyle = manager.voiceModels.getOrNull(position) ?: "natural"
                manager.recapStyle = null
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
