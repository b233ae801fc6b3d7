/*
 * Formats epoch-millisecond timestamps as date strings or as a relative "time ago" string. The
 * formatters are shared static instances and use the default time zone and locale.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    /**
     * 格式化分钟
     */
    public static String formatMinute(long endDate) {
        // Zero or negative timestamps give an empty string instead of a 1970 date.
        if (endDate <= 0) {
            return "";
        }
        try {
            Date date = new Date(endDate);
            return minuteFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatDateTime(long endDate) {
        if (endDate <= 0) {
            return "";
        }
        try {
            Date date = new Date(endDate);
            return dateTimeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // a year is counted as 12 months of 31 days
    public static String formatTimeAgo(long timeInMillis) {
        if (timeInMillis > 0) {
            long diff = System.currentTimeMillis() - timeInMillis;
            // Each check uses the largest unit first, with strict greater-than comparisons. For
            // example, 40 days is 3456000000 ms, which passes the 31-day check and gives 1 month;
            // exactly 60000 ms falls through to the last string.
            if (diff > 32140800000L)
                return (diff / 32140800000L) + "年前";
            if (diff > 2678400000L)
                return (diff / 2678400000L) + "个月前";
            if (diff > 86400000L)
                return (diff / 86400000L) + "天前";
            if (diff > 3600000L)
                return (diff / 3600000L) + "小时前";
            if (diff > 60000L)
                return (diff / 60000L) + "分钟前";

            return "刚刚";
        }

        // Non-positive input returns null here, unlike the formatters above, which return an empty
        // string.
        return null;
    }
}
