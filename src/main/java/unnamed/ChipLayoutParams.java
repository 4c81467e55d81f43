/*
 * LinearLayout.LayoutParams subclass whose three constructors pass width and height, XML
 * attributes, or an existing params object straight to the parent class.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ChipLayoutParams extends LinearLayout.LayoutParams {
    public ChipLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public ChipLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChipLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
