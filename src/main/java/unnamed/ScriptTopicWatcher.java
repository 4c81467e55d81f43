/*
 * Keeps a character counter under the script topic field up to date. Only afterTextChanged does
 * any work: it reads the length of the edited text and writes it into the scriptTopicCount view
 * found under the given root.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velnebex.app.R;

/**
 * Watches the script topic input; kind 0 shows the topic's length in the counter under it.
 */
public final class ScriptTopicWatcher implements TextWatcher {
    public final int kind;
    public final View root;

    public ScriptTopicWatcher(View root, int kind) {
        this.kind = kind;
        this.root = root;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every kind falls into the single default branch.
        switch (this.kind) {
            default:
                // The counter is looked up on each change rather than cached, and if it is not
                // found under root the update is skipped.
                TextView counter = (TextView) this.root.findViewById(R.id.scriptTopicCount);
                if (counter != null) {
                    // A null editable counts as 0, and ten typed letters show "10 characters".
                    counter.setText((editable != null ? editable.length() : 0) + " characters");
                }
                return;
        }
    }

    /**
     * The other two callbacks stay empty because the count only needs the finished text.
     */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
