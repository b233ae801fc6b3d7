/*
 * Pure unit tests, with no Android or server, of FormatUtils money conversion between fen amounts
 * and yuan strings and of the UnicodeUtils encoding that spec text round-trips through.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Money and spec-text rules that the order, cart and goods screens rest on. */
public class FormatRulesTest {

    @Test
    public void fenAndYuanConvertBothWays() {
        assertEquals("12.34", FormatUtils.fenToYuan(1234));
        assertEquals("1.00", FormatUtils.fenToYuan(100));
        assertEquals(1234, FormatUtils.yuanToFen("12.34"));
        // The third decimal is truncated here, while doubleFenToYuan below rounds 1234.5 up to
        // 12.35.
        assertEquals(1234, FormatUtils.yuanToFen("12.345"));
        assertEquals(0, FormatUtils.yuanToFen("  "));
        assertEquals("12.35", FormatUtils.doubleFenToYuan(1234.5));
        assertTrue(FormatUtils.isBlank(" \t"));
    }

    @Test(expected = NumberFormatException.class)
    public void yuanToFenRejectsText() {
        FormatUtils.yuanToFen("abc");
    }

    @Test
    public void specTextRoundTripsThroughTheHexEncoding() {
        String encoded = UnicodeUtils.encodeUnicode("红色 XL");
        // Each Chinese character becomes 0xu plus its hex code, seven characters each, so two fill
        // the first 14.
        assertEquals("0xu7ea20xu8272", encoded.substring(0, 14));
        assertEquals("红色 XL", UnicodeUtils.decodeUnicode(encoded));
        assertEquals("A", UnicodeUtils.decodeUnicode("junk0xu41"));
    }
}
