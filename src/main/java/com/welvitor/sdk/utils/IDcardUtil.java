/*
 * Checks a Chinese resident ID number after trimming and upper-casing it. An 18-character number
 * needs 17 digits and then a digit or X, a known province code, a valid birth date at positions 6
 * to 13 and a matching check character. A 15-character number needs only digits, a known province
 * code and a valid date at positions 6 to 11, read with 19 put in front of the year. Any other
 * length fails.
 */
package com.welvitor.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 居民身份证号校验(GB 11643)
 */
public class IDcardUtil {
    /** 省级行政区代码(身份证前两位) */
    private static final Set<String> PROVINCES = new HashSet<String>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "83", "91"));
    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 余数 0-10 对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位(末位可为X)或15位身份证号：地区码、出生日期、18位的校验码都正确才返回true
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim().toUpperCase(Locale.US);
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return false;
            }
            // The checks stop at the first failure, so getCheckCode runs only once the first 17
            // characters are known to be digits.
            return isValidRegion(id) && isValidDate(id.substring(6, 14)) && id.charAt(17) == getCheckCode(id);
        }
        if (id.length() == 15) {
            // There is no check character to test here, and 19 in front of the two-digit year
            // means only years in the 1900s are possible.
            return id.matches("\\d{15}") && isValidRegion(id) && isValidDate("19" + id.substring(6, 12));
        }
        return false;
    }

    private static boolean isValidRegion(String id) {
        return PROVINCES.contains(id.substring(0, 2));
    }

    /** yyyyMMdd：真实存在、不早于1900年、不晚于今天 */
    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a day or month out of range instead of rolling it into the next
        // month or year.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            // The year is checked apart from the format, since the format alone accepts earlier
            // years.
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** ISO 7064 MOD 11-2 */
    private static char getCheckCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Worked case: 17 digits of 1 give the weight total 100, 100 % 11 is 1, so the check code
        // is '0'.
        return CHECK_CODES[sum % 11];
    }
}
