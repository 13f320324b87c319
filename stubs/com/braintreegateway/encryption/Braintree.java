// Stand-in for Braintree client-side encryption (com.braintreegateway.encryption.Braintree, not
// served). Encrypts for real with the JDK's crypto from the RSA public key the app passes (base64,
// X.509 or PKCS#1 DER): a fresh AES-256 key encrypts the value (CBC), RSA (PKCS#1 v1.5) wraps the
// key. Result: "$" + base64(wrapped key) + "$" + base64(iv + ciphertext).
package com.braintreegateway.encryption;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Braintree {
    private final String publicKey;

    public Braintree(String publicKey) {
        this.publicKey = publicKey;
    }

    public String encrypt(String value) throws BraintreeEncryptionException {
        try {
            byte[] aesKey = new byte[32];
            new SecureRandom().nextBytes(aesKey);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            byte[] data = aes.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] iv = aes.getIV();
            byte[] ivData = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, ivData, 0, iv.length);
            System.arraycopy(data, 0, ivData, iv.length, data.length);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, rsaKey());
            return "$" + Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP)
                    + "$" + Base64.encodeToString(ivData, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new BraintreeEncryptionException("Could not encrypt", e);
        }
    }

    private PublicKey rsaKey() throws GeneralSecurityException {
        byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        try {
            return factory.generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException notX509) {
            // PKCS#1 RSAPublicKey: SEQUENCE { INTEGER modulus, INTEGER exponent }
            int[] pos = {0};
            readHeader(der, pos, 0x30);
            BigInteger modulus = new BigInteger(readValue(der, pos, 0x02));
            BigInteger exponent = new BigInteger(readValue(der, pos, 0x02));
            return factory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
        }
    }

    private static int readHeader(byte[] der, int[] pos, int tag) throws GeneralSecurityException {
        if ((der[pos[0]++] & 0xff) != tag) throw new GeneralSecurityException("Unexpected DER tag");
        int len = der[pos[0]++] & 0xff;
        if (len > 0x80) {
            int n = len - 0x80;
            len = 0;
            while (n-- > 0) len = (len << 8) | (der[pos[0]++] & 0xff);
        }
        return len;
    }

    private static byte[] readValue(byte[] der, int[] pos, int tag) throws GeneralSecurityException {
        int len = readHeader(der, pos, tag);
        byte[] value = new byte[len];
        System.arraycopy(der, pos[0], value, 0, len);
        pos[0] += len;
        return value;
    }
}
