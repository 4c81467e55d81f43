/*
 * Shows the given error message as a long toast on the manager's activity.
 */
package unnamed

import android.widget.Toast

class ShowErrorToast2(private val manager: RecapManager, private val errorMsg: String) {

    fun show() {
        Toast.makeText(manager.activity, errorMsg, Toast.LENGTH_LONG).show()
    }
}
