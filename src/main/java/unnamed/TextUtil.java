package unnamed;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The number the text holds, e.g. "12.5" gives 12.5; 0 when the text is not a number.
     */
    public static double parseNumber(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
