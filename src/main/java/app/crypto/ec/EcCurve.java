package app.crypto.ec;

import java.math.BigInteger;

/**
 * An elliptic curve y^2 + ... = x^3 + a x + b over its field; points are made on it.
 */
public abstract class EcCurve {
    public final BigInteger a;
    public final BigInteger b;

    protected EcCurve(BigInteger a, BigInteger b) {
        this.a = a;
        this.b = b;
    }

    public EcPoint createPoint(BigInteger x, BigInteger y, boolean compressed) {
        return new EcPoint(this, x, y, compressed);
    }
}
