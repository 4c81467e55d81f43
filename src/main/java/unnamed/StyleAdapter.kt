package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.velnebex.app.R

/**
 * Spinner adapter of the thumbnail styles; the style the manager holds shows in the accent colour
 * in the drop-down.
 */
class StyleAdapter(
    private val items: List<StyleOption>,
    private val manager: ThumbnailManager,
    context: Context
) : ArrayAdapter<StyleOption>(context, android.R.layout.simple_spinner_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = items[position].name
        view.setTextColor(context.resources.getColor(R.color.text_primary, null))
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        val item = items[position]
        view.text = item.name
        val colour = if (item.key.isNotEmpty() && item.key == manager.stylePreset) R.color.accent else R.color.text_primary
        view.setTextColor(context.resources.getColor(colour, null))
        return view
    }
}
