/*
 * The one-argument constructor passes a null attribute set on to the two-argument one, which
 * defers to BaseCustomView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class ThemedView extends BaseCustomView {
   public ThemedView(Context context) {
      this(context, null);
   }

   public ThemedView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
