package mapwriter;

/**
 * Utility to put a (key1 and value1), and (key2 and value2) pair entry into the map, and return a new
 * StringBuilder.
 *
 */
public final class PairWriter
{
    /**
     * Entries are put in argument order. The result is always a new empty builder.
     */
    public static StringBuilder putPairs(AreaRange map, String key1, String value1, String key2, String value2)
    {
        map.put(key1, value1);
        map.put(key2, value2);

        StringBuilder builder;

        builder = new StringBuilder();

        return builder;
    }
}
