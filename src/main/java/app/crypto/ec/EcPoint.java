package app.crypto.ec;

import java.math.BigInteger;
import java.util.Objects;

/**
 * A point in affine coordinates on a curve; compression only changes how it would be encoded.
 */
public class EcPoint {
    public final EcCurve curve;
    public final BigInteger x;
    public final BigInteger y;
    public final boolean compressed;

    public EcPoint(EcCurve curve, BigInteger x, BigInteger y, boolean compressed) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.compressed = compressed;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EcPoint)) return false;
        EcPoint p = (EcPoint) o;
        return curve.equals(p.curve) && Objects.equals(x, p.x) && Objects.equals(y, p.y);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
