package unnamed;

/**
 * Base of the AbstractDoubleList and FloatListBase skeletons (protobuf primitive-list-like); they
 * use nothing of it.
 */
public abstract class AbstractFloatCollection {
}
