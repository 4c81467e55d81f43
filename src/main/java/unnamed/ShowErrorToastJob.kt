/*
 * Shows an error message to the user as a long toast.
 */
package unnamed

import android.widget.Toast

fun RecapManager.showErrorToastJob(errorMsg: String) {
    Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
}
