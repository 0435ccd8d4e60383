/*
 * Encrypts and decrypts pass code text with Triple DES, turning the ciphertext into uppercase hex
 * through ByteUtility; each call builds a fresh Cipher from the fixed key, so calls share no
 * cipher state.
 */
package com.dalderen.tenant.utils.BarCode;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通行码的加解密：3DES(DESede/ECB/PKCS5Padding)，密文为大写十六进制串。
 * decryptStr(encodeStr(s)) 得回 s。
 */
public class SecretUtils {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    /** 门禁设备与应用共用的24字节密钥 */
    private static final byte[] KEY = "DALDEREN-TENANT-PASSCODE".getBytes(Charset.forName("US-ASCII"));
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encodeStr(String str) throws Exception {
        // Text is encoded as UTF-8 before encryption; PKCS5 padding makes the output a multiple of
        // 8 bytes, so the hex is a multiple of 16 characters.
        return ByteUtility.bytesToHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes(UTF8))).toUpperCase();
    }

    /**
     * 解开encodeStr的十六进制密文；不是合法密文时抛出异常
     */
    public static String decryptStr(String hex) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(ByteUtility.hexStringToBytes(hex)), UTF8);
    }

    private static Cipher cipher(int mode) throws Exception {
        SecretKey key = new SecretKeySpec(KEY, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher;
    }
}
