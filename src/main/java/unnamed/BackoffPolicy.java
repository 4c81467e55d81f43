/*
 * Names two backoff modes, exponential and linear; no behaviour is attached here.
 */
package unnamed;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
