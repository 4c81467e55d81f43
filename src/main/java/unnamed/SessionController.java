package unnamed;

import java.util.Set;

public interface SessionController {
    void apply(AccountAccessor headers, Set excludedTypes);

    Set getTags();

    void setName(String name);

    boolean isEnabled();

    void start();

    void setCallback(FontCallback v);

    void stop();

    boolean isActive();

    void setConfig(SignOutListener mode);

    int getState();

    ApiFeature[] getItems();

    String getId();

    boolean isClosed();
}
