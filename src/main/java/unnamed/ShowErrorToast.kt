/*
 * Shows msg as a long-duration toast over this activity.
 */
package unnamed

import android.widget.Toast

internal fun androidx.appcompat.app.AppCompatActivity.`ShowErrorToast`(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}
