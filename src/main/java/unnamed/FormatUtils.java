/*
 * Static helpers for blank checks, yuan/fen money conversion through BigDecimal, map URI and URL
 * building with String.format, and taking the first piece of a regex split. The methods are
 * independent; firstSplitPart reuses isBlank and splitToList.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class FormatUtils {
    /**
     * 是否为空字符串
     *
     * @return true null或者都是有效的空格, false 字符串有效
     */
    public static boolean isBlank(String value) {
        // Trimming first means a string of only spaces counts as blank, the same as null or empty.
        return value == null || value.trim().length() <= 0;
    }


    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * 元转换分
     */
    public static long yuanToFen(String price) {
        // Blank input gives zero rather than letting the BigDecimal constructor throw.
        if (isBlank(price)) {
            return 0;
        }
        BigDecimal bd_p = new BigDecimal(price);
        bd_p = bd_p.multiply(HUNDRED);
        // longValue drops any fraction without rounding, so "12.345" becomes 1234.5 and then 1234.
        return bd_p.longValue();
    }

    /**
     * 转元
     */
    public static String fenToYuan(long amount) {
        BigDecimal bd = new BigDecimal(amount);
        // Division by 100 always ends in a finite decimal, so this exact divide cannot throw; 1999
        // gives 19.99.
        BigDecimal price = bd.divide(HUNDRED);
        price = price.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(price);
    }

    /***
     * 转元
     */
    public static String doubleFenToYuan(double amount) {
        // The BigDecimal(double) constructor keeps the double's exact binary value, so the
        // rounding below is what trims artefacts such as 0.1 not being exact.
        BigDecimal bd = new BigDecimal(amount);
        BigDecimal price = bd.divide(HUNDRED);
        price = price.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(price);
    }

    /**
     * string 分转元
     */
    public static String stringFenToYuan(String amount) {
        BigDecimal bd = new BigDecimal(amount);
        BigDecimal bd_p = bd.divide(HUNDRED);
        bd_p = bd_p.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bd_p);
    }

    /**
     * 得到对应的地图url
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param name      默认标题
     */
    public static String buildGeoUri(String latitude, String longitude, String name) {
        return String.format("geo:%1$s,%2$s?q=%3$s", latitude, longitude, name);
    }

    /**
     * 得到对应的地图搜索url
     */
    public static String buildGeoQueryUri(String search) {
        return String.format("geo:q=%1$s", search);
    }

    /**
     * 打开百度地图 网页版(默认并显示标题)
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param title     标题
     */
    public static String buildBaiduMarkerUrl(String latitude, String longitude, String title) {
        // The title fills both the title and content parameters.
        return String.format("http://api.map.baidu.com/marker?location=%1$s,%2$s&title=%3$s&content=%4$s&output=html", latitude, longitude, title, title);
    }

    /**
     * 打开百度地图 网页版 显示地址
     */
    public static String buildBaiduGeocoderUrl(String address) {
        return String.format("http://api.map.baidu.com/geocoder?address=%1$s&output=html", address);
    }

    public static List<String> splitToList(String text, String c) {
        // The separator is a regular expression, so characters such as "." or "|" must be escaped
        // by the caller.
        return Arrays.asList(text.split(c));
    }

    /**
     * 得到用字符串 分割的列表的第一个string
     */
    public static String firstSplitPart(String text, String c) {
        if (isBlank(text)) {
            return null;
        }

        List<String> list = splitToList(text, c);
        // Even when text has no separator, split returns the whole text as its single element.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }
}
