package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate {
    public final Context context;
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton endIconView;
    public final EndIconLayout endIconManager;

    /**
     * Fields are read from the manager only once, so its textInputLayout and endIconView must
     * already be set when this runs.
     */
    public EndIconDelegate(EndIconLayout endIconManager) {
        this.endIconManager = endIconManager;
        textInputLayout = endIconManager.textInputLayout;
        context = endIconManager.getContext();
        endIconView = endIconManager.endIconView;
    }

    public void initialize() {
    }

    public void release() {
    }

    /**
     * Returning 0 means no resource id is supplied.
     */
    public int getIconDrawableResId() {
        return 0;
    }

    public int getContentDescriptionResId() {
        return 0;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return null;
    }

    public View.OnClickListener getOnIconClickListener() {
        return null;
    }

    public View.OnFocusChangeListener getOnEditFocusChangeListener() {
        return null;
    }

    public TaggedAdapter getAccessibilityDelegate() {
        return null;
    }

    /**
     * Accepts every mode unless a subclass overrides it.
     */
    public boolean isValidEndIconMode(int endIconMode) {
        return true;
    }

    public boolean isDropdownLike() {
        // Only DropdownEndIconDelegate and its subclasses answer true; the answer depends on the
        // type, not on any state.
        return this instanceof DropdownEndIconDelegate;
    }

    public boolean isIconCheckable() {
        return false;
    }

    public void setEditText(EditText editText) {
    }

    public void setAccessibilityInfo(AccessibilityNodeInfoWrapper info) {
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    public void setEndIconChecked(boolean z) {
    }

    public final void hideEndIcon() {
        endIconManager.refreshEndIcon(false);
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
