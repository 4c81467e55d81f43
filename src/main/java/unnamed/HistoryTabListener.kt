/*
 * On a tab click the listener records the tab name and styles its own tab active and the other
 * inactive. It then asks RecapManager.populateHistory to refill the list for that tab from the
 * shared item list.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem
import kotlin.jvm.internal.Ref

/**
 * A tab of the recap history dialog: kind 0 video recaps, kind 1 audio recaps ("tts"). The clicked
 * tab gets the active look and the list shows its items.
 */
class HistoryTabListener(
    private val currentTab: Ref.ObjectRef<Any?>,
    private val tab: TextView,
    private val manager: RecapManager,
    private val otherTab: TextView,
    private val recyclerView: RecyclerView,
    private val emptyText: TextView,
    private val allItems: Ref.ObjectRef<Any?>,
    private val dialog: AlertDialog,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Set before populateHistory reads it below; kind 1 gives "tts" and any other kind gives
        // "video".
        currentTab.element = if (kind == 1) "tts" else "video"
        val activity = manager.activity
        tab.setTextColor(activity.resources.getColor(R.color.button_text))
        tab.background = activity.getDrawable(R.drawable.tab_bg_active)
        tab.backgroundTintList = activity.getColorStateList(R.color.accent)
        otherTab.setTextColor(activity.resources.getColor(R.color.text_secondary))
        otherTab.background = activity.getDrawable(R.drawable.tab_bg_inactive)
        otherTab.backgroundTintList = activity.getColorStateList(R.color.card_background)
        // allItems is cast to a list of TtsHistoryItem and currentTab to String; other contents
        // would throw ClassCastException here.
        manager.populateHistory(recyclerView, emptyText, allItems.element as List<TtsHistoryItem>, currentTab.element as String, dialog)
    }
}
