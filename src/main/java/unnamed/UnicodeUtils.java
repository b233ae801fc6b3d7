/*
 * Turns each UTF-16 char into a "0xu" marker followed by unpadded hex, and parses that form back
 * into chars.
 */
package unnamed;

public class UnicodeUtils {
    public static String encodeUnicode(String str) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            // 取出每一个字符
            char c = str.charAt(i);
            // 转换为unicode
            unicode.append("\\u" + Integer.toHexString(c));
        }
        // The backslash of each marker becomes "0x", so "A" becomes "0xu41".
        return unicode.toString().replaceAll("\\\\", "0x");
    }

    public static String decodeUnicode(String unicode) {
        StringBuffer string = new StringBuffer();
        String newString = unicode.replace("0x", "\\");
        // The text before the first marker is an empty piece, so parsing starts at index 1; a
        // non-hex piece makes parseInt throw.
        String[] hex = newString.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);
            // 追加成string
            string.append((char) data);
        }
        return string.toString();
    }
}
