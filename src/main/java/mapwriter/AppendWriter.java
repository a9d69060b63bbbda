package mapwriter;

import asn1.OidBranch;

/**
 * Utility to append value1 to the builder and put the built string with value2 into the map.
 *
 */
public final class AppendWriter
{
    /**
     * The builder is not replaced here, so its contents remain for the caller.
     */
    public static void appendAndPut(StringBuilder builder, OidBranch value1, AreaRange map, String value2)
    {
        builder.append(value1);
        map.put(builder.toString(), value2);
    }
}
