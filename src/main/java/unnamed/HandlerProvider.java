package unnamed;

/**
 * Builds an ActionHandler for an action from its JSON form.
 */
public interface HandlerProvider {
    ActionHandler createHandler(ActionJson actionJson, ActionSpec action);
}
