/*
 * Supplies a Gson type adapter in one of two modes chosen by kind. With 0 it matches only the
 * exact raw class given; otherwise it matches that class and every subtype. The fields are fixed
 * at construction, and toString names the mode.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class ExactTypeAdapterFactory implements TypeAdapterFactory {
    public final TypeAdapter adapter;
    public final int kind;
    public final Class type;

    public ExactTypeAdapterFactory(Class cls, TypeAdapter handlerAdapter, int i) {
        this.kind = i;
        this.type = cls;
        this.adapter = handlerAdapter;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "Factory[type=" + this.type.getName() + ",adapter=" + this.adapter + "]";
            default:
                return "Factory[typeHierarchy=" + this.type.getName() + ",adapter=" + this.adapter + "]";
        }
    }

    @Override // com.google.gson.TypeAdapterFactory
    public final TypeAdapter create(Gson lookupContext, TypeToken typeToken) {
        switch (this.kind) {
            case 0:
                if (typeToken.getRawType() == this.type) {
                    return this.adapter;
                }
                return null;
            default:
                // Any kind other than 0 takes this path, and a matching subtype gets a new
                // HierarchyAdapter built from this factory and the actual raw class.
                Class rawType = typeToken.getRawType();
                if (!this.type.isAssignableFrom(rawType)) {
                    return null;
                }
                return new HierarchyAdapter(this, rawType);
        }
    }
}
