// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk;

/** Chat operations of the signed-in device: here, setting the user's profile. */
public class ECChatManager {
    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int operation);
    }

    private PersonInfo personInfo;
    private int version;

    ECChatManager() {
    }

    /** Stores the profile and reports 200 with the new profile version on the main thread. */
    public void setPersonInfo(String nickName, PersonInfo.Sex sex, String birth,
                              final OnSetPersonInfoListener listener) {
        personInfo = new PersonInfo(nickName, sex, birth);
        final int operation = ++version;
        if (listener != null) {
            ECDevice.runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onSetPersonInfoComplete(new ECError(ECError.SUCCESS, "success"), operation);
                }
            });
        }
    }

    /** The last profile set, or null. */
    public PersonInfo getPersonInfo() {
        return personInfo;
    }
}
