/*
 * Wraps one Class object, fixed at construction, in a public field.
 */
package unnamed;

public final class ClassRef {
    public final Class clazz;

    public ClassRef(Class clazz) {
        this.clazz = clazz;
    }
}
