package unnamed;

/**
 * Base of the MutableLong counter, which uses nothing of it.
 */
public abstract class MutableValue {
}
