/*
 * Base for Kotlin property references whose concrete subclasses implement get: invoking the
 * reference calls get, the reference reports itself as its own reflected callable, and getDelegate
 * and getGetter are forwarded to that reflected property. The constructors pass the bound
 * receiver, owner, name, signature and flags to PropertyReference.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class ReflectiveAccessor extends PropertyReference implements KProperty1 {
    public ReflectiveAccessor() {
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    @Override
    public KCallable computeReflected() {
        return this;
    }

    @Override
    public Object getDelegate(Object obj) {
        return ((KProperty1) getReflected()).getDelegate(obj);
    }

    @Override
    public KProperty1.Getter getGetter() {
        // Only resolves the reflected getter; no getter is returned
        ((KProperty1) getReflected()).getGetter();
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
