/*
 * Converts between strings and GB2312 bytes for fixed-width fields. Encoding yields a hex string,
 * optionally zero-padded at the end to a minimum byte count. Decoding strips trailing zero padding
 * before turning the bytes back into a string.
 */
package com.dalderen.tenant.utils.BarCode;

import java.io.UnsupportedEncodingException;

public class Gb2312Coding {

    public static String getGb2312BytesHexString(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        byte[] bytes = str.getBytes("gb2312");
        // 转换成16进制字符串
        String chrHexNum = ByteUtility.bytesToHexString(bytes);
        return chrHexNum;
    }

    /**
     * length is only a minimum: longer encodings pass through uncut, and shorter ones get trailing
     * zero bytes.
     */
    public static String getGb2312BytesHexString(String str, int length) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        // 转换成定长的byte数组（不足补0）
        byte[] byteNum = Gb2312Coding.padZeroEnd(str.getBytes("gb2312"), length);
        // 转换成16进制字符串
        String chrHexNum = ByteUtility.bytesToHexString(byteNum);
        return chrHexNum;
    }

    /**
     * 对于定长的byte数据，不足长度则在末尾以0做填充
     *
     * @param src 原始定长数据
     * @param expectedLen 期望长度
     * @return 新的数据
     */
    public static byte[] padZeroEnd(byte[] src, int expectedLen) {
        // Returns src itself, not a copy, when it already reaches expectedLen.
        if (src == null) {
            return src;
        }
        if (src.length >= expectedLen) {
            // 不需要做处理
            return src;
        }
        byte[] target = new byte[expectedLen];
        System.arraycopy(src, 0, target, 0, src.length);
        return target;
    }

    public static String getGb2312Name(byte[] src) throws UnsupportedEncodingException {
        byte[] data = Gb2312Coding.stripZeroEnd(src);
        if (data == null) {
            return null;
        }
        return new String(data, "gb2312");
    }

    /**
     * 处理掉0x00
     *
     * @param src 原始数据
     * @return 处理后的数据
     */
    public static byte[] stripZeroEnd(byte[] src) {
        if (src == null || src.length == 0) {
            return src;
        }
        // loc ends as the index of the last non-zero byte, or 0 if every byte is zero.
        int loc = 0;
        for (int i = 0, len = src.length; i < len; i++) {
            if (src[i] != 0) {
                loc = i;
            }
        }
        // 如果末字节为非零，则直接返回原数据
        int len = src.length - 1;
        if (loc == len) {
            return src;
        }
        // 截取长度按两字节对齐
        if (loc % 2 == 0) {
            loc = loc + 2;
        } else {
            loc = loc + 1;
        }
        byte[] data = new byte[loc];
        System.arraycopy(src, 0, data, 0, data.length);
        return data;
    }
}
