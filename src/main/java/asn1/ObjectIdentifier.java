/*
 * Validates dotted OID strings when constructed and compares them by string value. Any OidSource
 * whose getOid is an ObjectIdentifier is equal when the strings match.
 */
package asn1;

public class ObjectIdentifier extends AbstractOid
{
    // A reasonably paranoid OID validation.

    public String value;

    public ObjectIdentifier(String s)
    {
        boolean valid = false;
        if (
                s.length() >= 3 &&
                        s.charAt(1) == '.' &&
                        s.charAt(0) >= '0' &&
                        s.charAt(0) <= '2'
        )
        {
            boolean onDigit = false;
            // Scans from the end down to index 2, accepting a dot only when a digit follows it;
            // the string is valid only if index 2 is a digit. "1.2.840" passes, while "1.2..3" and
            // "1.2." fail.
            for (int i = s.length() - 1; i >= 2; --i)
            {
                char c = s.charAt(i);
                if ('0' <= c && c <= '9')
                    onDigit = true;
                else if (c == '.' && onDigit == true)
                    onDigit = false;
                else
                {
                    // any other character, or a '.' not followed by a digit, is invalid
                    onDigit = false;
                    break;
                }
            }
            valid = onDigit;
        }

        if (valid)
            value = s;
        else
            throw new IllegalArgumentException("string " + s + " not an OID");
    }

    @Override
    public final boolean equals(Object o)
    {
        return (this == o) || (o instanceof OidSource &&
                (o = ((OidSource)o).getOid()) instanceof ObjectIdentifier &&
                value.equals(((ObjectIdentifier)o).value));
    }

    @Override
    public String toString()
    {
        return value;
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }
}
