package unnamed;

public abstract class ReflectiveAccessor extends ReflectionBase implements PropertyAccessor {
    public ReflectiveAccessor() {
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    @Override
    public ReflectiveCallable computeReflected() {
        RefMutableProperties.factory.getClass();
        return this;
    }

    @Override
    public Object getDelegate(Object obj) {
        return ((PropertyAccessor) getReflected()).getDelegate(obj);
    }

    @Override
    public PropertyGetter getGetter() {
        // Only resolves the reflected getter; no getter is returned
        ((PropertyAccessor) getReflected()).getGetter();
        return null;
    }

    public ReflectiveAccessor(Object obj) {
        super(obj);
    }

    public ReflectiveAccessor(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    public abstract Object get(Object receiver);
}
