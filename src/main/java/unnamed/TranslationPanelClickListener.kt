/*
 * Handles a click that switches the panel to recap/voiceover mode. It clears videoTabSelected,
 * gives the primary button the accent colours and the secondary button the card colours, and hides
 * the progress area. It also resets the labels and fills the style spinner with the manager's
 * voice model names, capitalised. Each optional view that is null is skipped.
 */
package unnamed

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.velnebex.app.R

class TranslationPanelClickListener(private val owner: RecapManager, private val primaryButton: TextView, private val secondaryButton: TextView?, private val progressContainer: LinearLayout?, private val voiceoverLabel: TextView?, private val recapButton: Button?, private val styleLabel: TextView?, private val styleSpinner: Spinner?, private val optionsContainer: LinearLayout?) : View.OnClickListener {

    override fun onClick(view: View) {
        val manager = owner

        manager.videoTabSelected = false

        manager.activity.let { activity ->
            primaryButton.setBackgroundTintList(activity.getColorStateList(R.color.accent))
            primaryButton.setTextColor(activity.resources.getColor(R.color.button_text))
            secondaryButton?.setBackgroundTintList(activity.getColorStateList(R.color.card_background))
            secondaryButton?.setTextColor(activity.resources.getColor(R.color.text_secondary))
            progressContainer?.setVisibility(View.GONE)
            voiceoverLabel?.setText("Generate AI voiceover for your video")
            recapButton?.setText("Generate Recap")
            styleLabel?.setText("Style")
            // With no voice models, the spinner keeps whatever adapter and listener it already
            // had.
            if (!manager.voiceModels.isEmpty()) {
                styleSpinner?.let { spinner ->
                    spinner.setAdapter(ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, manager.voiceModels.let { list ->
                        val result = ArrayList<String>(list.size)
                        for (s in list) {
                            // Capitalize the first letter of each style name
                            val formatted = s.replaceFirstChar { it.uppercase() }
                            result.add(formatted)
                        }
                        result
                    }))
                    // Each click installs a new adapter and listener, replacing the earlier ones.
                    spinner.setOnItemSelectedListener(StyleSelectionListener(manager, 1))
                }

            }
            // The options are shown even when the spinner was not repopulated.
            optionsContainer?.setVisibility(View.VISIBLE)
        }
    }
}
