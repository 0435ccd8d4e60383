/*
 * Connects the invite-record screen to InviteRecordModel. Each public method forwards its
 * arguments to the model and routes the model's success or failure to a matching pair of view
 * callbacks. The presenter keeps no results itself; it only holds the view and the one model
 * created in the constructor.
 */
package com.dalderen.tenant.function.visitor.presenter;

import android.content.Context;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.visitor.bean.InviteRecordBean;
import com.dalderen.tenant.function.visitor.bean.InviteShareBean;
import com.dalderen.tenant.function.visitor.contract.VisitorContract;
import com.dalderen.tenant.function.visitor.model.InviteRecordModel;

import java.util.List;

public class InviteRecordPresenter implements VisitorContract.MInvitePresenter {

    private Context mContext;
    private VisitorContract.MInviteView mView;
    private VisitorContract.MInviteModel mModel;

    public InviteRecordPresenter(Context context, VisitorContract.MInviteView view) {
        this.mContext = context;
        this.mView = view;
        // getModel returns a fresh InviteRecordModel on every call, so the constructor keeps a
        // single instance. The cast holds because that class implements MInviteModel.
        this.mModel = (VisitorContract.MInviteModel) getModel();
    }

    @Override
    public void getInviteRecordList(int pageNo) {
        // The page number is passed through untouched and no list is kept here, so results from
        // different pages are not merged by this class.
        mModel.getInviteRecordList(pageNo, new OnBaseModelListener<List<InviteRecordBean>, String>() {
            @Override
            public void onSuccess(List<InviteRecordBean> bean) {
                mView.onGetInviteRecordSuccess(bean);
            }
            @Override
            public void onFaild(String message) {
                mView.onGetInviteRecordFaild(message);
            }
        });
    }

    @Override
    public void deleteInviteRecord(int position, String applyId) {
        mModel.deleteInviteRecord(position, applyId, new OnBaseModelListener<Integer, String>() {
            @Override
            public void onSuccess(Integer integer) {
                // The integer is the position given to deleteInviteRecord, returned by the model
                // unchanged.
                mView.onDeleteInviteRecordSuccess(integer);
            }
            @Override
            public void onFaild(String message) {
                mView.onDeleteInviteRecordFaild(message);
            }
        });
    }

    @Override
    public void rePostInvite(Integer position, String applyId) {
        mModel.rePostInvite(position, applyId, new OnBaseModelListener<InviteShareBean, String>() {
            @Override
            public void onSuccess(InviteShareBean bean) {
                // The bean already carries the row position, set by the model before this callback
                // runs, so the view receives both together.
                mView.onRePostInviteSuccess(bean);
            }
            @Override
            public void onFaild(String message) {
                mView.onRePostInviteFaild(message);
            }
        });
    }

    @Override
    public BaseModel getModel() {
        // Each call builds a new model; only the constructor's call is kept.
        return new InviteRecordModel();
    }

    @Override
    public void start() {

    }

}
