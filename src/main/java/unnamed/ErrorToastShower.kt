/*
 * Shows a fixed error message as a long toast on the owner's activity.
 */
package unnamed

import android.widget.Toast

class ErrorToastShower(
    private val owner: TranslationController,
    private val errorMsg: String
) {

    fun show() {
        Toast.makeText(owner.activity, errorMsg, Toast.LENGTH_LONG).show()
    }
}
