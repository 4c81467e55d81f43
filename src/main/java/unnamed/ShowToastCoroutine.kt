/*
 * Shows a message as a long toast on the script generator's activity.
 */
package unnamed

import android.widget.Toast

class ShowToastCoroutine(
    private val scriptGenerator: ScriptGenerator,
    private val errorMsg: String
) {
    operator fun invoke() {
        Toast.makeText(scriptGenerator.activity, errorMsg, Toast.LENGTH_LONG).show()
    }
}
