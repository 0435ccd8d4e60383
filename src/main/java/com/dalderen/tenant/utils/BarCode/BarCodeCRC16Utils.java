/*
 * Computes a table-driven CRC-16 over a string's ASCII bytes; the table is filled once at class
 * load and getCRC16 prints the result as four hex digits.
 */
package com.dalderen.tenant.utils.BarCode;

import java.nio.charset.Charset;

/**
 * 通行码的CRC16校验(CRC-16/MODBUS：多项式0x8005反序0xA001，初值0xFFFF)，
 * 对字符串的ASCII字节计算，结果为4位大写十六进制
 */
public class BarCodeCRC16Utils {

    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
            TABLE[i] = crc;
        }
    }

    public static int crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masking with 0xFF makes a negative byte a valid 0 to 255 table index.
            crc = (crc >>> 8) ^ TABLE[(crc ^ b) & 0xFF];
        }
        return crc & 0xFFFF;
    }

    public static String getCRC16(String str) {
        return String.format("%04X", crc16(str.getBytes(Charset.forName("US-ASCII"))));
    }
}
