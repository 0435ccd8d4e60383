package com.dalderen.tenant.utils.other;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public class RegexUtil {

    /**
     * A mainland China mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
