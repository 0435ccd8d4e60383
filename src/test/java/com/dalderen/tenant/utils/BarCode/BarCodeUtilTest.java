/*
 * The layout test decrypts a real code and compares it with a plaintext rebuilt field by field,
 * plus BarCodeCRC16Utils' checksum over it, so any change to field order or width fails. The other
 * tests pin the checksum to a known vector and check that SecretUtils reverses itself and throws
 * on malformed input.
 */
package com.dalderen.tenant.utils.BarCode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The offline door code: its argument checks, its layout, its CRC and its encryption. */
public class BarCodeUtilTest {

    @Test
    public void codeCarriesTheFieldsInOrderWithTheirCrcAndReadsBack() throws Exception {
        String code = BarCodeUtil.createBarCode(EidentityType.RESIDENT, "1A2B3C4D", "261217220000", "FFFF", "ABC");
        // The code is compared with its own upper-case form, so it must contain no lower-case
        // letters.
        assertEquals(code.toUpperCase(), code);
        String plain = SecretUtils.decryptStr(code);
        // Widths: 2 + 2 + idCode 8 + endDate 12 + devicePre 4 + openAccess left-padded with zeros
        // to 60 + 8 + 12 = 108. "ABC" becomes 57 zeros followed by ABC.
        String body = "10" + "01" + "1A2B3C4D" + "261217220000" + "FFFF"
                + PswCodeStringUtils.leftPad("ABC", 60, "0") + "00010002" + "FFFFFFFFFFFF";
        assertEquals(108, body.length());
        // The CRC is taken over the 108-character text and appended after it.
        assertEquals(body + BarCodeCRC16Utils.getCRC16(body), plain);
    }

    @Test
    public void badArgumentsAreRefused() {
        String sixty = PswCodeStringUtils.leftPad("", 60, "F");
        // Each row breaks one rule, and the last row has a null idCode. fail() throws an
        // AssertionError, which is not an Exception, so the catch below cannot hide an accepted
        // row.
        String[][] bad = {
                {"1A2B3C4", "261217220000", "FFFF", "1"},      // idCode not 8 long
                {"1A2B3C4D", "2612172200", "FFFF", "1"},       // endDate not 12 long
                {"1A2B3C4D", "261217220000", "FFF", "1"},      // devicePre not 4 long
                {"1A2B3C4D", "261217220000", "FFFF", " "},     // blank openAccess
                {"1A2B3C4D", "261217220000", "FFFF", sixty + "F"}, // openAccess over 60
                {null, "261217220000", "FFFF", "1"},
        };
        for (String[] args : bad) {
            try {
                BarCodeUtil.createBarCode(EidentityType.RESIDENT, args[0], args[1], args[2], args[3]);
                fail("accepted " + String.join("|", String.valueOf(args[0]), args[1], args[2], args[3]));
            } catch (Exception expected) {
                assertEquals(true, expected.getMessage().startsWith("参数不合法"));
            }
        }
    }

    @Test
    public void crcIsModbusAndEncryptionRoundTrips() throws Exception {
        // "123456789" is the usual check input for CRC-16/MODBUS, whose check value is 0x4B37.
        assertEquals("4B37", BarCodeCRC16Utils.getCRC16("123456789"));
        String text = "D0001@OPEN#1A2B3C4D";
        String secret = SecretUtils.encodeStr(text);
        // The ciphertext is upper-case hex, the same form createBarCode returns.
        assertEquals(true, secret.matches("[0-9A-F]+"));
        assertEquals(text, SecretUtils.decryptStr(secret));
        for (String garbage : new String[]{"XYZ", "ABC", secret.substring(0, secret.length() - 2)}) {
            try {
                SecretUtils.decryptStr(garbage);
                fail("decrypted " + garbage);
            } catch (Exception expected) {
                // not hex, odd length, or a cut block
            }
        }
    }
}
