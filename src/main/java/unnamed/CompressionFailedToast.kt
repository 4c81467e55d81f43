/*
 * Shows a long toast on the owner's activity saying that compression failed.
 */
package unnamed

import android.widget.Toast

internal class CompressionFailedToast {
    private val owner: RecapManager

    constructor(owner: RecapManager) {
        this.owner = owner
    }

    suspend fun run() {
        Toast.makeText(this.owner.activity, "Compression failed. Try shorter video.", Toast.LENGTH_LONG).show()
    }
}
