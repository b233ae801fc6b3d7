package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The password key pair: RSA 1024 made at start. The app gets the public key (Base64 X.509) from
 * /app/getConfigInfo and sends passwords RSA/ECB/PKCS1Padding-encrypted in 117-byte plaintext
 * blocks, the 128-byte cipher blocks joined and Base64-encoded.
 */
public class Rsa {

    private final KeyPair keyPair;

    public Rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Encrypts like the app does (for tests and tools). */
    public String encryptToBase64(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 117) {
                out.write(cipher.doFinal(data, off, Math.min(117, data.length - off)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of an encrypted value, or null when it does not decrypt with this key. */
    public String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            // The MIME decoder also takes the line breaks some Base64 encoders insert.
            byte[] data = Base64.getMimeDecoder().decode(base64);
            if (data.length == 0 || data.length % 128 != 0) return null;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 128) {
                out.write(cipher.doFinal(data, off, 128));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
