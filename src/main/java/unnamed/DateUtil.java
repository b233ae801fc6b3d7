package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The formats DateUtils writes for the date picker, longest first.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd", "yyyy年MM月", "HH:mm"
    };

    /**
     * Epoch millis of a date shown in one of the picker's formats, read in the local time zone;
     * 0 when the text matches none of them.
     */
    public static long parseDateToMillis(String text) {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date.getTime();
            }
        }
        return 0;
    }
}
