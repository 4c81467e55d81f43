package unnamed;

import java.io.IOException;
import com.google.android.gms.tasks.Task;

/**
 * Reads an object from a payload.
 */
public interface ks {
    /**
     * @param in Input payload.
     * @throws IOException Error while reading.
     */
    Object read(Task in) throws IOException;
}
