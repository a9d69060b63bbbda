/*
 * A validated OID that builds child OIDs by appending a dot and sub.
 */
package asn1;

public class OidBranch extends ObjectIdentifier
{
    public OidBranch(String s)
    {
        super(s);
    }

    public OidBranch child(String sub)
    {
        return new OidBranch(value + "." + sub);
    }
}
