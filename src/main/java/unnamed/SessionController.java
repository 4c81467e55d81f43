/*
 * Contract for a client built on Play services types. It has a start and stop lifecycle and
 * callbacks for connection progress and sign-out. apply takes an account accessor and a set, and
 * the remaining methods query state, features, tags and id.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface SessionController {
    void apply(IAccountAccessor headers, Set excludedTypes);

    Set getTags();

    void setName(String name);

    boolean isEnabled();

    void start();

    void setCallback(BaseGmsClient.ConnectionProgressReportCallbacks v);

    void stop();

    boolean isActive();

    void setConfig(BaseGmsClient.SignOutCallbacks mode);

    int getState();

    Feature[] getItems();

    String getId();

    boolean isClosed();
}
