/*
 * String helpers for assembling pass codes: a blank test and left padding with a repeated pad
 * string.
 */
package com.dalderen.tenant.utils.BarCode;

/**
 * 通行码拼装用的字符串工具
 */
public class PswCodeStringUtils {

    /**
     * null、空串或只有空白时为真
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 左侧用padStr补足到size位；已够长则原样返回
     */
    public static String leftPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (padStr == null || padStr.length() == 0) {
            padStr = " ";
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < pads) {
            sb.append(padStr);
        }
        // Cuts a multi-character pad to the exact gap: leftPad("7", 4, "ab") builds "abab", keeps
        // "aba" and returns "aba7".
        sb.setLength(pads);
        return sb.append(str).toString();
    }
}
