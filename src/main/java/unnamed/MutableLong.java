package unnamed;

/** An unsynchronized {@code long} wrapper class. */
public final class MutableLong extends MutableValue {
  /**
   * Read and written directly with no locking, so use it from one thread.
   */
  public long count;

  public MutableLong() {}
}
