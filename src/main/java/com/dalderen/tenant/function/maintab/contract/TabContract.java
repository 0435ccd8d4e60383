package com.dalderen.tenant.function.maintab.contract;

import android.widget.TextView;

import com.dalderen.tenant.base.BaseModel;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.bean.AdvNews;
import com.dalderen.tenant.bean.HotNoticeVo;
import com.dalderen.tenant.bean.SystemNoticeVo;
import com.dalderen.tenant.bean.SystemUpdateVo;
import com.dalderen.tenant.function.maintab.bean.HtmlUrlBean;
import com.gongwen.marqueen.MarqueeFactory;

import java.util.List;

import org.json.JSONObject;

/**
 * Groups the view, model and presenter interfaces for the main tab screens. Each model answers
 * through an OnBaseModelListener typed with the result object first and a String second.
 */
public interface TabContract {
    interface MTabView extends BaseView {
        void onGetMessageCountSuccess();
        void onGetMessageCountFaild(String s);

        void showPaomadeng(String s, MarqueeFactory.OnItemClickListener<TextView, String> onItemClickListener1);

        void showAppUptateDialog(SystemUpdateVo systemUpdateVo);

        void showHotDialog(HotNoticeVo hnv);

        void doDownLoadApp(SystemUpdateVo systemUpdateVo);
        void showQiangZhiDialog(SystemUpdateVo systemUpdateVo);
    }

    interface MTabModel extends BaseModel {
        void getMessageCount(String communityId, OnBaseModelListener<JSONObject, String> listener);

        void checkSystemNotice(OnBaseModelListener<SystemNoticeVo, String> listener);
        void checkUpdateNoticeNew(OnBaseModelListener<SystemUpdateVo, String> _listener);
    }

    interface MTabPresenter extends BasePresenter {
        void getMessageCount(String communityId);

        void checkSystemNotice();
        void checkUpdateNoticeNew();
    }

    interface MPassCardCodeView extends BaseView {
        void getNewsList(List<AdvNews> list);
    }

    /**
     * This overload takes only communityId. The one below takes newsType before communityId. Both
     * deliver a List of AdvNews.
     */
    interface MPassCardCodeModel extends BaseModel{
        void getNewsList(String communityId, OnBaseModelListener<List<AdvNews>, String> listener);
        void readNews(String newsId, String oid);

        void getNewsList(String newsType, String communityId, OnBaseModelListener<List<AdvNews>, String> _listener);
    }

    interface MPassCardCodePresenter extends BasePresenter {
        /**
         * The presenter takes a single String named oid, not the model's communityId, so callers
         * map between them.
         */
        void getNewsList(String oid);
        void readNews(String newsId, String oid);
    }

    interface MHomePagerView extends BaseView {
        /**
         * The whole bean arrives at once. Any field its source left unset is still null here.
         */
        void onGetHomePagerUrlSuccess(HtmlUrlBean bean);
        void onGetHomePagerUrlFaild(String s);
    }

    interface MHomePageModel extends BaseModel{
        void getHomePagerUrl(OnBaseModelListener<HtmlUrlBean, String> _listener);
    }

    interface MHomePagePresenter extends BasePresenter {
        void getHomePagerVersion();
    }
}
