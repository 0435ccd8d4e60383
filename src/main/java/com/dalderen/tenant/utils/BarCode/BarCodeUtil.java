/*
 * Builds a fixed-layout identity string. The validated fields are joined in a set order, a CRC16
 * of the upper-cased text is appended, and the whole upper-cased result is passed to
 * SecretUtils.encodeStr.
 */
package com.dalderen.tenant.utils.BarCode;

public class BarCodeUtil {
    private static final String VERSION = "10";
    private static final String RETAIN = "FFFFFFFFFFFF";
    private static final String SYNCHCODE ="00010002";

    public static String createBarCode(EidentityType type, String idCode, String endDate, String devicePre, String openAccess)throws Exception{
        // Required widths are idCode 8, endDate 12, devicePre 4 and openAccess 1 to 60; any other
        // length throws before anything is built.
        if(PswCodeStringUtils.isBlank(idCode) || idCode.length()!=8 || PswCodeStringUtils.isBlank(endDate) || endDate.length() !=12 || PswCodeStringUtils.isBlank(devicePre) || devicePre.length()!=4 ||
                PswCodeStringUtils.isBlank(openAccess) || openAccess.length()==0 || openAccess.length()>60){

            throw  new  Exception("参数不合法:idCode:"+idCode+"|endDate:"+endDate+"|devicePre:"+devicePre+"|openAccess:"+openAccess);
        }
        if(openAccess.length()<60){
            openAccess = PswCodeStringUtils.leftPad(openAccess,60,"0");
        }
        StringBuilder sb = new StringBuilder();

        // With the constants and the 60-character openAccess, the text before the CRC is
        // 2+2+8+12+4+60+8+12 = 108 characters.
        sb.append(VERSION);
        sb.append(type.getCode());
        sb.append(idCode);
        sb.append(endDate);
        sb.append(devicePre);
        sb.append(openAccess);
        sb.append(SYNCHCODE);
        sb.append(RETAIN);

        sb.append(BarCodeCRC16Utils.getCRC16(sb.toString().toUpperCase()));

        return SecretUtils.encodeStr(sb.toString().toUpperCase());
    }
}
