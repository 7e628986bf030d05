/*
 * Provides elliptic-curve point arithmetic on points held as X, Y and one Z field element, where
 * affine x is X/Z² and y is Y/Z³. add and twice build their results in int[] scratch buffers
 * through FieldOps and NatArith, reusing buffers once their values are consumed, then wrap the
 * results as new points. negate only changes Y. The point at infinity is handled before any
 * arithmetic, and each point these methods build carries this point's normalized flag.
 */
package crypto.ec;

import ecbase.ApiCore;
import ecbase.ECPointBase;
import ecbase.FieldElementBase;

import arith.NatArith;
import arith.NatSect;

public class ProjectivePoint
    extends ECPointBase.Base
{
    public ProjectivePoint(ApiCore curve, FieldElementBase x, FieldElementBase y)
    {
        this(curve, x, y, false);
    }

    public ProjectivePoint(ApiCore curve, FieldElementBase x, FieldElementBase y, boolean withCompression)
    {
        super(curve, x, y);
        // Both coordinates null is accepted, but exactly one null is rejected.
        if ((x == null) != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        // The withCompression argument is stored in normalized and passed on to every point that
        // add, negate and twice build.
        this.normalized = withCompression;
    }

    /**
     * Package-private constructor that takes the Z array as given, with no null check.
     */
    ProjectivePoint(ApiCore curve, FieldElementBase x, FieldElementBase y, FieldElementBase[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);
        this.normalized = withCompression;
    }

    @Override
    public ECPointBase add(ECPointBase b)
    {
        if (isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }
        // This is a reference-identity shortcut only. Equal points held in different objects are
        // caught later, when h and r are both zero.
        if (this == b)
        {
            return twice();
        }
        ApiCore curve = getCurve();
        FieldElement x1 = (FieldElement) x, y1 = (FieldElement) y;
        FieldElement x2 = (FieldElement) b.getXCoord(), y2 = (FieldElement) b.getYCoord();
        FieldElement z1 = (FieldElement) zs[0];
        FieldElement z2 = (FieldElement) b.getZCoord(0);

        int[] tt1 = NatArith.createLong(),
            t2 = NatArith.create(),
            t3 = NatArith.create(),
            t4 = NatArith.create();

        boolean z1IsOne = z1.isOne();
        int[] u2, s2;
        // When Z1 is one, X2 and Y2 need no scaling and their arrays are only read.
        if (z1IsOne)
        {
            u2 = x2.value;
            s2 = y2.value;
        }
        else
        {
            // t3 becomes Z1², then U2 = Z1²·X2 goes into t2, t3 becomes Z1³, and finally S2 =
            // Z1³·Y2.
            FieldOps.square(z1.value, t3);
            FieldOps.multiply(t3, x2.value, t2);
            FieldOps.multiply(t3, z1.value, t3);
            FieldOps.multiply(t3, y2.value, t3);
            u2 = t2;
            s2 = t3;
        }

        boolean z2IsOne = z2.isOne();
        int[] u1, s1;
        if (z2IsOne)
        {
            u1 = x1.value;
            s1 = y1.value;
        }
        else
        {
            // Same scaling applied to this point by Z2: U1 = Z2²·X1 goes into tt1 and S1 = Z2³·Y1
            // into t4.
            FieldOps.square(z2.value, t4);
            FieldOps.multiply(t4, x1.value, tt1);
            FieldOps.multiply(t4, z2.value, t4);
            FieldOps.multiply(t4, y1.value, t4);
            u1 = tt1;
            s1 = t4;
        }

        int[] h = NatArith.create();
        FieldOps.subtract(u1, u2, h);

        // r reuses t2, which may hold U2. This is allowed only because h has already consumed U2
        // on the previous step.
        int[] r = t2;
        FieldOps.subtract(s1, s2, r);

        // Check if b == this or b = -this
        if (NatArith.isZero(h))
        {
            if (NatArith.isZero(r))
            {
                // this == b, i.e. this must be doubled
                return this.twice();
            }

            // this == -b, i.e. the result is the point at infinity
            return curve.getInfinity();
        }

        // hSquared reuses t3, which may hold S2; S2 is no longer needed once r is computed.
        int[] hSquared = t3;
        FieldOps.square(h, hSquared);

        int[] hCubed = NatArith.create();
        FieldOps.multiply(hSquared, h, hCubed);

        // v shares t3 with hSquared, so V = H²·U1 overwrites H² in place; tt1, which may hold U1,
        // is overwritten only after this.
        int[] v = t3;
        FieldOps.multiply(hSquared, u1, v);

        // tt1 receives the unreduced double-width product S1·(−H³); t4, which may hold S1, is free
        // after this.
        FieldOps.negate(hCubed, hCubed);
        NatArith.mul(s1, hCubed, tt1);

        // hCubed becomes 2V − H³, and reduce32 folds in the carry returned by addBothTo.
        FieldOps.reduce32(NatArith.addBothTo(v, v, hCubed), hCubed);

        // X3 = R² − (2V − H³) is built in t4.
        FieldElement x3 = new FieldElement(t4);
        FieldOps.square(r, x3.value);
        FieldOps.subtract(x3.value, hCubed, x3.value);

        // Y3 = (V − X3)·R + S1·(−H³): the product is added into the extended tt1 and reduced once.
        FieldElement y3 = new FieldElement(hCubed);
        FieldOps.subtract(v, x3.value, y3.value);
        FieldOps.multiplyAddToExt(y3.value, r, tt1);
        FieldOps.reduce(tt1, y3.value);

        // Z3 = H·Z1·Z2, skipping each factor that equals one.
        FieldElement z3 = new FieldElement(h);
        if (!z1IsOne)
        {
            FieldOps.multiply(z3.value, z1.value, z3.value);
        }
        if (!z2IsOne)
        {
            FieldOps.multiply(z3.value, z2.value, z3.value);
        }

        FieldElementBase[] zs;
        {
            zs = new FieldElementBase[]{ z3 };
        }

        return new ProjectivePoint(curve, x3, y3, zs, this.normalized);
    }

    @Override
    public ECPointBase negate()
    {
        if (isInfinity())
        {
            return this;
        }
        // Only Y changes; X and the Z array are passed through as given.
        return new ProjectivePoint(curve, x, y.negate(), zs, this.normalized);
    }

    @Override
    public ECPointBase twice()
    {
        if (isInfinity())
        {
            return this;
        }
        ApiCore curve = getCurve();
        FieldElement Y1 = (FieldElement) y;
        // A point with Y equal to zero doubles to the point at infinity.
        if (Y1.isZero())
        {
            return curve.getInfinity();
        }
        FieldElement X1 = (FieldElement) x;
        FieldElement Z1 = (FieldElement) zs[0];
        int[] cc1 = NatArith.create(),
            w1 = NatArith.create(),
            y1 = NatArith.create();
        // y1 = Y_1^2
        FieldOps.square(Y1.value, y1);
        int[] s1 = NatArith.create();
        // s1 = Y_1^4
        FieldOps.square(y1, s1);
        boolean z1IsOne = Z1.isOne();
        // zBound is Z1² when Z1 is not one, and Z1 itself when it is one, since 1² = 1.
        int[] zBound = Z1.value;
        if (!z1IsOne)
        {
            FieldOps.square(zBound, w1);
            zBound = w1;
        }
        // w1 = 3×(X_1+Z_1^2)×(X_1−Z_1^2)
        FieldOps.subtract(X1.value, zBound, cc1);
        FieldOps.add(X1.value, zBound, w1);
        FieldOps.multiply(w1, cc1, w1);
        // addBothTo adds w1 to itself twice, tripling it to 3X² − 3Z⁴. This is 3X² + aZ⁴ with a =
        // −3.
        FieldOps.reduce32(NatArith.addBothTo(w1, w1, w1), w1);

        // y1 = 4×X_1×Y_1^2
        FieldOps.multiply(y1, X1.value, y1);
        FieldOps.reduce32(NatSect.squareN(8, y1, 2, 0), y1);
        // cc1 = 8×Y_1^4
        FieldOps.reduce32(NatSect.squareNMul(8, s1, 3, 0, cc1), cc1);

        // X_3 = w1^2 − 2×y1
        FieldElement x3 = new FieldElement(s1);
        // x3 is built in the s1 buffer, which is free once cc1 has been derived from it.
        FieldOps.square(w1, x3.value);
        FieldOps.subtract(x3.value, y1, x3.value);
        FieldOps.subtract(x3.value, y1, x3.value);
        // Y_3 = (y1 − X_3)×w1 − cc1
        FieldElement y3 = new FieldElement(y1);
        FieldOps.subtract(y1, x3.value, y3.value);
        FieldOps.multiply(y3.value, w1, y3.value);
        FieldOps.subtract(y3.value, cc1, y3.value);
        // Z_3 = 2×Y_1×Z_1
        FieldElement z3 = new FieldElement(w1);
        // z3 reuses w1, so it may be written only after Y3 has finished reading w1.
        FieldOps.twice(Y1.value, z3.value);
        if (!z1IsOne)
        {
            FieldOps.multiply(z3.value, Z1.value, z3.value);
        }
        return new ProjectivePoint(curve, x3, y3, new FieldElementBase[]{ z3 }, this.normalized);
    }
}
