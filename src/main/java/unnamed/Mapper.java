/*
 * Single-method function type mapping one object to another, usable as a Kotlin Function.
 */
package unnamed;

public interface Mapper extends kotlin.Function {
    Object invoke(Object source);
}
