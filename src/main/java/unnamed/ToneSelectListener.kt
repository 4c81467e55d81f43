package unnamed

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * The tone spinner: position 0 ("Default") sends no tone, the others the server's tone, which the
 * spinner shows capitalised.
 */
class ToneSelectListener(private val selectedTone: Ref.ObjectRef<String>, @JvmField val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Lowercased to undo the spinner's capitalisation; an empty string means no tone is sent.
        selectedTone.element = if (position == 0) "" else parent.getItemAtPosition(position).toString().lowercase()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        selectedTone.element = ""
    }
}
