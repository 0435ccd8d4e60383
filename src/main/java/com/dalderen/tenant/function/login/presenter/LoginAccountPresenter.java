/*
 * Handles account-and-password login: the model sends the credentials, and on success this
 * presenter spreads the returned JSON across several stores before telling the view. ACache gets
 * the account id, name, password and landing flag. UserBean gets the account id, token and timing
 * values. SpUtils gets the project, menus, display and timing strings and the mapped language. The
 * whole object goes to the user table through a pooled background task, which updates or inserts
 * according to a check made once in the constructor. Both outcomes are reported to the view and
 * logged remotely through PublicNetRequest.
 */
package com.dalderen.tenant.function.login.presenter;

import android.app.Activity;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.function.login.model.LoginAccountModel;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.LanguageUtils;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.utils.other.ThreadPoolManagerUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountPresenter implements LoginContract.MAccountPresenter {

    private LoginContract.MAccountView mAccountView;

    private LoginContract.MAccountModel mAccountModel;

    private Activity mActivity;

    private ACache cache;

    private DataHelper db;

    /**
     * Set once from the user-table query in the constructor and never refreshed, so every later
     * login through this presenter picks update or insert from this value.
     */
    private boolean isDbExistUserData = false;

    public LoginAccountPresenter(LoginContract.MAccountView accountView, Activity activity) {
        mAccountView = accountView;
        mActivity = activity;
        cache = ACache.get(activity);
        mAccountModel = getModel();
        db = new DataHelper(activity);
        isDbExistUserData = db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public LoginContract.MAccountModel getModel() {
        return new LoginAccountModel();
    }


    @Override
    public void start() {

    }

    /**
     * Returns false at once; the real outcome reaches the view only later, through onLoginSuccess
     * or onLoginFaild.
     */
    @Override
    public boolean doLogin(final String UserName, final String Password, final boolean isSavePsw) {

        mAccountModel.doLogin(UserName, Password, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {

                String accountId = "";
                String token = "";
                String project = "";
                String menus = "";
                String openShow = "";
                String language = "";
                String refresh_second = "";
                String add_second = "";
                String qrMenus = "";
                // Keys are read in order and the first missing one skips the rest: earlier values
                // are kept, later ones stay empty strings and are still saved below, and the
                // UserBean token and timing values are set only when every key was present.
                try {
                    accountId = jsonObject.getString("accountId");
                    cache.put("accId", accountId);
                    //登录后的请求（如保存语言）使用本账号
                    UserBean.getInstance().setAccountId(accountId);
                    project = jsonObject.getString("project");
                    menus = jsonObject.getString("menus");
                    qrMenus = jsonObject.getString("qrMenus");
                    token = jsonObject.getString("token");
                    openShow = jsonObject.getString("openShow");
                    language = jsonObject.getString("language");
                    refresh_second = jsonObject.getString("refSecond");
                    add_second = jsonObject.getString("addSecond");
                    UserBean.getInstance().setToken(token);
                    UserBean.getInstance().setAddSecond(add_second);
                    UserBean.getInstance().setRefreshSecond(refresh_second);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                cache.put("name", UserName);
                // When the password is not to be kept, an empty string overwrites any earlier
                // saved one.
                if (isSavePsw) {
                    cache.put("psw", Password);
                } else {
                    cache.put("psw", "");
                }
                SpUtils.getInstance().putString("project", project);
                SpUtils.getInstance().putString("menus", menus);
                SpUtils.getInstance().putString("qrMenus",qrMenus);
                SpUtils.getInstance().putString("openShow", openShow);
                SpUtils.getInstance().putString("addSecond", add_second);
                SpUtils.getInstance().putString("refSecond", refresh_second);

                // The server's language value is used as a key into the language map; a value with
                // no entry stores null.
                Map<String, String> map = LanguageUtils.getLanguageMap();
                SpUtils.getInstance().putString("language", map.get(language));


                // Setting "true" makes WelcomePresenter take the main-tab path on the next launch.
                cache.put("isLanding", "true");
                // The database write is queued on the pool, so onLoginSuccess may run before the
                // row is stored.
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
                mAccountView.onLoginSuccess(jsonObject);
                // The success log carries the new token, while the failure log below sends an
                // empty token.
                PublicNetRequest.upDateLog(mActivity, token, UserName, "登录成功", "");
            }

            @Override
            public void onFaild(String s) {
                mAccountView.onLoginFaild(s);
                PublicNetRequest.upDateLog(mActivity, "", UserName, "登录失败", "");
            }
        });


        return false;
    }
}
