/*
 * Shows an error message as a long toast on the manager's activity.
 */
package unnamed

import android.widget.Toast

class ErrorToast(val manager: RecapManager, val errorMsg: String) {
    fun show() { Toast.makeText(manager.activity, errorMsg, Toast.LENGTH_LONG).show() }
}
