/*
 * Checks the request-signing helpers. The hex digest of a fixed input is pinned, and the tests
 * show that signatures and secrets depend only on whole seconds while the device id changes the
 * signature.
 */
package via.rider.frontend.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RequestSignerTest {

    @Test
    public void signatureIsTheSha256OfSecretDeviceAndWholeSeconds() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Hasher.hexString(Hasher.encode("abc")));
        // 1700000000.9 signs the same as the string "1700000000", so the fraction is dropped
        // rather than rounded up.
        assertEquals(RequestSigner.generate("s", "device", "1700000000"),
                RequestSigner.generate("s", "device", 1700000000.9));
        assertNotEquals(RequestSigner.generate("s", "device", 1700000000.0),
                RequestSigner.generate("s", "other-device", 1700000000.0));
        // Times .2 and .7 within the same second must produce the same secret.
        assertEquals(SecretGenerator.generateSecret(1700000000.2, "1.0", "device"),
                SecretGenerator.generateSecret(1700000000.7, "1.0", "device"));
    }
}
