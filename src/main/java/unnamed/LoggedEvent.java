/*
 * Immutable record of one logged transport event. The constructor stores each value as given, with
 * no checks, so code may be null and autoMetadata keeps the same map reference.
 */
package unnamed;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Map;

/**
 * Stands for datatransport's EventInternal as its AutoValue builder makes it (that class is not
 * public).
 */
public final class LoggedEvent {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    /**
     * eventMillis and uptimeMillis are separate readings; neither is derived from the other here.
     */
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> autoMetadata;

    public LoggedEvent(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis,
            long uptimeMillis, Map<String, String> autoMetadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = autoMetadata;
    }
}
