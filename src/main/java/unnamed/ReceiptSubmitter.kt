/*
 * Submits a payment receipt from a sheet. The image at receiptUri is copied into a cache file, and
 * then the package id, selected method, transaction reference and that file are sent through
 * fragment.sendPurchaseRequest on the IO dispatcher. The submit button stays disabled while this
 * runs. A non-null result dismisses the dialog and launches a refresh, while a null result or any
 * exception re-enables the button for another try. ReceiptSubmitter wraps the same call as a
 * suspend lambda so it can be launched on a coroutine scope.
 */
package unnamed

import android.app.AlertDialog
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.velnebex.app.R
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiptSubmitter(
    private val sheetView: View,
    private val fragment: PaymentFragment,
    private val receiptUri: ObjectRef<Uri?>,
    private val dialog: AlertDialog,
    private val pkg: PurchasePackage,
    private val selectedMethodId: ObjectRef<String>,
    private val transactionRef: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        submitReceipt(sheetView, fragment, receiptUri, dialog, pkg, selectedMethodId, transactionRef)
}

suspend fun submitReceipt(
    sheetView: View,
    fragment: PaymentFragment,
    receiptUri: ObjectRef<Uri?>,
    dialog: AlertDialog,
    pkg: PurchasePackage,
    selectedMethodId: ObjectRef<String>,
    transactionRef: String
) {
    val btn = sheetView.findViewById<Button>(R.id.submitPurchaseBtn)!!
    try {
        btn.isEnabled = false
        btn.text = "Submitting..."
        // receiptUri.element must be set before this runs; if it is null the line throws, and the
        // catch turns that into an error toast.
        val inputStream = fragment.activity.contentResolver.openInputStream(receiptUri.element!!)
        val receiptFile = File(fragment.activity.cacheDir, "receipt_" + System.currentTimeMillis() + ".jpg")
        // If the resolver returns no stream, the receipt file is still created empty and sent as
        // is.
        FileOutputStream(receiptFile).use { out ->
            if (inputStream != null) {
                IoUtils.copyStream(inputStream, out)
            }
        }
        inputStream?.close()
        val result = withContext(Dispatchers.IO) {
            fragment.sendPurchaseRequest(pkg.id, selectedMethodId.element, transactionRef, receiptFile)
        }
        if (result != null) {
            Toast.makeText(fragment.activity, "Submitted! Waiting for verification.", Toast.LENGTH_LONG).show()
            dialog.dismiss()
            // The refresh is launched on the fragment's scope as a separate coroutine, so this
            // function returns without waiting for it.
            fragment.scope.launch {
                fragment.refreshAfterSubmit()
            }
        } else {
            Toast.makeText(fragment.activity, "Failed to submit. Try again.", Toast.LENGTH_SHORT).show()
            btn.isEnabled = true
            btn.text = "Submit"
        }
    } catch (e: Exception) {
        e.message
        AppUtils.showToast("Error: ", e.message, fragment.activity, Toast.LENGTH_SHORT)
        btn.isEnabled = true
        btn.text = "Submit"
    }
}
