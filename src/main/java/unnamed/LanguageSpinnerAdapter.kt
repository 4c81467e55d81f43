/*
 * Holds only the names of the given LanguageItem list, so a spinner position is also the index of
 * that item in the list.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Shows the language names in the spinner and its drop-down in the colours of the current theme.
 */
class LanguageSpinnerAdapter(
    items: List<LanguageItem>,
    panel: SubtitlePanel,
    private val textColor: Int,
    private val bgColor: Int,
    private val dropdownTextColor: Int,
    context: Context
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items.map { it.name }) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    // The closed spinner's view gets textColor, but only when it is a TextView.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        (view as? TextView)?.setTextColor(textColor)
        return view
    }

    // Drop-down rows get dropdownTextColor, and their background is set to bgColor whatever their
    // view type.
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        (view as? TextView)?.setTextColor(dropdownTextColor)
        view.setBackgroundColor(bgColor)
        return view
    }
}
