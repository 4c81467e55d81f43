package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velnebex.app.R;

/**
 * Counts the custom prompt's characters against its 500 limit; typing a prompt hides the
 * validation hint, since a prompt can stand in for a style.
 */
public final class PromptCharCountWatcher implements TextWatcher {
    public final TextView counter;
    public final ThumbnailManager manager;

    public PromptCharCountWatcher(TextView counter, ThumbnailManager manager) {
        this.counter = counter;
        this.manager = manager;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // A null text counts as 0. length() counts UTF-16 units, so an emoji can count as two.
        int length = text == null ? 0 : text.length();
        // e.g. 12 characters show "12/500".
        this.counter.setText(length + "/500");
        View root = this.manager.rootView;
        // Only a non-empty prompt hides the hint. Clearing the prompt does not show it again.
        if (length > 0 && root != null) {
            View hint = root.findViewById(R.id.thumbnailValidationHint);
            if (hint != null) {
                hint.setVisibility(View.GONE);
            }
        }
    }
}
