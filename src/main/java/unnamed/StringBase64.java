package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Standard Base64 (RFC 4648 alphabet from Base64Table, padded with '='), written out because
 * java.util.Base64 is missing before Android 8.
 */
public class StringBase64 {

    public static String encodeBase64(byte[] data) {
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            out.append(Base64Table.ALPHABET.charAt(b0 >> 2));
            out.append(Base64Table.ALPHABET.charAt(((b0 & 0x03) << 4) | (b1 >> 4)));
            out.append(i + 1 < data.length ? Base64Table.ALPHABET.charAt(((b1 & 0x0f) << 2) | (b2 >> 6)) : Base64Table.PAD_CHAR);
            out.append(i + 2 < data.length ? Base64Table.ALPHABET.charAt(b2 & 0x3f) : Base64Table.PAD_CHAR);
        }
        return out.toString();
    }

    /**
     * Decodes Base64 text; characters outside the alphabet (line breaks, spaces) are skipped and
     * decoding stops at the first pad character.
     */
    public static byte[] decodeBase64(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == Base64Table.PAD_CHAR) {
                break;
            }
            int value = Base64Table.ALPHABET.indexOf(c);
            if (value < 0) {
                continue;
            }
            buffer = (buffer << 6) | value;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
