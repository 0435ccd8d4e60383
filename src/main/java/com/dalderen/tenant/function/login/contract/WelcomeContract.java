/*
 * Contract for the start-up screen: the view adds nothing to BaseView, the presenter exposes a
 * boolean isLanding query, and the model fetches refreshed user data for a login name, answering
 * with a JSONObject or a String message.
 */
package com.dalderen.tenant.function.login.contract;

import android.support.annotation.NonNull;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;

import org.json.JSONObject;

public interface WelcomeContract {


    /**
     * 启动界面
     */
    interface MView extends BaseView {

    }

    interface MPresenter extends BasePresenter {

        boolean isLanding();

    }

    interface MModel extends BaseModel {

        void getRefreshUserData(String loginName, @NonNull OnBaseModelListener<JSONObject, String> listener);

    }
}
