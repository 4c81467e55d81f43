/*
 * Click listener with two modes chosen by the constructor used. Kind 0 checks for a receipt and
 * launches a ReceiptSubmitter job, and kind 1 hands its fields to showClearHistoryDialog. The
 * Object-typed fields hold different types in each mode and onClick casts them back, so what each
 * field means depends on kind.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
	public final int kind;
	public final Object recycler;
	public final Ref.ObjectRef pathRef;
	/**
	 * In kind 0, receiptRef.element must be non-null for the job to launch.
	 */
	public final Ref.ObjectRef receiptRef;
	public final Object target;
	public final Object label;
	public final AlertDialog dialog;

	public ClickHandler(View target, Ref.ObjectRef receiptRef, PaymentFragment recycler, AlertDialog dialog, PurchasePackage label, Ref.ObjectRef pathRef) {
		this.kind = 0;
		this.target = target;
		this.receiptRef = receiptRef;
		this.recycler = recycler;
		this.dialog = dialog;
		this.label = label;
		this.pathRef = pathRef;	}

	public ClickHandler(RecapManager target, Ref.ObjectRef receiptRef, RecyclerView recycler, TextView label, Ref.ObjectRef pathRef, AlertDialog dialog) {
		this.kind = 1;
		this.target = target;
		this.receiptRef = receiptRef;
		this.pathRef = pathRef;
		this.recycler = recycler;
		this.label = label;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				View v = (View) this.target;
				PaymentFragment recycler = (PaymentFragment) this.recycler;
				PurchasePackage label = (PurchasePackage) this.label;
				// The transaction reference is read from the target view's input and trimmed
				// before it is handed to the job.
				final String ref = StringsKt
						.trim((CharSequence) ((EditText) v.findViewById(R.id.transactionRefInput)).getText().toString())
						.toString();

				if (this.receiptRef.element == null) {
					Toast.makeText(recycler.activity, "Please upload receipt", 0).show();
				} else {
					// The job receives the refs themselves rather than their current values, so it
					// sees later changes to the receipt and path.
					CoroutineLauncher.launch(recycler.scope, null, null, new ReceiptSubmitter(v, recycler, this.receiptRef, this.dialog, label, this.pathRef, ref, null), 3);
				}

				return;

			// Only the second constructor sets kind to 1, so this branch receives a RecapManager,
			// a RecyclerView and a TextView.
			default:
				LoadHistoryUiJobKt.showClearHistoryDialog(
						(RecapManager) this.target,
						this.receiptRef,
						this.pathRef,
						(RecyclerView) this.recycler,
						(TextView) this.label,
						this.dialog,
						view);
				return;
		}
	}
}
