/*
 * Connects the pass-log screen to the model. getPassLog picks the day or month request by type and
 * fills in the account id from the shared UserBean instance. It forwards the list or error message
 * straight to the view. The model is created once, in the constructor, through getModel.
 */
package com.dalderen.tenant.function.door.presenter;

import android.content.Context;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.door.bean.PassLogDayBean;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;
import com.dalderen.tenant.function.door.contract.PassLogContract;
import com.dalderen.tenant.function.door.model.PassLogModel;

import java.util.List;

public class PassLogPresenter implements PassLogContract.PassLogPresenter {
    /**
     * Held as a raw type, so either bean list can be passed to onGetLogSuccess.
     */
    private PassLogContract.PassLogView mView;
    private PassLogContract.PassLogModel model;
    private Context mContext;

    public PassLogPresenter(Context mContext, PassLogContract.PassLogView mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.model = (PassLogContract.PassLogModel) getModel();
    }

    @Override
    public void getPassLog(int type, String date) {
        // Type 0 asks for the month log and type 1 for the day log. Any other value sends no
        // request, and the view is never called back.
        if (0 == type) {
            model.getPassLogByMonth(UserBean.getInstance().getAccountId(), date, new OnBaseModelListener<List<PassLogMonthBean>, String>() {
                @Override
                public void onSuccess(List<PassLogMonthBean> list) {
                    mView.onGetLogSuccess(list);
                }

                @Override
                public void onFaild(String message) {
                    mView.onGetLogFaild(message);
                }
            });
        } else if (1 == type) {
            model.getPassLogByDay(UserBean.getInstance().getAccountId(), date, new OnBaseModelListener<List<PassLogDayBean>, String>() {
                @Override
                public void onSuccess(List<PassLogDayBean> list) {
                    mView.onGetLogSuccess(list);
                }

                @Override
                public void onFaild(String message) {
                    mView.onGetLogFaild(message);
                }
            });
        }
    }

    @Override
    public void start() {

    }

    @Override
    public BaseModel getModel() {
        // Each call makes a new instance. The constructor's cast relies on this class implementing
        // the contract's model interface.
        return new PassLogModel();
    }


}
