package unnamed;

/**
 * Base marker interface of MediaSourceMarker.
 */
public interface MarkerBase {
}
