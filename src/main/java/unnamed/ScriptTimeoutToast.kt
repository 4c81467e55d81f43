/*
 * Shows a short toast saying that script generation timed out, on the generator's activity.
 */
package unnamed

import android.widget.Toast

class ScriptTimeoutToast(val generator: ScriptGenerator) {
    fun show() { Toast.makeText(generator.activity, "Script generation timed out", Toast.LENGTH_SHORT).show() }
}
