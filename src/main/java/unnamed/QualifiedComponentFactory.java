/*
 * Firebase component factory whose kind field chooses which registrar builds the component,
 * passing that registrar the stored Qualified key and the container.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

public final class QualifiedComponentFactory implements ComponentFactory {
    public final int kind;
    public final Qualified qualified;

    public QualifiedComponentFactory(Qualified qualified, int i) {
        this.kind = i;
        this.qualified = qualified;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Kind 0 builds through DefaultHeartBeatController. Every other value, not just 1, falls
        // through to FirebaseMessagingRegistrar.
        switch (this.kind) {
            case 0:
                Qualified qualified = this.qualified;
                return DefaultHeartBeatController.c(qualified, componentContainer);
            default:
                Qualified qualified2 = this.qualified;
                return FirebaseMessagingRegistrar.a(qualified2, componentContainer);
        }
    }
}
