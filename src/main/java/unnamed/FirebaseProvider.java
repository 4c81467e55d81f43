/*
 * Provider whose get picks a factory call by kind. Kind 0 casts arg to String and passes it to
 * ComponentDiscovery.a; any other kind casts arg to FirebaseApp and passes it to
 * FirebaseInstallations.e. An arg of the wrong type throws ClassCastException when get runs.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class FirebaseProvider implements Provider {
    public final int kind;
    public final Object arg;

    public FirebaseProvider(final Object arg, final int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ComponentDiscovery.a((String) this.arg);
            default:
                return FirebaseInstallations.e((FirebaseApp) this.arg);
        }
    }
}
