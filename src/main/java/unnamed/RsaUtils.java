/*
 * Encrypts bytes with an RSA public key given as Base64 text, using PKCS#1 v1.5 padding, and
 * offers a wrapper that takes a string and returns Base64 ciphertext. The input is encrypted in
 * blocks of at most 117 bytes, and the cipher blocks are joined in order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA utilties
 *
 */
public class RsaUtils {
    /**
     * 使用public_key进行加密
     *
     * @param srcData 原文数据
     * @param pubkey  only the public key is needed
     * @return 加密后的数据
     * @throws Exception RSA加密错误
     */
    public static byte[] encryptByPublicKey(byte[] srcData, String pubkey)
            throws Exception {
        // base64 decode key
        byte[] keyBytes = StringBase64.decodeBase64(pubkey);
        // The decoded key must be a DER X.509 SubjectPublicKeyInfo structure.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int inputLen = srcData.length;
        int offLen = 0;// 偏移量
        int i = 0;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offLen > 0) {
            byte[] cache;
            // PKCS#1 v1.5 padding takes 11 bytes, so 117 is the largest block a 1024-bit key can
            // hold. For example, 300 bytes are encrypted as 117, 117 and 66 bytes, giving three
            // cipher blocks.
            if (inputLen - offLen > 117) {
                cache = cipher.doFinal(srcData, offLen, 117);
            } else {
                cache = cipher.doFinal(srcData, offLen, inputLen - offLen);
            }
            out.write(cache, 0, cache.length);
            i++;
            offLen = 117 * i;
        }

        byte[] encryptedData = out.toByteArray();
        out.close();

        return encryptedData;
    }

    public static String encryptToBase64(String passwd, String pubkey) {
        try {
            // getBytes uses the platform default charset, so the same text can give different
            // bytes on platforms with different defaults.
            byte[] encryptedData = encryptByPublicKey(passwd.getBytes(), pubkey);
            String encode = StringBase64.encodeBase64(encryptedData);
            return encode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a malformed key, ends in a null return.
        return null;
    }
}
