/*
 * Regex checks for phone numbers, passwords and emails. Each one returns false for null instead of
 * throwing.
 */
package cn.dalvero.rent.util;

import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * Exactly 11 digits starting with 1: for example, 12345678901 matches, while 22345678901 or a
     * 10-digit number does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** The rule R.string.password_format states: 6-16 letters or digits. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
