/*
 * Gson factory that applies one delegate adapter to a base type and all of its subtypes. It
 * declines unrelated types, and on read checks that the delegate returned an instance of the
 * requested type. Writing goes straight to the delegate.
 */
package app.typeadapter;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class HierarchyTypeAdapterFactory implements TypeAdapterFactory {
    public final Class type;
    public final TypeAdapter delegate;

    public HierarchyTypeAdapterFactory(Class type, TypeAdapter delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> type) {
        Class<? super T2> rawType = type.getRawType();
        // Returning null lets Gson try its next factory for types outside this hierarchy.
        if (!this.type.isAssignableFrom(rawType)) {
            return null;
        }
        return (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override
            public Object read(final JsonReader in) throws IOException {
                Object t2 = delegate.read(in);
                // The delegate may return any type in the hierarchy, so a value of the wrong
                // subtype is rejected; null passes through.
                if (t2 != null && !rawType.isInstance(t2)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName() + " but was " + t2.getClass().getName());
                }
                return t2;
            }

            @Override
            public void write(final JsonWriter out, final Object value)
                    throws IOException {
                delegate.write(out, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + type.getName()
                + ",adapter=" + delegate + "]";
    }
}
