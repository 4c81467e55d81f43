/*
 * ClassCastException for a value that cannot be compared, kept in value.
 */
package unnamed;

public class ComparisonClassCastException extends ClassCastException {
  private static final long serialVersionUID = 0;

  public ComparisonClassCastException(Object value) {
	super("Cannot compare value: " + value);
	this.value = value;
  }

  final Object value;
}
