// Stand-in for the ad SDK's value-set builder (package valueset), which packs call arguments for its Bridge interfaces.
package valueset;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public final class ValueSetBuilder {

    /** A value set with no entries: every int reads 0, every object null. */
    public static final ValueSet EMPTY_VALUES = new ValueSetBuilder(0).build();

    /** A bridge that answers every call with null. */
    public static final Bridge EMPTY_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int type, ValueSet args, Class<T> clazz) {
            return null;
        }

        @Override
        public ValueSet values() {
            return EMPTY_VALUES;
        }
    };

    public final Map<Integer, Object> entries;

    private ValueSetBuilder(int capacity) {
        entries = new HashMap<>(Math.max(capacity, 1));
    }

    public static ValueSetBuilder create(int capacity) {
        return new ValueSetBuilder(capacity);
    }

    public static ValueSetBuilder builder() {
        return new ValueSetBuilder(4);
    }

    public ValueSetBuilder putInt(int key, int value) {
        entries.put(key, value);
        return this;
    }

    public ValueSet build() {
        final Map<Integer, Object> values = new HashMap<>(entries);
        return new ValueSet() {
            @Override
            public int intValue(int key) {
                Object v = values.get(key);
                return v instanceof Number ? ((Number) v).intValue() : 0;
            }

            @Override
            public float floatValue(int key) {
                Object v = values.get(key);
                return v instanceof Number ? ((Number) v).floatValue() : 0f;
            }

            @Override
            public boolean booleanValue(int key) {
                Object v = values.get(key);
                return v instanceof Boolean && (Boolean) v;
            }

            @Override
            public <T> T objectValue(int key, Class<T> clazz) {
                Object v = values.get(key);
                return clazz.isInstance(v) ? clazz.cast(v) : null;
            }
        };
    }
}
