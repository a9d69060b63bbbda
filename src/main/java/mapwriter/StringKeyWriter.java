package mapwriter;

/**
 * Utility to append a key to the builder, put the built string with a value into the map, and return a new
 * StringBuilder that starts with key2.
 *
 */
public final class StringKeyWriter
{
    /**
     * The caller's builder is not cleared. The returned builder already holds key2, so the next
     * entry starts from it.
     */
    public static StringBuilder appendEntryChain(StringBuilder builder, String key, AreaRange map, String value, String key2)
    {
        builder.append(key);

        map.put(builder.toString(), value);

        builder = new StringBuilder();

        builder.append(key2);

        return builder;
    }
}
