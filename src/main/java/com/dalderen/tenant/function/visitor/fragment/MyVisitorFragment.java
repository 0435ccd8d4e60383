/*
 * Lists the user's saved visitors with a search box and per-row delete. createView creates the
 * presenter, builds the views, shows a progress dialog and requests the full list. The result
 * replaces the contents of mList, the list the adapter reads. A delete goes from the adapter's
 * callback to the presenter and returns through onDeleteVisitorSuccess, which removes the row.
 * Each request that shows a progress dialog reassigns the progressDialog field, and every result
 * callback cancels it.
 */
package com.dalderen.tenant.function.visitor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseFragment;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.visitor.adapter.MyVisitorAdapter;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.function.visitor.contract.VisitorContract;
import com.dalderen.tenant.function.visitor.presenter.MyVisitorPresenter;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class MyVisitorFragment extends BaseFragment implements VisitorContract.MVisitorView,
        MyVisitorAdapter.OnDeleteVisitorListener {
    private ListView listView;
    private MyVisitorAdapter mAdapter;
    private List<VisitorListBean> mList;
    private VisitorContract.MVisitorPresenter mPresenter;
    private ProgressDialog progressDialog;
    private ClearEditText mClearEditText;

    @Override
    protected void createView(View view) {
        // Created before initView so the search watcher registered there always has a presenter to
        // call.
        mPresenter = (VisitorContract.MVisitorPresenter) getPresenter(this, getActivity());
        initView(view);
        progressDialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "请求网络中...");
        mPresenter.getVisitorList();
    }

    private void initView(View view) {
        // The adapter keeps this list, so it is refilled or trimmed in place.
        mList = new ArrayList<VisitorListBean>();
        listView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new MyVisitorAdapter(getActivity(), mList);
        mAdapter.setOnDeleteVisitorListener(this);
        listView.setAdapter(mAdapter);

        /*
            搜索
         */
        mClearEditText = (ClearEditText) view.findViewById(R.id.edt_search);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text on every change, including an empty string after
                // clearing.
                mPresenter.searchMyVisitor(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_my_visitor;
    }


    @Override
    public void onGetVisitorListSuccess(List<VisitorListBean> data) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Clears before adding, so each load replaces the list instead of appending.
        mList.clear();
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetVisitorListFaild(String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(), msg);
    }

    @Override
    public void onDeleteVisitorSuccess(int position) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteVisitorFaild(String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(), msg);
    }

    @Override
    public BasePresenter getPresenter(BaseView baseView, Activity activity) {
        return new MyVisitorPresenter(activity, (VisitorContract.MVisitorView) baseView);
    }

    @Override
    public void detele(int position) {
        progressDialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "删除数据中...");
        // The visitor id is read from the row at the time of the request; success later removes by
        // the same position.
        mPresenter.deleteVisitor(position, mList.get(position).getVisitorId());
    }

    /**
     * Reloads without opening a new progress dialog; the success callback still cancels whatever
     * progressDialog last held.
     */
    public void refreData() {
        mPresenter.getVisitorList();
    }

}
