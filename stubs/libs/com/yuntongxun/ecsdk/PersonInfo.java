// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk;

/** The signed-in user's profile as set through ECChatManager.setPersonInfo. */
public class PersonInfo {
    public enum Sex {
        MALE, FEMALE
    }

    private String nickName;
    private Sex sex;
    private String birth;

    public PersonInfo(String nickName, Sex sex, String birth) {
        this.nickName = nickName;
        this.sex = sex;
        this.birth = birth;
    }

    public String getNickName() {
        return nickName;
    }

    public Sex getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }
}
