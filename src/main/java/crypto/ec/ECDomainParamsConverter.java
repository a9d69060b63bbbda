/*
 * Converts a JCA ECParameterSpec into a KeyParameterSpec: it builds a prime or binary Curve from
 * the spec's field and coefficients, converts the generator through that curve with the given
 * compression flag, and carries over order, cofactor and seed.
 */
package crypto.ec;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import app.crypto.curve.Curve;
import app.crypto.spec.KeyParameterSpec;

public class ECDomainParamsConverter {
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static KeyParameterSpec toDomainParameters(ECParameterSpec spec, boolean compressed) {
        EllipticCurve curve = spec.getCurve();
        ECField field = curve.getField();
        BigInteger A = curve.getA();
        BigInteger B = curve.getB();

        Curve domain;
        if (field instanceof ECFieldFp) {
            BigInteger p = ((ECFieldFp) field).getP();
            domain = new Curve.PrimeCurve(p, A, B);
        } else {
            // Any field that is not ECFieldFp is cast to ECFieldF2m, so other ECField types throw
            // ClassCastException.
            ECFieldF2m f2m = (ECFieldF2m) field;
            int m = f2m.getM();
            int[] polynomial = f2m.getMidTermsOfReductionPolynomial();
            int k1, k2, k3;
            k2 = 0;
            k3 = 0;
            // A trinomial has one middle term; k2 and k3 stay 0.
            if (polynomial.length == 1) {
                k1 = polynomial[0];
            } else if (polynomial.length == 3) {
                if (polynomial[0] < polynomial[1] && polynomial[0] < polynomial[2]) {
                    k1 = polynomial[0];
                    if (polynomial[1] < polynomial[2]) {
                        k2 = polynomial[1];
                        k3 = polynomial[2];
                    } else {
                        k2 = polynomial[2];
                        k3 = polynomial[1];
                    }
                } else if (polynomial[1] < polynomial[2]) {
                    k1 = polynomial[1];
                    if (polynomial[0] < polynomial[2]) {
                        k2 = polynomial[0];
                        k3 = polynomial[2];
                    } else {
                        k2 = polynomial[2];
                        k3 = polynomial[0];
                    }
                } else {
                    k1 = polynomial[2];
                    if (polynomial[0] < polynomial[1]) {
                        k2 = polynomial[0];
                        k3 = polynomial[1];
                    } else {
                        k2 = polynomial[1];
                        k3 = polynomial[0];
                    }
                }
            } else {
                // Middle-term counts other than 1 or 3 are rejected.
                throw new IllegalArgumentException("Only Trinomials and pentanomials supported");
            }
            domain = new Curve.BinaryCurve(m, k1, k2, k3, A, B);
        }

        ECPoint G = spec.getGenerator();
        BigInteger x = G.getAffineX();
        BigInteger y = G.getAffineY();

        // The int cofactor is widened to BigInteger.
        return new KeyParameterSpec(domain, domain.createPoint(x, y, compressed), spec.getOrder(),
            BigInteger.valueOf(spec.getCofactor()), spec.getCurve().getSeed());
    }
}
