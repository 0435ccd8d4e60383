/*
 * Shows the pass records of one day, taken from the PassLogMonthBean in the "bean" extra. The
 * activity is the view side of a PassLogPresenter built by getPresenter. onCreate asks that
 * presenter for one day's log, and the presenter answers through onGetLogSuccess or onGetLogFaild,
 * both of which cancel the progress dialog.
 */
package com.dalderen.tenant.function.door.acyivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.door.adapter.PassLogDayAdapter;
import com.dalderen.tenant.function.door.bean.PassLogDayBean;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;
import com.dalderen.tenant.function.door.contract.PassLogContract;
import com.dalderen.tenant.function.door.presenter.PassLogPresenter;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PassLogDayActivity extends BaseActivity implements View.OnClickListener, PassLogContract.PassLogView<PassLogDayBean> {

    private TextView tv_title, tv_date;
    private ListView listView;
    private PassLogDayAdapter mAdapter;
    private List<PassLogDayBean> mList;
    private ProgressDialog dialog;

    private PassLogContract.PassLogPresenter mPresenter;
    private PassLogMonthBean monthBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_log_day);
        dialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
        // getPresenter receives this activity as both the view and the activity.
        mPresenter = (PassLogContract.PassLogPresenter) getPresenter(this, this);
        monthBean = (PassLogMonthBean) getIntent().getSerializableExtra("bean");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.pass_area_log));
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The date must have at least three dash-separated parts; "Y-M-D" shows as "M-D" followed
        // by a space and the week text.
        tv_date.setText(monthBean.getDate().split("-")[1] + "-" + monthBean.getDate().split("-")[2] + " " + monthBean.getWeek());
        listView = (ListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new PassLogDayAdapter(this, mList);
        listView.setAdapter(mAdapter);
        // Mode 1 with a full date asks for one day, while PassLogMonthActivity passes mode 0 with
        // a year-month.
        mPresenter.getPassLog(1, monthBean.getDate());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    public void onGetLogSuccess(List<PassLogDayBean> list) {
        if (dialog != null) {
            dialog.cancel();
        }
        // Appends without clearing, which holds up because onCreate makes the only request.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLogFaild(String errorMessage) {
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showToastShort(this, errorMessage);
    }

    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        // The cast requires the view to implement PassLogContract.PassLogView, which this activity
        // does.
        return new PassLogPresenter(activity, (PassLogContract.PassLogView) view);
    }
}
