/*
 * Identity kinds, each mapped to a two-character code placed in the bar code.
 */
package com.dalderen.tenant.utils.BarCode;

public enum EidentityType {
    RESIDENT("01"), VISITOR("02");
    private String code;

    EidentityType(String code){
        this.code = code;
    }

    public String getCode(){
        return code;
    }
}
