/*
 * Declares the model, view and presenter roles for two screens: the visitor list and the invite
 * record list. Views call presenter methods, and models answer through OnBaseModelListener typed
 * by a success value and a String message. These pairs match the view's success and failure
 * callbacks. Row positions travel with delete and resend requests so the view can find the
 * affected row again.
 */
package com.dalderen.tenant.function.visitor.contract;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.visitor.bean.InviteRecordBean;
import com.dalderen.tenant.function.visitor.bean.InviteShareBean;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;

import java.util.List;

public interface VisitorContract {
    interface MVisitorModel extends BaseModel {
        void getVisitorList(OnBaseModelListener<List<VisitorListBean>, String> listener);

        /**
         * The Integer success type matches the position that onDeleteVisitorSuccess takes.
         */
        void deleteVisitor(int position, String id, OnBaseModelListener<Integer, String> listener);
    }

    interface MVisitorView extends BaseView {
        void onGetVisitorListSuccess(List<VisitorListBean> data);

        void onGetVisitorListFaild(String msg);

        void onDeleteVisitorSuccess(int position);

        void onDeleteVisitorFaild(String msg);
    }

    interface MVisitorPresenter extends BasePresenter {
        void getVisitorList();

        void deleteVisitor(int position, String id);

        /**
         * Takes the raw search text; MyVisitorFragment sends it on every text change.
         */
        void searchMyVisitor(String searchKey);
    }
//---------------------------------------------------------------------

    interface MInviteModel extends BaseModel {
        /**
         * pageNo starts at 1 in InviteRecordFragment and grows by one per load-more.
         */
        void getInviteRecordList(int pageNo, OnBaseModelListener<List<InviteRecordBean>, String> listener);

        void deleteInviteRecord(int position, String id, OnBaseModelListener<Integer, String> listener);

        /**
         * position is the row position and applyId the record's apply id. InviteShareBean carries
         * the position back to locate the row.
         */
        void rePostInvite(Integer position, String applyId, OnBaseModelListener<InviteShareBean, String> listener);

    }

    interface MInviteView extends BaseView {
        void onGetInviteRecordSuccess(List<InviteRecordBean> data);

        void onGetInviteRecordFaild(String message);

        void onDeleteInviteRecordSuccess(int position);

        void onDeleteInviteRecordFaild(String message);

        void onRePostInviteSuccess(InviteShareBean data);

        void onRePostInviteFaild(String message);
    }

    interface MInvitePresenter extends BasePresenter {
        void getInviteRecordList(int pageNo);

        void deleteInviteRecord(int position, String id);

        void rePostInvite(Integer position, String applyId);
    }
}
