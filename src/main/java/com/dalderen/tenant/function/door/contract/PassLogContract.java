/*
 * Declares the view, presenter and model roles for loading pass logs. The presenter takes a type
 * and a date and asks the model for day or month records. It then hands the resulting list or
 * error message to the view.
 */
package com.dalderen.tenant.function.door.contract;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.door.bean.PassLogDayBean;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;

import java.util.List;

public interface PassLogContract {
    interface PassLogView<T> extends BaseView {
        void onGetLogSuccess(List<T> list);
        void onGetLogFaild(String msg);
    }

    interface PassLogPresenter extends BasePresenter {
        /**
         * The implementation reads type 0 as month and type 1 as day.
         */
        void getPassLog(int type,String date);
    }


    interface PassLogModel extends BaseModel {
        void getPassLogByDay(String accountId,String dateTime,OnBaseModelListener<List<PassLogDayBean>,String> listener);
        void getPassLogByMonth(String accountId,String dateTime,OnBaseModelListener<List<PassLogMonthBean>,String> listener);
    }
}
