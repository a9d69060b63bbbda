package app.typeadapter;

import java.io.IOException;

import v4.h_2;
import v4.u_2;
import v4.x_2;
import v4.y_2;

public final class HierarchyTypeAdapterFactory implements y_2 {
    public final Class type;
    public final x_2 delegate;

    public HierarchyTypeAdapterFactory(Class type, x_2 delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public <T2> x_2<T2> a(h_2 gson, b5.a_2<T2> type) {
        Class<? super T2> rawType = type.a;
        // Only types assignable to the configured class match, so subtypes are handled and
        // supertypes or unrelated types get null.
        if (!this.type.isAssignableFrom(rawType)) {
            return null;
        }
        return (x_2<T2>) new x_2<Object>() {
            @Override
            public Object a(final c5.a_2 in) throws IOException {
                Object t2 = delegate.a(in);
                // A null result passes through unchanged. A non-null value that is not an instance
                // of the requested raw type throws u_2 naming both classes.
                if (t2 != null && !rawType.isInstance(t2)) {
                    throw new u_2("Expected a " + rawType.getName() + " but was " + t2.getClass().getName());
                }
                return t2;
            }

            @Override
            public void b(final c5.c_2 out, final Object value)
                    throws IOException {
                delegate.b(out, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + type.getName()
                + ",adapter=" + delegate + "]";
    }
}
