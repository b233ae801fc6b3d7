package unnamed;

import android.icu.text.Transliterator;

/**
 * Pinyin of single characters for the contact index, through ICU's Han-Latin transliteration
 * (Android 7+): '张' gives "zhang". Characters ICU leaves alone come back unchanged.
 */
public class PinyinHelper {

    private static Transliterator transliterator;

    public static synchronized String toPinyin(char c) {
        if (c < 0x80) {
            return String.valueOf(c);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(String.valueOf(c));
    }
}
