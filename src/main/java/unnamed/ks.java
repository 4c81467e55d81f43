package unnamed;

import java.io.IOException;

/**
 * Reads an object from a payload.
 */
public interface ks {
    /**
     * @param in Input payload.
     * @throws IOException Error while reading.
     */
    Object read(Payload in) throws IOException;
}
