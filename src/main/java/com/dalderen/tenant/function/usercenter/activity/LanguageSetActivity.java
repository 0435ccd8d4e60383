/*
 * Lets the user choose the app language from the list the server offers. onCreate leads to
 * findViews and then initControls, which posts GET_LANGUAGELIST for the current account. A parsed
 * list makes visible only the radio buttons whose key appears among the LanguageBean ids. A failed
 * request, or an exception while building it, shows the zh and en buttons. initLanguage then
 * checks the button for the stored language. OK maps the checked button to a code, stores it,
 * applies it, saves it remotely and restarts from MainTabActivity.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.usercenter.bean.LanguageBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.utils.other.LanguageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语言设置
 */
public class LanguageSetActivity extends BaseActivity implements View.OnClickListener {


    private RadioButton rb_zh;
    private RadioButton rb_en;
    private RadioButton rb_ja;

    /**
     * Compared with LanguageBean.getId() in getLanguageKey to decide which buttons to show.
     */
    private String zhKey = "15001";
    private String enKey = "15002";
    private String jaKey = "15003";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_set);

        findViews();
    }

    private void findViews() {
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.login_language));

        rb_zh = (RadioButton) findViewById(R.id.rb_zh);
        rb_en = (RadioButton) findViewById(R.id.rb_en);
        rb_ja = (RadioButton) findViewById(R.id.rb_ja);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        initControls();
    }

    /**
     * 初始化控件数据
     */
    private void initControls() {

        // A failure while building or posting the request falls back to the default buttons, the
        // same as a failed response.
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("accountId", UserBean.getInstance().getAccountId());
            String paramJson = new Gson().toJson(paramMap);

            RequestNetwork.postRequest("获取语言列表", ConstantNet.GET_LANGUAGELIST, APIProxy.getParams(paramJson), new OnNetRequestListener() {
                @Override
                public void onSuccess(String tag, String result) {
                    try {
                        //将返回的json转换为list集合
                        Type type = new TypeToken<List<LanguageBean>>() {
                        }.getType();
                        List<LanguageBean> list = new Gson().fromJson(result, type);

                        // An empty body makes Gson return null, which takes the same fallback as a
                        // failure.
                        initLanguage(list);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }

                @Override
                public void onFaild(String tag, String errorMsg) {
                    initLanguage(null);
                }
            });
        } catch (Exception er) {
            er.printStackTrace();
            initLanguage(null);
        }
    }

    /**
     * 判断语言集合中是否包含指定的key
     */
    private boolean getLanguageKey(String key, List<LanguageBean> list) {
        // Needs a non-null list. initLanguage returns early on null before calling this.
        for (LanguageBean bean: list) {
            if (key.equals(bean.getId())) {
                return  true;
            }
        }
        return false;
    }

    /**
     * 初始化语言
     */
    private void initLanguage(List<LanguageBean> list) {
        // The fallback shows zh and en and returns before any button is checked. If none is
        // checked, OK picks "zh".
        if (list == null) {
            rb_zh.setVisibility(View.VISIBLE);
            rb_en.setVisibility(View.VISIBLE);
            return;
        }
        // Buttons are only ever made visible here, never hidden.
        if (getLanguageKey(zhKey, list)) {
            rb_zh.setVisibility(View.VISIBLE);
        }
        if (getLanguageKey(enKey, list)) {
            rb_en.setVisibility(View.VISIBLE);
        }
        if (getLanguageKey(jaKey, list)) {
            rb_ja.setVisibility(View.VISIBLE);
        }

        //选中语言文本
        String language = Store.getLanguageLocal(this);
        // A stored code other than "zh", "en" or "ja" checks rb_zh.
        if (language.equals("zh")) {
            rb_zh.setChecked(true);
        } else if (language.equals("en")) {
            rb_en.setChecked(true);
        } else if (language.equals("ja")) {
            rb_ja.setChecked(true);
        } else {
            rb_zh.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            //点击确定按钮修改语言
            String language = "";
            // Buttons are tested in the order zh, en, ja. When none is checked, the code falls
            // back to "zh".
            if (rb_zh.isChecked()) {
                language = "zh";
            } else if (rb_en.isChecked()) {
                language = "en";
            } else if (rb_ja.isChecked()) {
                language = "ja";
            } else {
                language = "zh";
            }

            if (language.equals("")) {
                return;
            }

            //设置本地语言
            Store.setLanguageLocal(APP.mContext, language);
            //修改本地语言
            LanguageUtils.changeAppLanguage(this);

            //修改远程语言
            LanguageUtils.saveLanguageToRemote(UserBean.getInstance().getAccountId(), LanguageUtils.getLanguageIdMap().get(language));

            //回到首页
            Intent intent = new Intent(this, MainTabActivity.class);
            // Clearing the task removes this screen and every other screen. The app then restarts
            // from a new MainTabActivity after the language change.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
