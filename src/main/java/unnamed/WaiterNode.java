package unnamed;

/**
 * Stands for Guava's AbstractFuture.Waiter (private there): a thread waiting on a future, the type
 * FutureAtomicHelper's waiter operations take.
 */
public final class WaiterNode {
}
