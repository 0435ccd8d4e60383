package com.dalderen.tenant.utils.BarCode;

/**
 * Byte helpers for the bar code payloads.
 */
public class ByteUtility {

    /** The bytes as upper-case hex, two digits each ("" for none, null for null). */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }
}
