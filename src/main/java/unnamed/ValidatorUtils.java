package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident identity card number: 18 characters (17 digits and a check digit
 * or X) or the old 15 digits, a real birth date, and for 18 characters the ISO 7064 check digit.
 */
public class ValidatorUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    /**
     * "" when the number is valid, otherwise the message to show. A birth date that is no real
     * date is reported as a message, not thrown; the throws clause is the one callers catch.
     */
    public String validate(String idNumber) throws ParseException {
        String id = idNumber.trim().toUpperCase(Locale.US);
        String birth;
        if (id.matches("\\d{17}[0-9X]")) {
            birth = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return "身份证号码应为18位或15位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date date = format.parse(birth, new ParsePosition(0));
        if (date == null || date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
            return "身份证号码中的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码校验位错误";
            }
        }
        return "";
    }
}
