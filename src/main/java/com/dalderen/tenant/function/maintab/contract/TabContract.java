/*
 * Groups view, model and presenter interfaces for four areas of the main tab: a message count with
 * notice and update checks, a news list, a home page URL fetch, and their view callbacks. Each
 * model call reports through an OnBaseModelListener typed with its success value and a String for
 * failure. Presenter methods take only inputs such as accountId and no listener, so results must
 * reach the view through the view's own callbacks.
 */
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

public interface TabContract {
    interface MTabView extends BaseView {
        /**
         * Success carries no data; only the failure callback gets a value, an error String.
         */
        void onGetMessageCountSuccess();
        void onGetMessageCountFaild(String errorMsg);

        /**
         * Takes the display text together with a MarqueeFactory click listener bound to TextView
         * items holding Strings, so the click handling is chosen by the caller, not the view.
         */
        void showPaomadeng(String message, MarqueeFactory.OnItemClickListener<TextView, String> onItemClickListener);

        void showAppUptateDialog(SystemUpdateVo systemUpdateVo);

        void showHotDialog(HotNoticeVo hnv);

        void doDownLoadApp(SystemUpdateVo systemUpdateVo);
        void showQiangZhiDialog(SystemUpdateVo systemUpdateVo);
    }

    interface MTabModel extends BaseModel {
        /**
         * The count comes back as a raw org.json JSONObject, unlike the typed beans of the other
         * calls, so the listener has to parse it.
         */
        void getMessageCount(String accountId, OnBaseModelListener<JSONObject, String> listener);

        /**
         * Neither check takes an account id; their results arrive as SystemNoticeVo and
         * SystemUpdateVo.
         */
        void checkSystemNotice(OnBaseModelListener<SystemNoticeVo, String> listener);
        void checkUpdateNoticeNew(OnBaseModelListener<SystemUpdateVo, String> listener);
    }

    interface MTabPresenter extends BasePresenter {
        void getMessageCount(String accountId);

        void checkSystemNotice();
        void checkUpdateNoticeNew();
    }

    interface MPassCardCodeView extends BaseView {
        void getNewsList(List<AdvNews> list);
    }

    /**
     * This overload takes only accountId. The one below takes newsPlace after accountId. Both
     * deliver a List of AdvNews.
     */
    interface MPassCardCodeModel extends BaseModel{
        void getNewsList(String accountId, OnBaseModelListener<List<AdvNews>, String> listener);
        /**
         * readNews takes no listener, so its caller gets no success or failure signal from the
         * model.
         */
        void readNews(String accountId, String newsId);

        void getNewsList(String accountId, String newsPlace, OnBaseModelListener<List<AdvNews>, String> listener);
    }

    interface MPassCardCodePresenter extends BasePresenter {
        /**
         * The presenter takes a single String, accountId, as the model's overloads do.
         */
        void getNewsList(String accountId);
        void readNews(String accountId, String newsId);
    }

    interface MHomePagerView extends BaseView {
        /**
         * One HtmlUrlBean carries all seven strings at once; failure gives only a String message.
         */
        void onGetHomePagerUrlSuccess(HtmlUrlBean bean);
        void onGetHomePagerUrlFaild(String msg);
    }

    interface MHomePageModel extends BaseModel{
        void getHomePagerUrl(OnBaseModelListener<HtmlUrlBean, String> listener);
    }

    interface MHomePagePresenter extends BasePresenter {
        void getHomePagerVersion();
    }
}
