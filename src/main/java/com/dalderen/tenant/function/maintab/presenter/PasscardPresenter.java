/*
 * Presenter for the pass card tab that drives PasscardModel: it loads news for the view and
 * forwards news-read logging. getModel returns a fresh PasscardModel typed as BaseModel, which the
 * constructor casts back to MPassCardCodeModel.
 */
package com.dalderen.tenant.function.maintab.presenter;

import android.content.Context;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.bean.AdvNews;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.maintab.model.PasscardModel;
import com.dalderen.tenant.utils.other.LogUtils;

import java.util.List;

/*
 * @描述       通行证模块的Presenter，控制程序的流程
 */
public class PasscardPresenter implements TabContract.MPassCardCodePresenter {

    private Context mContext;
    private TabContract.MPassCardCodeView mView;
    private TabContract.MPassCardCodeModel mModel;

    public PasscardPresenter(BaseView baseView,Context context) {

        mContext = context;
        mView = (TabContract.MPassCardCodeView) baseView;
        mModel = (TabContract.MPassCardCodeModel) getModel();
    }

    @Override
    public void getNewsList(String accountId) {

        // Two independent requests go out, one for the default place and one for place "04". Each
        // success calls mView.getNewsList separately, so the view receives two lists in whichever
        // order the replies arrive. A failure of one request does not affect the other.
        mModel.getNewsList(accountId,new OnBaseModelListener<List<AdvNews>, String>() {
            @Override
            public void onSuccess(List<AdvNews> data) {
                mView.getNewsList(data);
            }
            @Override
            public void onFaild(String message) {
                // Failures are only logged; the view is not told.
                LogUtils.e("获取广告失败", message);
            }
        });

        mModel.getNewsList(accountId,"04",new OnBaseModelListener<List<AdvNews>, String>() {
            @Override
            public void onSuccess(List<AdvNews> data) {
                mView.getNewsList(data);
            }

            @Override
            public void onFaild(String message) {
                LogUtils.e("获取广告失败", message);
            }
        });
    }

    @Override
    public void readNews(String accountId,String newsId) {
        // Delegates directly; the model logs the outcome itself.
        mModel.readNews(accountId,newsId);
    }

    @Override
    public BaseModel getModel() {
        return new PasscardModel();
    }

    @Override
    public void start() {

    }
}
