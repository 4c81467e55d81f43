package unnamed;

/**
 * The default strategy singleton that Defaults holds.
 */
public final class DefaultStrategyImpl {
    /**
     * The class has no fields, so this one shared instance serves every user.
     */
    public static final DefaultStrategyImpl INSTANCE = new DefaultStrategyImpl();
}
