package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Stands for the adapter that Gson's TypeAdapters.newTypeHierarchyFactory hands out for a subtype
 * (an anonymous class there): the factory's adapter, checking that what it reads is of the
 * requested type.
 */
public final class HierarchyAdapter extends TypeAdapter {
    public final ExactTypeAdapterFactory factory;
    public final Class requestedType;

    public HierarchyAdapter(ExactTypeAdapterFactory factory, Class requestedType) {
        this.factory = factory;
        this.requestedType = requestedType;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Writes are not checked; any value goes to the factory's adapter.
        factory.adapter.write(out, value);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        Object result = factory.adapter.read(in);
        // Null passes the check; a read value that is not of the requested type fails with its
        // JSON path.
        if (result != null && !requestedType.isInstance(result)) {
            throw new JsonSyntaxException("Expected a " + requestedType.getName() + " but was "
                    + result.getClass().getName() + "; at path " + in.getPreviousPath());
        }
        return result;
    }
}
