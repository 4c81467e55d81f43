/*
 * Holds a cancellation flag and an optional cause; the two shared instances exist only when
 * FutureBase.GENERATE_CANCELLATION_CAUSES is false.
 */
package unnamed;

public final class Cancellation {
   public static Cancellation CANCELLED;
   public static Cancellation NOT_CANCELLED;
   public final boolean cancelled;
   public final Throwable cause;

   static {
      // When causes are generated, both shared instances stay null.
      if (FutureBase.GENERATE_CANCELLATION_CAUSES) {
         CANCELLED = null;
         NOT_CANCELLED = null;
      } else {
         CANCELLED = new Cancellation((Throwable)null, false);
         NOT_CANCELLED = new Cancellation((Throwable)null, true);
      }

   }

   public Cancellation(Throwable cause, boolean cancelled) {
      this.cancelled = cancelled;
      this.cause = cause;
   }
}
