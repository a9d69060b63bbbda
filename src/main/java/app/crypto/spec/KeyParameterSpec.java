/*
 * Carries an elliptic curve and a base point as an AlgorithmParameterSpec, with equality and
 * hashing based on those two values alone.
 */
package app.crypto.spec;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

import app.crypto.ec.EcCurve;
import app.crypto.ec.EcPoint;

public class KeyParameterSpec implements AlgorithmParameterSpec {
    public EcCurve curve;
    public EcPoint point;

    /**
     * The order, cofactor and seed arguments play no part in equals or hashCode.
     */
    public KeyParameterSpec(
            EcCurve curve,
            EcPoint point,
            BigInteger order,
            BigInteger cofactor,
            byte[] seed) {
        this.curve = curve;
        this.point = point;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so comparing with null returns false.
        if (!(o instanceof KeyParameterSpec)) return false;
        KeyParameterSpec s = (KeyParameterSpec) o;
        return curve.equals(s.curve) && point.equals(s.point);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes depends only on curve and point, which keeps hashCode consistent
        // with equals.
        return curve.hashCode() ^ point.hashCode();
    }
}
