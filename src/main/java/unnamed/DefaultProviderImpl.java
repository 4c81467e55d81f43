package unnamed;

/**
 * The default provider singleton that Defaults holds.
 */
public final class DefaultProviderImpl {
    /**
     * The class has no fields, so this one shared instance serves every user.
     */
    public static final DefaultProviderImpl INSTANCE = new DefaultProviderImpl();
}
