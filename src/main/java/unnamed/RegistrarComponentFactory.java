/*
 * Firebase component factory with no state besides kind, an integer that picks one of nine
 * registrar creation methods, each given the ComponentContainer.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarComponentFactory implements ComponentFactory {
    public final int kind;

    public RegistrarComponentFactory(int i) {
        this.kind = i;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Kinds 0 to 7 map one-to-one: 0 is DefaultUserAgentPublisher, 1 to 4 are
        // ExecutorsRegistrar methods, 5 is FirebaseInstallationsRegistrar, and 6 and 7 are
        // TransportRegistrar.
        switch (this.kind) {
            case 0:
                return DefaultUserAgentPublisher.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.g(componentContainer);
            case 2:
                return ExecutorsRegistrar.e(componentContainer);
            case 3:
                return ExecutorsRegistrar.a(componentContainer);
            case 4:
                return ExecutorsRegistrar.d(componentContainer);
            case 5:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 6:
                return TransportRegistrar.c(componentContainer);
            case 7:
                return TransportRegistrar.b(componentContainer);
            // Any kind above 7, and any negative kind, lands here, so an out-of-range kind still
            // yields a TransportRegistrar component instead of failing.
            default:
                return TransportRegistrar.a(componentContainer);
        }
    }
}
