/*
 * Appends characters whose values are code numbers to a caller's StringBuilder. Bytes become a
 * prefix, then five characters per 6-byte group and one per leftover byte. Digit strings go in
 * groups of up to 44, each converted to base 900. Text is first mapped to values below 30 and then
 * packed two per character. Two lookup tables, built at class load, map a character to its
 * position in each alphabet.
 */
package codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Encodes text, digits and bytes into base-900 codeword characters.
// Text is written in one of four sub-modes, switching between them as needed
public final class TextCodec {
    public static final byte[]
            alphabet = new byte[]{},
            alphabetExt = new byte[]{};
    public static final byte[]
            alphabetIndex = new byte[128],
            alphabetExtIndex = new byte[128];

    public static final Charset charset = StandardCharsets.ISO_8859_1;

    static {
        Arrays.fill(alphabetIndex, (byte) -1);
        // Tables start at -1, meaning absent; alphabet bytes at or below zero are skipped.
        for (int i = 0, l = alphabet.length; i < l; ++i) {
            byte c = alphabet[i];
            if (c > 0)
                alphabetIndex[c] = (byte) i;
        }
        Arrays.fill(alphabetExtIndex, (byte) -1);
        for (int i = 0, l = alphabetExt.length; i < l; ++i) {
            byte c = alphabetExt[i];
            if (c > 0)
                alphabetExtIndex[c] = (byte) i;
        }
    }

    public static void encodeBytes(byte[] src, int length, int mode, StringBuilder result) {
        // One prefix for a single byte in mode 0, another for a length divisible by 6, a third for
        // all other lengths.
        if (length == 1 && mode == 0) result.append('\u0391');
        else if (length % 6 == 0) result.append('\u039c');
        else result.append('\u0385');
        int i;
        if (length >= 6) {
            //Encode in 6 byte chunks, each written as 5 base-900 characters
            long temp;
            char c1, c2, c3, c4, c5;
            int x;
            for (i = 0; length - i >= 6; i += 6) {
                temp = 0L;
                for (x = 0; x < 6; ++x)
                    temp = (temp << 8) + (src[i + x] & 0xff);
                c1 = (char) (temp % 900L);
                temp /= 900L;
                c2 = (char) (temp % 900L);
                temp /= 900L;
                c3 = (char) (temp % 900L);
                temp /= 900L;
                c4 = (char) (temp % 900L);
                temp /= 900L;
                c5 = (char) (temp % 900L);
                result.append(c5).append(c4).append(c3).append(c2).append(c1);
            }
        } else {
            i = 0;
        }
        //Encode remaining bytes one character each
        for (; i < length; ++i)
            result.append((char) (src[i] & 0xff));
    }

    public static void decodeDigits(final int startIndex, final int length, final String str, StringBuilder result) {
        StringBuilder temp = new StringBuilder(length / 3 + 1);
        BigInteger bi;
        BigInteger radix = BigInteger.valueOf(900L);
        BigInteger bigInt0 = BigInteger.valueOf(0L);
        for (int i = 0, j; i < length; i += j) {
            temp.setLength(0);
            j = Math.min(44, length - i);

            // Each range must contain only decimal digits, or the BigInteger constructor throws
            // NumberFormatException; 50 digits give groups of 44 and 6.
            bi = new BigInteger("1" + str.substring(startIndex + i, startIndex + i + j)); //Prepend 1 to keep leading zeroes
            // Digits come out least significant first and are reversed below; 1 followed by 44
            // digits is under 900^15 (about 2.06e44), so a group yields at most 15 chars.
            do {
                temp.append((char) bi.mod(radix).intValue());
                bi = bi.divide(radix);
            } while (!bi.equals(bigInt0));
            for (int k = temp.length(); --k >= 0; )
                result.append(temp.charAt(k));
        }
    }

    // Returns the sub-mode in use after the last character
    public static int encodeText(CharSequence src, int startIndex, int length, StringBuilder result, int currentMode) {
        StringBuilder temp = new StringBuilder(length);
        // A character is read before length is checked, so length must be at least 1. i advances
        // only at the bottom, so each continue reprocesses the same character in the new mode.
        // Non-letters from 128 up index past the 128-slot tables and throw.
        for (int i = 0; ; ) {
            int c = src.charAt(startIndex + i), mapping;
            switch (currentMode) {
                case 0: {
                    // Mode 0 holds A to Z as 0 to 25 and space as 26. A lowercase letter emits 27
                    // and moves to mode 1, and a character in the first alphabet emits 28 and
                    // moves to mode 2. Anything else emits 29 plus its index in the second
                    // alphabet.
                    if (isUpperOrSpace((char) c)) {
                        if (c == 32)
                            temp.append('\u001a');
                        else
                            temp.append((char) (c - 65));
                    } else if (isLowerOrSpace((char) c)) {
                        temp.append('\u001b');
                        currentMode = 1;
                        continue;
                    } else if (alphabetIndex[c] != -1) {
                        temp.append('\u001c');
                        currentMode = 2;
                        continue;
                    } else {
                        temp.append('\u001d').append((char) alphabetExtIndex[c]);
                    }
                }
                break;
                case 1: {
                    // An uppercase letter emits 27 and its value but stays in mode 1, e.g. "aBc"
                    // gives 0, 27, 1, 2.
                    if (isLowerOrSpace((char) c)) {
                        if (c == 32)
                            temp.append('\u001a');
                        else
                            temp.append((char) (c - 97));
                    } else if (isUpperOrSpace((char) c)) {
                        temp.append('\u001b');
                        temp.append((char) (c - 65));
                    } else if (alphabetIndex[c] != -1) {
                        temp.append('\u001c');
                        currentMode = 2;
                        continue;
                    } else {
                        temp.append('\u001d').append((char) alphabetExtIndex[c]);
                    }
                }
                break;
                case 2: {
                    // The alphabet lookup runs first, so a space in that alphabet stays here;
                    // otherwise space matches isUpperOrSpace and returns to mode 0.
                    if ((mapping = alphabetIndex[c]) != -1) {
                        temp.append((char) mapping);
                    } else if (isUpperOrSpace((char) c)) {
                        temp.append('\u001c');
                        currentMode = 0;
                        continue;
                    } else if (isLowerOrSpace((char) c)) {
                        temp.append('\u001b');
                        currentMode = 1;
                        continue;
                    } else if ((startIndex + i + 1 < length) && alphabetExtIndex[src.charAt(startIndex + i + 1)] != -1) {
                        temp.append('\u0019');
                        currentMode = 3;
                        continue;
                    } else {
                        temp.append('\u001d').append((char) alphabetExtIndex[c]);
                    }
                }
                break;
                default: {
                    // A character outside the second alphabet emits 29, drops to mode 0 and is
                    // reprocessed there.
                    if ((mapping = alphabetExtIndex[c]) == -1) {
                        temp.append('\u001d');
                        currentMode = 0;
                        continue;
                    }
                    temp.append((char) mapping);
                }
            }
            if (++i >= length)
                break;
        }
        // Pack pairs of values into single characters, padding an odd tail with 29
        int arrayLen = temp.length();
        char c = 0;
        // Each pair becomes first*30 + second, e.g. "ABC" in mode 0 gives values 0, 1, 2, packed
        // as 1 and then 2*30 + 29 = 89 for the odd tail.
        for (int i = 0; i < arrayLen; i++) {
            if (i % 2 != 0) {
                c = (char) (temp.charAt(i) + (c * 30));
                result.append(c);
            } else c = temp.charAt(i);
        }
        if (arrayLen % 2 != 0)
            result.append((char) ((c * 30) + 29));
        return currentMode;

    }

    public static boolean isLowerOrSpace(char c) {
        // Both helpers accept space, so a space leaves mode 0 or mode 1 unchanged.
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isUpperOrSpace(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }

}
