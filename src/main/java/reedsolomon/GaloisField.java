/*
 * Builds the power and logarithm tables of a binary Galois field and multiplies nonzero elements
 * by adding their logarithms.
 */
package reedsolomon;

/**
 * The finite field GF(size) built from a primitive polynomial, with log and antilog tables.
 */
public final class GaloisField {

    public final int[] expTable;
    public final int[] logTable;
    public final Polynomial zero;

    public GaloisField(int primitive, int size) {
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                // Doubling with this reduction gives, for size 8 and primitive 11, the powers
                // 1,2,4,3,6,7,5; size must be a power of two for the mask.
                x = (x ^ primitive) & (size - 1);
            }
        }
        for (int i = 0; i < size - 1; i++) {
            // Stopping at size - 1 keeps the wrapped power 1 from overwriting log 0; logTable[0]
            // stays unused.
            logTable[expTable[i]] = i;
        }
        zero = new Polynomial(this, new int[] {0});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // In that field, 6 times 5 gives logs 4+6=10, 10 mod 7 = 3, and the result 3.
        return expTable[(logTable[a] + logTable[b]) % (expTable.length - 1)];
    }
}
