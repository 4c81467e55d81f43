/*
 * Passes context and XML attributes straight to View's inflation constructor; adds no behaviour of
 * its own.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain View base of ThemedView.
 */
public class BaseCustomView extends View {
    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
