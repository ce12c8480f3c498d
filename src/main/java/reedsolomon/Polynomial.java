/*
 * Polynomial whose coefficients are elements of a GaloisField, stored highest degree first and
 * normalized so the leading coefficient is non-zero, except for the zero polynomial {0}. Addition
 * XORs aligned coefficients, so adding and subtracting are one operation. multiplyByMonomial
 * scales each coefficient with field.multiply and shifts by padding zeros. toString prints terms
 * from the highest degree down, writing each non-unit coefficient through field.logTable.
 */
package reedsolomon;

public final class Polynomial {

    public final GaloisField field;

    /**
     * Index i holds the coefficient of x^(length-1-i).
     */
    public final int[] coefficients;

    /**
     * Creates new instance of the {@link Polynomial}.
     *
     * @param coefficients coefficients as ints representing elements of GF(size), arranged
     *            from most significant (highest-power term) coefficient to least
     *            significant
     * @throws IllegalArgumentException if argument is empty
     */
    public Polynomial(final GaloisField field, final int[] coefficients) {
        super();

        // Empty input throws; the zero polynomial is written as {0}.
        if (coefficients.length == 0) throw new IllegalArgumentException();

        this.field = field;
        final int coefficientsLength = coefficients.length;
        // Leading zeros are stripped: {0,0,3,5} becomes {3,5}, and {0,0,0} collapses to {0}.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[] {0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // With no leading zero, the caller's array is kept itself, not copied, so later writes
            // to it change this polynomial.
            this.coefficients = coefficients;
        }
    }

    /**
     * Adds or subtracts this by another.
     *
     * @return sum/difference of this and other
     */
    public Polynomial add(Polynomial other) {

        // Both operands must share one field.
        if (!field.equals(other.field)) throw new IllegalArgumentException(
            "GenericGFPolys do not have same GenericGF field");
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        // Swaps so that largerCoefficients is the longer array and smallerCoefficients the
        // shorter.
        if (smallerCoefficients.length > largerCoefficients.length) {
            final int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        final int[] sumDiff = new int[largerCoefficients.length];
        final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Copy high-order terms only found in higher-degree polynomial's coefficients
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        // Aligns the low-order ends: {1,2,3} plus {4,5} gives lengthDiff 1, so sumDiff is {1, 2^4,
        // 3^5} = {1,6,6}.
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        // The constructor strips leading zeros left when top terms cancel: {3,5} plus {3,1} gives
        // {0,4}, which becomes {4}.
        return new Polynomial(field, sumDiff);
    }

    /**
     * @return this multiplied by monomial coefficient * x^degree
     */
    public Polynomial multiplyByMonomial(final int degree, final int coefficient) {

        if (degree < 0) throw new IllegalArgumentException();
        // A zero coefficient returns the field's zero polynomial at once, so no zero-filled array
        // is built.
        if (coefficient == 0) return field.zero;
        final int[] coefficients = this.coefficients;
        final int size = coefficients.length;
        // The degree extra slots stay zero, which shifts every term up by degree: {3,5} with
        // degree 2 and coefficient c gives {3·c, 5·c, 0, 0}, each product taken by field.multiply.
        final int[] product = new int[degree + size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new Polynomial(field, product);
    }

    /**
     * Relies on the constructor's normalization, under which only {0} has a zero leading
     * coefficient.
     */
    public boolean isZero() {
        return coefficients[0] == 0;
    }

    @Override
    public String toString() {
        // Reserves about eight characters for each non-constant term.
        final StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));

        for (int degree = coefficients.length - 1; degree >= 0; degree--) {

            // Maps the degree back to its array index, with the highest degree at index 0.
            int coefficient = coefficients[coefficients.length - 1 - degree];
            if (coefficient == 0) {
                continue;
            }

            if (coefficient < 0) {
                result.append(" - ");
                coefficient = -coefficient;
            } else {
                if (result.length() > 0) {
                    result.append(" + ");
                }
            }

            // A coefficient of 1 is left out except on the constant term, so {1,1,0} prints x^2 +
            // x.
            if (degree == 0 || coefficient != 1) {
                if (coefficient == 0) {
                    throw new IllegalArgumentException();
                }
                // The logTable entry k is printed as 1 when k is 0, as a when k is 1, and as a^k
                // otherwise.
                final int alphaPower = field.logTable[coefficient];
                if (alphaPower == 0) {
                    result.append('1');
                } else if (alphaPower == 1) {
                    result.append('a');
                } else {
                    result.append("a^");
                    result.append(alphaPower);
                }
            }
            // The constant term gets no x.
            if (degree != 0) {
                if (degree == 1) {
                    result.append('x');
                } else {
                    result.append("x^");
                    result.append(degree);
                }
            }
        }
        return result.toString();
    }

}
