package unnamed;

/**
 * Marker interface of the AbstractDoubleList and FloatListBase skeletons.
 */
public interface FloatSequence {
}
