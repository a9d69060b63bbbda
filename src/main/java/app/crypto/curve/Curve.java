/*
 * Gives EcCurve two concrete kinds, each compared by value: a prime curve by p, a and b, and a
 * binary curve by m, the three k terms, a and b. EcPoint.equals compares curves with equals, so
 * points made on two separately built but identical curves are equal.
 */
package app.crypto.curve;

import java.math.BigInteger;
import java.util.Objects;

import app.crypto.ec.EcCurve;

/**
 * The two kinds of field a curve can lie over: a prime field F(p), or a binary field F(2^m) with a
 * reduction polynomial x^m + x^k3 + x^k2 + x^k1 + 1 (k2 = k3 = 0 for a trinomial).
 */
public abstract class Curve extends EcCurve {

    protected Curve(BigInteger a, BigInteger b) {
        super(a, b);
    }

    public static class PrimeCurve extends Curve {
        public final BigInteger p;

        public PrimeCurve(BigInteger p, BigInteger a, BigInteger b) {
            super(a, b);
            this.p = p;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false, and a PrimeCurve never
            // equals a BinaryCurve even with the same a and b.
            if (!(o instanceof PrimeCurve)) return false;
            PrimeCurve c = (PrimeCurve) o;
            return p.equals(c.p) && a.equals(c.a) && b.equals(c.b);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, so equal curves hash alike.
            return Objects.hash(p, a, b);
        }
    }

    public static class BinaryCurve extends Curve {
        public final int m;
        public final int k1;
        public final int k2;
        public final int k3;

        public BinaryCurve(int m, int k1, int k2, int k3, BigInteger a, BigInteger b) {
            super(a, b);
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BinaryCurve)) return false;
            BinaryCurve c = (BinaryCurve) o;
            return m == c.m && k1 == c.k1 && k2 == c.k2 && k3 == c.k3 && a.equals(c.a) && b.equals(c.b);
        }

        @Override
        public int hashCode() {
            return Objects.hash(m, k1, k2, k3, a, b);
        }
    }
}
