package com.rennonix.sdk.util;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class CheckUtils {

    /** Mainland mobile number: 11 digits starting 13-19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 18-character resident id: area, birth date yyyyMMdd, sequence, check character. */
    private static final Pattern ID_NUMBER = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    public static boolean isPhone(String phone) {
        // Null gives false, as does any input with spaces or a country prefix.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 6 to 15 characters, as the login screen asks.
     */
    public static boolean isPassword(String password) {
        // Counts UTF-16 characters and checks nothing else, so any 6 to 15 characters pass.
        return password != null && password.length() >= 6 && password.length() <= 15;
    }

    /**
     * An 18-character resident id whose last character matches the weighted check of the first 17.
     */
    public static boolean isIDNumber(String idNumber) {
        if (idNumber == null || !ID_NUMBER.matcher(idNumber).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already made the first 17 characters digits, so each term is 0 to 9
            // times its weight.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder indexes ID_CHECK: 0 gives '1' and 2 gives 'X'. A lower-case x is accepted.
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }
}
