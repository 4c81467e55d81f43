/*
 * Switches the recap dialog to video mode on click. It marks the manager's video tab, restyles the
 * two tab buttons, rewrites the texts, replaces the style list and hides the background music
 * section, then loads the video's duration and size in the background. All views but the primary
 * button may be null, and each is skipped when absent.
 */
package unnamed

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.velnebex.app.R
import kotlinx.coroutines.launch

/**
 * The recap dialog's video tab: video recap mode, the recap styles, and the video's duration and
 * size against the server's limits. The counterpart of TranslationPanelClickListener (audio tab).
 */
class VideoStatusListener(
    private val owner: RecapManager,
    private val primaryButton: TextView,
    private val secondaryButton: TextView?,
    private val infoSection: LinearLayout?,
    private val subtitleText: TextView?,
    private val recapButton: Button?,
    private val styleLabel: TextView?,
    private val styleSpinner: Spinner?,
    private val infoText: TextView?,
    private val durationText: TextView?,
    private val sizeText: TextView?,
    private val bgMusicSection: LinearLayout?,
    private val statusText: TextView?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val manager = owner
        manager.videoTabSelected = true
        val activity = manager.activity
        // The selected tab gets the accent tint and the other gets the card background, so the
        // pair shows which mode is active.
        primaryButton.setBackgroundTintList(activity.getColorStateList(R.color.accent))
        primaryButton.setTextColor(activity.resources.getColor(R.color.button_text))
        secondaryButton?.setBackgroundTintList(activity.getColorStateList(R.color.card_background))
        secondaryButton?.setTextColor(activity.resources.getColor(R.color.text_secondary))
        infoSection?.visibility = View.VISIBLE
        subtitleText?.text = "Generate an AI recap video of your video"
        recapButton?.text = "Generate Video Recap"
        styleLabel?.text = "Recap Style"
        // Built from the manager's current limits. For example, 300 and 100 read "Limits: 300s,
        // 100MB (larger videos are compressed)".
        infoText?.text = "Limits: ${manager.maxVideoDurationSec}s, ${manager.maxVideoSizeMb}MB (larger videos are compressed)"
        // With an empty list, the spinner keeps whatever adapter and listener it had before.
        if (manager.voiceModelsCopy.isNotEmpty()) {
            // The spinner shows the second element of each pair, in list order, so a position maps
            // back to the same index in voiceModelsCopy.
            styleSpinner?.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, manager.voiceModelsCopy.map { it.second })
            styleSpinner?.onItemSelectedListener = StyleSelectionListener(manager, 2)
        }
        bgMusicSection?.visibility = View.GONE
        // The load runs in the manager's coroutine scope, and each click starts another load.
        manager.coroutineScope.launch { VideoMetadataLoader(manager, durationText, sizeText, statusText).load() }
    }
}
