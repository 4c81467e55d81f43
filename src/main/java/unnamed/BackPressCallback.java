package unnamed;

import android.app.AlertDialog;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.velnebex.app.HomeActivity;
import com.velnebex.app.MainActivity;

/**
 * The back key of the two activities. Kind 1 (HomeActivity): from a tool it returns to the home
 * screen, from the home screen it closes the app. Kind 2 (MainActivity): with the editor open it
 * asks before leaving, since the edits are lost (DialogClickListener's default kind clears the
 * editor and finishes); without an editor it just closes.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final AppCompatActivity activity;

    public BackPressCallback(AppCompatActivity activity, int kind) {
        // Enabled from the start, so it takes every back press while registered.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 1: {
                HomeActivity home = (HomeActivity) this.activity;
                // homeVisible means the home screen is showing, so back leaves the app.
                if (home.homeVisible) {
                    home.finish();
                } else {
                    home.showHome();
                }
                return;
            }
            default: {
                MainActivity editor = (MainActivity) this.activity;
                // With no editor there are no edits to lose, so no dialog is shown.
                if (!editor.editorInflated) {
                    editor.finish();
                    return;
                }
                // "Stay" has no listener and only closes the dialog; "Leave" uses
                // DialogClickListener kind 6.
                new AlertDialog.Builder(editor).setTitle("Leave Editor?").setMessage("Your edits will be lost.")
                        .setPositiveButton("Leave", new DialogClickListener(editor, 6))
                        .setNegativeButton("Stay", null).show();
                return;
            }
        }
    }
}
