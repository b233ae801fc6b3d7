// Stand-in for the UnionPay TSM add-on's IUPJniInterface, whose methods are native in the vendor SDK (its native
// library cannot load here). Pure Java: unnamed.ServiceRequest uses these five calls for the session-key exchange
// before each request. The key derivation below is this stand-in's own, not the vendor's.
package com.unionpay.tsmservice.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class IUPJniInterface {

    private static String sessionKey;
    private static final Map<String, String> appKeys = new HashMap<>();

    /** Makes a new random session key: 16 random bytes as hex. */
    public static String mSK() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return toHex(key);
    }

    /** Encrypts data with an RSA public key given as Base64 X.509; returns Base64. */
    public static String rER(String publicKey, String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Derives the secret key from the key-exchange reply and the client's key seed (SHA-256, hex). */
    public static String dMG(String data, String seed) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(seed.getBytes("UTF-8"));
            return toHex(digest.digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the session key used for the following requests. */
    public static synchronized void sSK(String key) {
        sessionKey = key;
    }

    /** Registers the session key under an app's package name. */
    public static synchronized void uSKT(String appId, String key) {
        appKeys.put(appId, key);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
