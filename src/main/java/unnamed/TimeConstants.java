/*
 * Ten years in milliseconds, counted as 3650 days of 86,400,000 ms each.
 */
package unnamed;

public class TimeConstants {
    public static long TEN_YEARS_MILLIS = 315360000000l;
}
