package unnamed;

public final class ErrorState {

  // Shared instances; left null when every state has to carry its own cause.
  public static ErrorState uninterrupted;
  public static ErrorState interrupted;
  public final boolean wasInterrupted;
  public final Throwable cause;

  static {
    // With cause generation on, the shared instances stay null so callers never reuse a cause-less
    // state.
    if (FutureBase.GENERATE_CANCELLATION_CAUSES) {
      uninterrupted = null;
      interrupted = null;
    } else {
      uninterrupted = new ErrorState(null, false);
      interrupted = new ErrorState(null, true);
    }
  }

  public ErrorState(Throwable cause, boolean wasInterrupted) {
    this.wasInterrupted = wasInterrupted;
    this.cause = cause;
  }
}
