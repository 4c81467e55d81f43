/*
 * Contract for a factory that returns a TypeAdapter, given a Gson instance and a TypeToken.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface HandlerProvider {
    TypeAdapter createHandler(Gson actionJson, TypeToken action);
}
