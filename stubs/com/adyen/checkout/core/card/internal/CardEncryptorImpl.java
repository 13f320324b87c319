// Stand-in for Adyen checkout 2.x card encryption (com.adyen.checkout.core.card.internal, not served).
// Encrypts for real with the JDK's crypto from the session's RSA public key ("exponentHex|modulusHex",
// or base64 X.509 DER). Each field goes as JSON {name: value, "generationtime": ISO-8601 UTC}; a fresh
// AES-256 key encrypts it (CBC) and RSA (PKCS#1 v1.5) wraps the key:
// "$" + base64(wrapped key) + "$" + base64(iv + ciphertext).
package com.adyen.checkout.core.card.internal;

import android.util.Base64;

import com.adyen.checkout.core.card.Card;
import com.adyen.checkout.core.card.EncryptedCard;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CardEncryptorImpl {
    public Callable<EncryptedCard> encryptFields(Card card, Date generationTime, String publicKey) {
        return () -> {
            PublicKey key = parseKey(publicKey);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = iso.format(generationTime);
            return new EncryptedCard(
                    encrypt(key, "number", card.getNumber(), time),
                    encrypt(key, "expiryMonth", String.valueOf(card.getExpiryMonth()), time),
                    encrypt(key, "expiryYear", String.valueOf(card.getExpiryYear()), time),
                    encrypt(key, "cvc", card.getSecurityCode(), time));
        };
    }

    private static PublicKey parseKey(String publicKey) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        int bar = publicKey.indexOf('|');
        if (bar > 0) {
            return factory.generatePublic(new RSAPublicKeySpec(
                    new BigInteger(publicKey.substring(bar + 1).trim(), 16),
                    new BigInteger(publicKey.substring(0, bar).trim(), 16)));
        }
        return factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
    }

    private static String encrypt(PublicKey key, String field, String value, String time)
            throws GeneralSecurityException, JSONException {
        byte[] plain = new JSONObject().put(field, value).put("generationtime", time)
                .toString().getBytes(StandardCharsets.UTF_8);
        byte[] aesKey = new byte[32];
        new SecureRandom().nextBytes(aesKey);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] data = aes.doFinal(plain);
        byte[] iv = aes.getIV();
        byte[] ivData = new byte[iv.length + data.length];
        System.arraycopy(iv, 0, ivData, 0, iv.length);
        System.arraycopy(data, 0, ivData, iv.length, data.length);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        return "$" + Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP)
                + "$" + Base64.encodeToString(ivData, Base64.NO_WRAP);
    }
}
