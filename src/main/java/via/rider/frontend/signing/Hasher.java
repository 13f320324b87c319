/*
 * Turns text into its UTF-8 SHA-256 digest and renders bytes as lowercase hex; SecretGenerator
 * chains the two.
 */
package via.rider.frontend.signing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of a text and its lowercase hex form, for request signing.
 */
final class Hasher {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Hasher() {
    }

    /**
     * Encodes the text as UTF-8 before hashing, so the same text gives the same 32 bytes on every
     * device.
     */
    static byte[] encode(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has SHA-256
            throw new IllegalStateException(e);
        }
    }

    static String hexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift and mask pick the high nibble, and & 0xf also drops the sign of negative
            // bytes; for example, (byte) 0xA5 becomes 'a' then '5'.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
