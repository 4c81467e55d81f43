package unnamed;

/** ValueConsumer accepts a single value. */
public interface ValueConsumer {
  /**
   * accept accepts a single value.
   */
  void accept(Object value);
}
