package mapwriter;

import asn1.OidBranch;

/**
 * Utility to append a key and value1 to the builder, put the built string with value2 into the map, and return a new
 * StringBuilder.
 *
 */
public final class ObjectKeyWriter
{
    /**
     * The caller's builder keeps key and value1, and the caller goes on with the returned empty
     * builder. A null value1 appends "null".
     */
    public static StringBuilder appendKeyAndPut(StringBuilder builder, final String key, OidBranch value1, AreaRange map, String value2)
    {
        builder.append(key);
        builder.append(value1);
        map.put(builder.toString(), value2);

        builder = new StringBuilder();

        return builder;
    }
}
