/*
 * Holds the shared default strategy and provider singletons as static constants.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultStrategyImpl defaultStrategy = DefaultStrategyImpl.INSTANCE;
    public static final DefaultProviderImpl defaultProvider = DefaultProviderImpl.INSTANCE;
}
