/*
 * Supplies an OID so that ObjectIdentifier.equals can compare any source by it.
 */
package asn1;

public interface OidSource
{
    AbstractOid getOid();
}
