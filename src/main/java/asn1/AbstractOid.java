package asn1;

/**
 * Abstract base class for OIDs.
 */
public abstract class AbstractOid implements OidSource
{
    @Override
    public AbstractOid getOid()
    {
        // An OID is its own source, so no conversion happens.
        return this;
    }
}
