/*
 * Concatenates the truncated timestamp, the version name and the Android ID, then hashes the text
 * with Hasher.
 */
package via.rider.frontend.signing;

/**
 * Per-request secret of the signature: a hash of the request's client timestamp (whole seconds),
 * the app version and the Android ID, so it changes with every request and every install.
 */
final class SecretGenerator {

    private SecretGenerator() {
    }

    static String generateSecret(double timestamp, String versionName, String androidId) {
        // The cast drops the fraction, so 12.9 becomes 12 before concatenation.
        return Hasher.hexString(Hasher.encode(((long) timestamp) + versionName + androidId));
    }
}
