/*
 * Dismisses the export progress dialog and shows a toast with the number of clips saved out of the
 * total, worded differently when the export was cancelled.
 */
package unnamed

import android.widget.Toast
import com.velnebex.app.MainActivity
import kotlin.jvm.internal.Ref

internal fun MainActivity.showExportResult(
    isCancelled: Ref.BooleanRef,
    successCount: Int,
    totalSegments: Int
) {
    progressDialog?.dismiss()
    if (isCancelled.element) {
        Toast.makeText(this, "Export cancelled. Saved $successCount/$totalSegments clips", Toast.LENGTH_LONG).show()
    } else {
        Toast.makeText(this, "Exported $successCount/$totalSegments clips", Toast.LENGTH_LONG).show()
    }
}
