/*
 * Presenter that asks HomePagerModel for the home pager URL and relays success or failure to the
 * view. The constructor casts the supplied BaseView to MHomePagerView and creates its own model,
 * so each presenter owns one model for its lifetime.
 */
package com.dalderen.tenant.function.maintab.presenter;

import android.content.Context;

import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.maintab.bean.HtmlUrlBean;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.maintab.model.HomePagerModel;

/**
 * 描    述：标签页模块的Presenter
 */
public class HomePagerPresenter implements TabContract.MHomePagePresenter {

    private TabContract.MHomePagerView mView;
    private Context mContext;
    private TabContract.MHomePageModel mModel;

    public HomePagerPresenter(BaseView baseView, Context context){

        // Throws ClassCastException if the view does not implement MHomePagerView.
        mView = (TabContract.MHomePagerView) baseView;
        mContext = context;
        mModel = getModel();
    }

    @Override
    public void getHomePagerVersion() {

       // Each callback maps one-to-one onto a view method; nothing is cached here.
       mModel.getHomePagerUrl(new OnBaseModelListener<HtmlUrlBean, String>() {
           @Override
           public void onSuccess(HtmlUrlBean data) {
               mView.onGetHomePagerUrlSuccess(data);
           }

           @Override
           public void onFaild(String message) {
            mView.onGetHomePagerUrlFaild(message);
           }
       });
    }

    @Override
    public TabContract.MHomePageModel getModel() {
        return new HomePagerModel();
    }

    @Override
    public void start() {

    }


}
