/*
 * Joins ExecutorService and AutoCloseable so one type can be used in try-with-resources.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface ExecutorServiceHolder extends ExecutorService, AutoCloseable {
}
