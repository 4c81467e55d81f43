package unnamed;

/**
 * Base of BaseActionTask, which uses nothing of it.
 */
public abstract class AbstractTask {
}
