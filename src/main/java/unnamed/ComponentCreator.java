/*
 * Firebase ComponentFactory whose create call chooses what to build from the kind code given at
 * construction. Kind 0 hands the payload, as a Component, to ComponentMonitor. Any other kind
 * treats the payload as a LibraryVersionComponent.VersionExtractor. If the payload's type does not
 * match its kind, create throws ClassCastException.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentCreator implements ComponentFactory{
    public final int kind;
    public final String name;
    public final Object payload;

    public ComponentCreator(String name, Object payload, final int kind_id){
        this.kind = kind_id;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object create(ComponentContainer componentcontainer){
        int kind_id = kind;
        switch (kind_id)
        {
            case 0:
                return ComponentMonitor.a(name, (Component)payload, componentcontainer);

            // Every nonzero kind lands here, so an unexpected code is built as a library-version
            // component.
            default:
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor)payload, componentcontainer);
		}
    }
}
