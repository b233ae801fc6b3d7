/*
 * Static helpers that build epoch milliseconds from calendar fields and render them as text with
 * Android DateFormat patterns. Each builder fills a fresh default-zone Calendar and reads its
 * time. Any field a builder does not set keeps the value of the current moment. Month is
 * zero-based, as Calendar.MONTH expects, while day is one-based. Each formatter turns 0 into an
 * empty string. The *FromFields methods chain a builder with the matching formatter, and
 * TimeSelectorDialog uses them to render its selection.
 */
package unnamed;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    /**
     * Month is zero-based, so (2018, 0) is rendered by formatYearMonthChinese with the month shown
     * as 01.
     */
    public static String formatYearMonth(int year, int month) {
        return formatYearMonthChinese(yearMonthToMillis(year, month));
    }

    public static String formatDateTimeFromFields(int year, int month, int day, int
            hour, int minute) {
        long millis = dateTimeToMillis(year, month, day, hour, minute);
        return formatDateTime(millis);
    }


    public static String formatDateHourFromFields(int year, int month, int day, int
            hour) {
        long millis = dateHourToMillis(year, month, day, hour);
        return formatDateHour(millis);
    }

    public static String formatDateFromFields(int year, int month, int day) {
        long millis = dateToMillis(year, month, day);
        return formatDate(millis);
    }

    public static String formatTimeFromFields(int hour, int minute) {
        long millis = timeToMillis(hour, minute);
        return formatTime(millis);
    }

    /**
     * Seconds and milliseconds are zeroed, so equal inputs always give equal results. Calendar is
     * lenient by default, so out-of-range values roll over: day 32 of a 31-day month becomes the
     * 1st of the next month.
     */
    public static long dateTimeToMillis(int year, int month, int day, int
            hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * MINUTE is never set, so the result keeps the current clock minute. formatDateHour does not
     * print minutes, so the formatted text is unaffected.
     */
    public static long dateHourToMillis(int year, int month, int day, int
            hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only the time fields are set, so the date part is today's date.
     */
    public static long timeToMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Day is set to the first of the month; time-of-day fields keep the values of the current moment.
     */
    public static long yearMonthToMillis(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }


    /**
     * Hour, minute and second keep the current time of day. Only formatDate's date part makes that
     * harmless.
     */
    public static long dateToMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis();
    }


    public static String formatDateTime(long millis) {
        // A value of 0 is taken as "no value", so the epoch instant itself can never be rendered.
        if (millis == 0)
            return "";
        return DateFormat.format("yyyy-MM-dd kk:mm", millis).toString();
    }

    public static String formatYearMonthChinese(long millis) {
        if (millis == 0)
            return "";
        return DateFormat.format("yyyy年MM月", millis).toString();
    }


    public static String formatDateHour(long millis) {
        if (millis == 0)
            return "";
        return DateFormat.format("yyyy-MM-dd kk", millis).toString();
    }


    public static String formatDate(long millis) {
        if (millis == 0)
            return "";
        return DateFormat.format("yyyy-MM-dd", millis).toString();
    }


    public static String formatTime(long millis) {
        if (millis == 0)
            return "";
        return DateFormat.format("kk:mm", millis).toString();
    }

    /**
     * SimpleDateFormat.format(Object) accepts a Date or a Number read as milliseconds. Any other
     * type throws IllegalArgumentException. The default locale and time zone apply.
     */
    public static String formatYear(Object obj) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(obj);
    }
}
