/*
 * Shows one month's pass records and lets the user step back or forward a month, or pick a month
 * in SelectPassLogTimeActivity. year and month hold the month on display. Every change rebuilds
 * the zero-padded monthStr, sets tv_date to the "yyyy年MM月" form and asks the presenter for mode 0
 * with "yyyy-MM". Each successful reply replaces the list contents.
 */
package com.dalderen.tenant.function.door.acyivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.door.adapter.PassLogMonthAdapter;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;
import com.dalderen.tenant.function.door.contract.PassLogContract;
import com.dalderen.tenant.function.door.presenter.PassLogPresenter;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PassLogMonthActivity extends BaseActivity implements View.OnClickListener, PassLogContract.PassLogView<PassLogMonthBean> {

    private TextView tv_title, tv_date;
    private ImageView img_last_month, img_next_month;
    private ListView listView;
    private PassLogMonthAdapter mAdapter;
    private List<PassLogMonthBean> mList;
    private PassLogContract.PassLogPresenter mPresenter;
    private ProgressDialog dialog;
    private static final int CODE_SELECT_TIME = 1001;
    /**
     * Used once to build the current month label, which is then split on 年 and stripped of 月 to
     * recover year and month.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
    /**
     * month stays within 1 to 12 because onClick wraps it at the year boundary.
     */
    private int year, month;
    /**
     * Two-digit month sent to the presenter, for example 3 becomes "03".
     */
    private String monthStr = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the zone at GMT+8, so the starting month does not depend on the device's zone
        // setting.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        setContentView(R.layout.activity_pass_log_month);
        dialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.pass_area_log));
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        img_last_month = (ImageView) findViewById(R.id.img_last_month);
        img_next_month = (ImageView) findViewById(R.id.img_next_month);
        tv_date = (TextView) findViewById(R.id.tv_date);
        img_last_month.setOnClickListener(this);
        img_next_month.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        String curYear = dateFormat.format(new Date());
        // Splitting a label such as "yyyy年03月" on 年 gives the year, and removing 月 from the rest
        // gives month 3.
        year = Integer.valueOf(curYear.split("年")[0]);
        month = Integer.valueOf(curYear.split("年")[1].replace("月", ""));
        tv_date.setText(curYear);
        mPresenter = (PassLogContract.PassLogPresenter) getPresenter(this, this);
        listView = (ListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new PassLogMonthAdapter(this, mList);
        listView.setAdapter(mAdapter);
        // Pads single digits, so 3 becomes "03" and 11 stays "11".
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }
        mPresenter.getPassLog(0, year + "-" + monthStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_last_month:
                // Going back from month 1 wraps to month 12 of the previous year.
                if (month == 1) {
                    year = year - 1;
                    month = 12;
                } else {
                    month = month - 1;
                }
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }
                tv_date.setText(year + "年" + monthStr + "月");
                // A fresh dialog is created before each request so the reply handlers have one to
                // cancel.
                dialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
                mPresenter.getPassLog(0, year + "-" + monthStr);
                break;
            case R.id.img_next_month:
                // Going forward from month 12 wraps to month 1 of the next year.
                if (month == 12) {
                    year = year + 1;
                    month = 1;
                } else {
                    month = month + 1;
                }
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }
                tv_date.setText(year + "年" + monthStr + "月");
                dialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
                mPresenter.getPassLog(0, year + "-" + monthStr);
                break;
            case R.id.tv_date:
                startActivityForResult(new Intent(PassLogMonthActivity.this, SelectPassLogTimeActivity.class), CODE_SELECT_TIME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_SELECT_TIME) {
            // The picked text must be in the "yyyy年MM月" form, because year and month are parsed
            // back out of the label.
            tv_date.setText(data.getStringExtra("date"));
            year = Integer.valueOf(tv_date.getText().toString().split("年")[0]);
            month = Integer.valueOf(tv_date.getText().toString().split("年")[1].replace("月", ""));
            if (month < 10) {
                monthStr = "0" + month;
            } else {
                monthStr = month + "";
            }
            mPresenter.getPassLog(0, year + "-" + monthStr);
        }
    }

    @Override
    public void onGetLogSuccess(List<PassLogMonthBean> list) {
        if (dialog != null) {
            dialog.cancel();
        }
        // Clears first so each month's reply replaces the previous month instead of adding to it.
        mList.clear();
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
        // Builds the presenter from this activity, which serves as both the view and the activity.
        return new PassLogPresenter(activity, (PassLogContract.PassLogView) view);
    }
}
