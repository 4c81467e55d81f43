package unnamed;

public abstract class TaskBase {

  /** Optional hook; does nothing by default. */
  public void prepare() {
  }

  /**
   * Subclasses do their work here; prepare may run first, as a hook that by default does nothing.
   */
  public abstract void execute();
}
