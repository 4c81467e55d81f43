/*
 * Static pass-throughs to WindowInsets.Builder and View.setTransitionVisibility, each forwarding
 * one call unchanged. Callers must run on a platform level that provides these APIs before using
 * them.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
   public static WindowInsets.Builder createBuilder() {
      return new WindowInsets.Builder();
   }

   public static WindowInsets.Builder createBuilderFrom(WindowInsets insets) {
      // The new builder starts with every inset value copied from the given insets.
      return new WindowInsets.Builder(insets);
   }

   public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setMandatorySystemGestureInsets(insets);
   }

   public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setStableInsets(insets);
   }

   public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemGestureInsets(insets);
   }

   public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setSystemWindowInsets(insets);
   }

   public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
      builder.setTappableElementInsets(insets);
   }

   /**
    * The visibility comes first and the view second, the reverse of the call being made.
    */
   public static void setViewTransitionVisibility(int visibility, View view) {
      view.setTransitionVisibility(visibility);
   }
}
