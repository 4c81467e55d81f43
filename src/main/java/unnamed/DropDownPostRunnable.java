/*
 * Runnable posted for a DropDownPopup; its mode picks one of two jobs on the popup's list.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class DropDownPostRunnable implements Runnable {
    public final int mode;
    public final DropDownPopup popup;

    public DropDownPostRunnable(DropDownPopup dropDownPopup, int i) {
        this.mode = i;
        this.popup = dropDownPopup;
    }

    @Override
    public final void run() {
        int i = this.mode;
        DropDownPopup dropDownPopup = this.popup;
        switch (i) {
            // Mode 0 hides the list's selection and asks for a new layout; if there is no list
            // yet, it does nothing.
            case 0:
                DropDownListView dropDownListView = dropDownPopup.dropDownList;
                if (dropDownListView != null) {
                    dropDownListView.setListSelectionHidden(true);
                    dropDownListView.requestLayout();
                    return;
                }
                return;
            // Any mode other than 0 lands here, and it acts only while the list is attached to a
            // window.
            default:
                View view = dropDownPopup.dropDownList;
                if (view != null) {
                    WeakHashMap viewMap = v02.a;
                    // Re-show with input method mode 2 when the list has more items than it displays
                    if (view.isAttachedToWindow()
                            && dropDownPopup.dropDownList.getCount()
                                    > dropDownPopup.dropDownList.getChildCount()
                            && dropDownPopup.dropDownList.getChildCount() <= dropDownPopup.listItemLimit) {
                        // Reached, for example, with 30 items, 8 child views and listItemLimit 10;
                        // with 12 child views the limit test fails and the popup is not shown
                        // again.
                        dropDownPopup.mPopup.setInputMethodMode(2);
                        dropDownPopup.show();
                    }
                }
                return;
        }
    }
}
