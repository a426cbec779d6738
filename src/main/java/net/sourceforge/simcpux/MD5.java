/*
 * Hashes the bytes with the platform's MessageDigest and writes each of the 16 result bytes as two
 * hex digits.
 */
package net.sourceforge.simcpux;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex, for WeChat Pay signatures and nonces. */
public class MD5 {

    private MD5() {
    }

    /** The MD5 of buffer as 32 lower-case hex digits. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(buffer);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Writes the high nibble, then the low one. Masking with 0xF drops the sign bits
                // that >> carries, so byte -1 (0xFF) gives "f" and "f".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException("MD5 is not available", e);
        }
    }
}
