/*
 * Declares the contracts for the two login screens, a verification-code flow and an
 * account-and-password flow, each split into a view, a presenter and a model. A presenter takes
 * the user's input and calls the matching model method with an OnBaseModelListener. It then
 * reports the outcome to its view through a paired success or failure callback. The code flow's
 * presenter steps are numbered in the order the screen uses them.
 */
package com.dalderen.tenant.function.login.contract;

import android.support.annotation.NonNull;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;

import org.json.JSONObject;

public interface LoginContract {

    /**
     * 验证码登录  注册
     */
    interface MCodeView extends BaseView {
        void onGetPhoneNumByCodeSuccess(String phone);

        void onGetPhoneNumByCodeFaild(String msg);

        void onSendCodeInvicationSuccess();

        void onSendCodeInvicationFaild(String msg);

        /**
         * On success the view receives the registration flag, the head URL and the user name
         * together, while failure carries only a message string.
         */
        void onTestCodeInvicationSuccess(boolean flagReg, String headUrl, String userName);

        void onTestCodeInvicationFaild(String msg);

        void onDoLoginSuccess();

        void onDoLoginFaild(String msg);

        void onDoRegisterSuccess();

        void onDoRegisterFaild(String msg);
    }

    interface MCodePresenter extends BasePresenter {
        //1根据邀请码获取phone
        void getPhoneNumByCode(String code);

        //2发送短信验证码
        void sendCodeInvitation(String phone);

        //3验证 是否注册
        void testCodeInvitation(String phone, String invitationCode, String code);

        //4登录操作
        void doLogin(String phone, String code);

        //5注册操作
        void doRegister(String phone, String invitationCode, String code, String loginName, String pwd);
    }

    interface MCodeModel extends BaseModel {
        /**
         * Model callbacks differ by step: the phone lookup and the SMS request return a String,
         * while verification, login and registration return the raw JSONObject; every failure is a
         * String message.
         */
        void getPhoneNumByCode(String code, @NonNull OnBaseModelListener<String, String> listener);

        void sendCodeInvitation(String phone, @NonNull OnBaseModelListener<String, String> listener);

        void testCodeInvitation(String phone, String invitationCode, String code, @NonNull OnBaseModelListener<JSONObject, String> listener);

        void doLogin(String phone, String code, @NonNull OnBaseModelListener<JSONObject, String> listener);

        /**
         * The parameter order here is phone, code, pwd, loginName, which differs from the
         * presenter's doRegister, so callers must map arguments by name and not by position.
         */
        void doRegister(String phone, String code, String pwd, String loginName, @NonNull OnBaseModelListener<JSONObject, String> listener);
    }

    /**
     * 账号密码登录
     */
    interface MAccountView extends BaseView {

        void onLoginSuccess(JSONObject json);

        void onLoginFaild(String msg);

    }

    interface MAccountPresenter extends BasePresenter {

        /**
         * Unlike the other presenter calls this one returns a boolean, and remPwd stops at the
         * presenter because the model's doLogin takes no such flag.
         */
        boolean doLogin(String userName, String pwd, boolean remPwd);
    }

    interface MAccountModel extends BaseModel {

        void doLogin(String userName, String pwd, @NonNull OnBaseModelListener<JSONObject, String> listener);

    }
}
