/*
 * After each edit, the watcher calls the TextInputLayout's u, and calls n and v when q and y are
 * set. It then compares the EditText's line count with the last count it saw. When lines are
 * removed, it resets the EditText's minimum height to the layout's w0.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

public final class LineCountTextWatcher implements TextWatcher {
    public final EditText editText;
    public final TextInputLayout inputLayout;
    /**
     * Seeded in the constructor, so the first edit is compared against the starting count.
     */
    public int lastLineCount;

    public LineCountTextWatcher(TextInputLayout textInputLayout, EditText editText) {
        this.inputLayout = textInputLayout;
        this.editText = editText;
        this.lastLineCount = editText.getLineCount();
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        TextInputLayout textInputLayout = this.inputLayout;
        textInputLayout.u(!textInputLayout.D0, false);
        if (textInputLayout.q) {
            textInputLayout.n(editable);
        }
        if (textInputLayout.y) {
            textInputLayout.v(editable);
        }
        EditText editText = this.editText;
        int lineCount = editText.getLineCount();
        int i = this.lastLineCount;
        // Only a change in line count does work. Example: going from 3 lines to 2 resets the
        // minimum height, while going from 2 to 3 only records 3.
        if (lineCount != i) {
            // When lines were removed, restore the layout's minimum height
            if (lineCount < i) {
                WeakHashMap weakHashMap = v02.a;
                // Checked first, so setMinimumHeight is called only when the value actually
                // differs.
                if (editText.getMinimumHeight() != textInputLayout.w0) {
                    editText.setMinimumHeight(textInputLayout.w0);
                }
            }
            this.lastLineCount = lineCount;
        }
    }

    /**
     * Only afterTextChanged reacts; this hook and onTextChanged are left empty.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
