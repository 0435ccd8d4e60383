/*
 * Drives the phone-number flows: looking up a phone number from a code, sending and checking an
 * invitation code, logging in with a phone code, and registering. Each method hands its arguments
 * to LoginCodeModel with a listener and maps the result onto matching view callbacks, so results
 * arrive asynchronously and nothing is returned. The login and register paths save the account id,
 * name, password and landing flag in ACache and the project and menus in SpUtils. They also write
 * the full response to the user table on a pooled thread, choosing update or insert from a check
 * made once in the constructor. Login and register outcomes are logged through PublicNetRequest.
 */
package com.dalderen.tenant.function.login.presenter;

import android.content.Context;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.function.login.model.LoginCodeModel;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.utils.other.ThreadPoolManagerUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodePresenter implements LoginContract.MCodePresenter {
    private Context mContext;
    private LoginContract.MCodeView mView;
    private LoginContract.MCodeModel mModel;
    private ACache cache;
    private DataHelper db;
    /**
     * Filled from the user-table query when the presenter is built and not refreshed afterwards,
     * so it decides update versus insert for every later login or register.
     */
    private boolean isDbExistUserData = false;

    public LoginCodePresenter(LoginContract.MCodeView view, Context context) {
        mView = view;
        mContext = context;
        mModel = getModel();
        cache = ACache.get(mContext);
        db = new DataHelper(mContext);
        isDbExistUserData = db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public void start() {

    }

    @Override
    public LoginContract.MCodeModel getModel() {
        return new LoginCodeModel(mContext);
    }

    @Override
    public void getPhoneNumByCode(String code) {
        mModel.getPhoneNumByCode(code, new OnBaseModelListener<String, String>() {
            @Override
            public void onSuccess(String data) {
                mView.onGetPhoneNumByCodeSuccess(data);
            }

            @Override
            public void onFaild(String s) {
                mView.onGetPhoneNumByCodeFaild(s);
            }
        });
    }

    @Override
    public void sendCodeInvitation(String phoneNum) {
        mModel.sendCodeInvitation(phoneNum, new OnBaseModelListener<String, String>() {
            @Override
            public void onSuccess(String data) {
                mView.onSendCodeInvicationSuccess();
            }

            @Override
            public void onFaild(String s) {
                mView.onSendCodeInvicationFaild(s);
            }
        });
    }

    @Override
    public void testCodeInvitation(String phone, String invitationCode, String code) {
        mModel.testCodeInvitation(phone, invitationCode, code, new OnBaseModelListener<JSONObject, String>() {


            // Branches on the response's code field; if that field is missing, sysCode stays empty
            // and the last branch reports failure.
            @Override
            public void onSuccess(JSONObject data) {
                String sysCode = "";
                String picPath = "";
                String invitor = "";
                String userName = "";
                try {
                    sysCode = data.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sysCode.equals("000000000")) {
                    // 情况1
                    try {
                        // On this code the data field holds a JSON string that is parsed again for
                        // the head path and login name; any parse failure reports failure and
                        // returns, so no success callback follows.
                        JSONObject dataObj = new JSONObject(data.getString("data"));
                        picPath = dataObj.getString("headPath");
                        invitor = dataObj.getString("loginName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.onTestCodeInvicationFaild("数据异常");
                        return;
                    }
                    // false as the first argument marks this case, passed together with the
                    // invitor's picture path and login name.
                    mView.onTestCodeInvicationSuccess(false, picPath, invitor);
                } else if (sysCode.equals("100100008")) {
                    // 情况2
                    try {
                        // Here data is a plain string taken as the user name; if it is missing the
                        // name stays empty, but success is still reported with true and no
                        // picture.
                        userName = data.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mView.onTestCodeInvicationSuccess(true, "", userName);
                } else {
                    //情况3
                    mView.onTestCodeInvicationFaild("数据异常");
                }
            }

            @Override
            public void onFaild(String s) {
                mView.onTestCodeInvicationFaild(s);
            }
        });
    }

    @Override
    public void doLogin(final String phoneNum, final String code) {
        mModel.doLogin(phoneNum, code, new OnBaseModelListener<JSONObject, String>() {


            @Override
            public void onSuccess(final JSONObject jsonObject) {
                String accountId = "";
                String token = "";
                String project = "";
                String menus = "";
                // The first missing key skips the remaining reads, and in this path it also skips
                // the name, password and landing-flag cache writes inside the try.
                try {
                    accountId = jsonObject.getString("accountId");
                    cache.put("accId", accountId);
                    token = jsonObject.getString("token");
                    project = jsonObject.getString("project");
                    menus = jsonObject.getString("menus");
                    // The name saved is the response's mobilephone value rather than the phoneNum
                    // argument, and the stored password is cleared because this login uses none.
                    cache.put("name", jsonObject.getString("mobilephone"));
                    cache.put("psw", "");
                    // Storing "false" sends the next launch of the welcome screen down the
                    // guide-or-login route rather than to the main tab.
                    cache.put("isLanding", "false");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SpUtils.getInstance().putString("project", project);
                SpUtils.getInstance().putString("menus", menus);
                // The table write is queued, so onDoLoginSuccess may run before the row exists.
                ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                    @Override
                    public void run() {
                        if (isDbExistUserData) {
                            db.updateUserInfo(db.getContentValues(jsonObject), DataHelper.NEW_TABLE_USER);
                        } else {
                            db.insertInfo(db.getContentValues(jsonObject), DataHelper.NEW_TABLE_USER);
                        }
                    }
                });

                mView.onDoLoginSuccess();
                PublicNetRequest.upDateLog(mContext, token, phoneNum, "登录成功", "");
            }

            @Override
            public void onFaild(String s) {
                mView.onDoLoginFaild(s);
                PublicNetRequest.upDateLog(mContext, "", phoneNum, "登录失败", "");
            }
        });
    }

    @Override
    public void doRegister(final String phoneNum, final String code, String smsCode, String loginName, final String psw) {
        // Arguments reach the model in the order phone, code, password, login name, which differs
        // from this method's own parameter order.
        mModel.doRegister(phoneNum, code, psw, loginName, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                String accountId = "";
                String token = "";
                String project = "";
                String menus = "";

                try {
                    accountId = jsonObject.getString("accountId");
                    cache.put("accId", accountId);
                    token = jsonObject.getString("token");
                    project = jsonObject.getString("project");
                    menus = jsonObject.getString("menus");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These writes sit outside the try, so they happen even when a response key is
                // missing; unlike code login, registration keeps the phoneNum argument and the
                // password, and sets the landing flag to "true".
                cache.put("name", phoneNum);
                cache.put("psw", psw);
                SpUtils.getInstance().putString("project", project);
                SpUtils.getInstance().putString("menus", menus);
                cache.put("isLanding", "true");
                // As in the login paths, the table write is queued, so onDoRegisterSuccess may run
                // before the row is stored.
                ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                    @Override
                    public void run() {
                        if (isDbExistUserData) {
                            db.updateUserInfo(db.getContentValues(jsonObject), DataHelper.NEW_TABLE_USER);
                        } else {
                            db.insertInfo(db.getContentValues(jsonObject), DataHelper.NEW_TABLE_USER);
                        }
                    }
                });
                mView.onDoRegisterSuccess();
                PublicNetRequest.upDateLog(mContext, token, phoneNum, "注册成功", "");
            }

            @Override
            public void onFaild(String s) {
                mView.onDoRegisterFaild(s);
                PublicNetRequest.upDateLog(mContext, "", phoneNum, "注册失败", "");
            }
        });
    }
}
