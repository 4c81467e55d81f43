package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Ref;

/**
 * The purchase sheet's receipt controls: kind 0 (the picker row) opens the document picker for an
 * image, kind 1 (the preview) drops the picked receipt so another can be picked. The picked Uri
 * goes into the sheet's receipt holder, which the submit button reads.
 */
public final class ReceiptPicker implements View.OnClickListener {
    public final int kind;
    public final PaymentFragment screen;
    public final Ref.ObjectRef receiptRef;
    public final ImageView preview;
    public final LinearLayout pickerButton;
    public final TextView fileNameView;

    public ReceiptPicker(int kind, PaymentFragment screen, Ref.ObjectRef receiptRef, ImageView preview, LinearLayout pickerButton, TextView fileNameView) {
        this.kind = kind;
        this.screen = screen;
        this.receiptRef = receiptRef;
        this.preview = preview;
        this.pickerButton = pickerButton;
        this.fileNameView = fileNameView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ActivityResultLauncher launcher = this.screen.receiptPicker;
                // Without a registered launcher the click does nothing and no picker is recorded
                // as the target.
                if (launcher != null) {
                    this.screen.receiptTarget = this;
                    launcher.launch(new String[]{"image/*"});
                }
                return;
            default:
                // Clearing the holder is what makes the submit go without a receipt; the view
                // steps only bring the picker row back.
                this.receiptRef.element = null;
                this.preview.setImageDrawable(null);
                this.preview.setVisibility(View.GONE);
                this.pickerButton.setVisibility(View.VISIBLE);
                this.fileNameView.setText("No receipt selected");
                return;
        }
    }

    /** The picker's answer; a cancelled pick (null) keeps the earlier receipt. */
    public final void onPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        // The receipt is stored and shown before the name lookup, so a failing query still leaves
        // it picked.
        this.receiptRef.element = uri;
        this.preview.setImageURI(uri);
        this.preview.setVisibility(View.VISIBLE);
        this.pickerButton.setVisibility(View.GONE);
        String name = "Receipt selected";
        // The name falls back to "Receipt selected" when there is no cursor, no row, no
        // display-name column or a null name.
        Cursor cursor = this.screen.activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex("_display_name");
                // A missing column gives index -1, and moveToFirst guards against reading an empty
                // cursor.
                if (cursor.moveToFirst() && index >= 0 && cursor.getString(index) != null) {
                    name = cursor.getString(index);
                }
            } finally {
                // Closed in finally so a failing read does not leave the cursor open.
                cursor.close();
            }
        }
        this.fileNameView.setText(name);
    }
}
