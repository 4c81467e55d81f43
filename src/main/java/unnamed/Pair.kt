package unnamed

import java.io.Serializable

/**
 * A pair of values.
 * @property first The first value in the pair.
 * @property second The second value in the pair.
 */
public data class Pair<out First, out Second>(val first: First, val second: Second) : Serializable
{
    /**
     * Returns a string representation of this pair.
     * The string representation consists of the string representations of [first] and [second]
     * enclosed in parentheses.
     */
    override fun toString(): String {
        // For example, a pair of 1 and "a" prints as (1, a).
        return "($first, $second)"
    }
}
