/*
 * Maps string menu codes to icons and to the screen each code opens on the service page.
 * getMenuBean builds a HomeMenuViewBean whose icon comes from getMenuImg. onServerMenuItemClick
 * switches on that bean's code, fills an explicit Intent and starts the matching activity. Most
 * screens are reachable from two codes, a 20xxx code and a 100xx code, which share a case.
 * Branches that open ReactMainActivity choose its view through static fields on that class rather
 * than through intent extras.
 */
package com.dalderen.tenant.base;

import android.content.Context;
import android.content.Intent;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.tenant.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.tenant.function.door.acyivity.PassLogMonthActivity;
import com.dalderen.tenant.function.maintab.fragment.MainServerFragment;
import com.dalderen.tenant.function.maintab.fragment.PasscardFragment;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.function.usercenter.activity.ServerSuggestionActivity;
import com.dalderen.tenant.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.tenant.function.visitor.activity.VisitorManagerActivity;
import com.dalderen.tenant.libzxing.activity.CaptureActivity;

public class MenuConstant {

    /**
     * Declared as a compile-time constant so it can serve as a case label in both switches below.
     * That keeps the "more" icon and the "more" action tied to the same value.
     */
    public static final String SERVER_MENU_MORE_CODE = "10000000";//服务页面，更多菜单code

    /**
     * Mutable holder for one menu cell. code selects both the icon and the click action, and title
     * and url are handed to web-page screens. The setters change fields independently, so img is
     * not recomputed when code changes.
     */
    public static class HomeMenuViewBean {
        String code;
        /**
         * Drawable resource id, normally taken from getMenuImg when the bean is built through
         * getMenuBean.
         */
        int img;
        String title;
        /**
         * Sent as the "urlPath" extra to Html5Activity by the web-page branches and the default
         * branch of onServerMenuItemClick. The branches that use "webHtml" ignore it.
         */
        String url;

        public HomeMenuViewBean(String code, int img, String title, String url) {
            this.code = code;
            this.img = img;
            this.title = title;
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A switch on a String compares by hashCode and then equals, so a null code throws
     * NullPointerException. Any code not listed falls through to the generic icon. Only the 20xxx
     * codes and SERVER_MENU_MORE_CODE have cases here. A bean for "10009" therefore gets
     * ic_menu_other, while "20301", which opens the same screen, gets icon_main_serve_10009.
     */
    public static int getMenuImg(String code) {
        switch (code) {
            case "20101":
                return R.drawable.service_menu_equipment_mgr;
            case "20102":
                return R.drawable.service_menu_name_maintenance_mgr;
            case "20103":
                return R.drawable.service_menu_notice_maintenance_mgr;
            case "20201":
                return R.drawable.icon_main_serve_10024;
            case "20202":
                return R.drawable.service_security_analysis;
            case "20203":
                return R.drawable.service_service_analyis;
            case "20204":
                return R.drawable.icon_main_serve_10003;
            case "20205":
                return R.drawable.sbxj_v2;
            case "20206":
                return R.drawable.maintenance;
            case "20207":
                return R.drawable.maintenance_name;
            case "20301":
                return R.drawable.icon_main_serve_10009;
            case "20302":
                return R.drawable.icon_main_serve_10010;
            case "20303":
                return R.drawable.icon_main_serve_10011;
            case "20304":
                return R.drawable.service_traffic_logs;
            case "20305":
                return R.drawable.service_traffic_pwd;
            case "20306":
                return R.drawable.service_scan;
            case "20212":
                return R.drawable.service_smht;
            case "20307":
                return R.drawable.service_invite;
            case "20401":
                return R.drawable.icon_main_serve_10014;
            case "20402":
                return R.drawable.icon_main_serve_10015;
            case "20403":
                return R.drawable.service_menu_property_advice_mgr;
            // Stacked labels share one icon. For example, "20405" returns the same drawable as
            // "20404".
            case "20404":
            case "20405":
                return R.drawable.ic_menu_20404;
            case "20507":
            case "20209":
                return R.drawable.ic_menu_20507;
            case "20501":
                return R.drawable.icon_main_serve_10018;
            case "20502":
            case "20208":
                return R.drawable.ic_menu_hyyd;
            case "20601":
                return R.drawable.icon_main_serve_10023;
            case "20602":
                return R.drawable.yueguanjia;
            case "20503":
                return R.drawable.ic_server_shgc;
            case "20504":
                return R.drawable.ic_server_jd;
            case "20505":
                return R.drawable.ic_server_zhtc;
            case "20506":
                return R.drawable.ic_server_blsh;
            case SERVER_MENU_MORE_CODE://更多
                return R.drawable.icon_main_serve_more;
        }
        // Reached for every code without a case, for example "20211", which still has its own
        // click action below.
        return R.drawable.ic_menu_other;
    }

    //获取界面上菜单项，从code获取菜单bean
    public static HomeMenuViewBean getMenuBean(String code, String title, String url) {
        // The icon is resolved once, at construction, from the code passed in.
        return new HomeMenuViewBean(code, MenuConstant.getMenuImg(code), title, url);
    }

    /**
     * 服务页面，菜单功能界面处理
     */
    public static void onServerMenuItemClick(HomeMenuViewBean menuInfo, Context mContext) {
        // Starts with no target component. Each branch below must call setClass before
        // startActivity, and every branch shown does.
        Intent intent = new Intent();
        // Same String switch as getMenuImg, so a bean with a null code throws NullPointerException
        // here before any intent is started.
        switch (menuInfo.getCode()) {
            case "20301":
            case "10009":
                // FragmentLayoutActivity receives the fragment's Class object as a Serializable
                // extra, together with a title read from string resources rather than from the
                // bean.
                intent.setClass(mContext, FragmentLayoutActivity.class);
                intent.putExtra("title", mContext.getResources().getString(R.string.AI_Door));
                intent.putExtra("fragment", PasscardFragment.class);
                mContext.startActivity(intent);
                break;
            // Both scan codes open the capture screen with no extras.
            case "20212"://扫码
            case "20306"://扫码
                intent.setClass(mContext, CaptureActivity.class);
                mContext.startActivity(intent);
                break;
            case "20307"://邀请访客
                intent.setClass(mContext, InviteVisitorActivity.class);
                mContext.startActivity(intent);
                break;
            case "20302"://访客记录
            case "10010"://访客记录
                intent.setClass(mContext, VisitorManagerActivity.class);
                // Always passes 0 as pageIndex, whichever of the two visitor-record codes was
                // tapped.
                intent.putExtra("pageIndex", 0);
                mContext.startActivity(intent);
                break;
            case "20303":
            case "10011":
                intent.setClass(mContext, MyPassAreaActivity.class);
                mContext.startActivity(intent);
                break;
            case "20304":
            case "10012":
                intent.setClass(mContext, PassLogMonthActivity.class);
                mContext.startActivity(intent);
                break;
            case "20401":
            case "10014":
                intent.setClass(mContext, PropertyServeTabActivity.class);
                mContext.startActivity(intent);
                break;
            case "20402":
            case "10015":
                // Static fields are written before startActivity so they already hold the new
                // values when ReactMainActivity is launched. Clearing noticeEntity here means a
                // value left from an earlier launch does not carry into this one.
                ReactMainActivity.rnviewType = "NOTICE";
                ReactMainActivity.noticeEntity = null;
                intent.setClass(mContext, ReactMainActivity.class);
                mContext.startActivity(intent);
                break;
            case "20204":
            case "20403":
            case "10016":
                intent.setClass(mContext, ServerSuggestionActivity.class);
                mContext.startActivity(intent);
                // Three codes, including "20204", lead to the same suggestion screen.
                break;
            case "20501":
            case "10018":
                // Only rnviewType is assigned in this branch. noticeEntity keeps whatever value it
                // last held.
                ReactMainActivity.rnviewType = "BILL";
                intent.setClass(mContext, ReactMainActivity.class);
                mContext.startActivity(intent);
                break;
            case "20601":
            case "10023":
                // Title and address both come from the bean, so the server-provided url decides
                // which page opens.
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            case "20201":
            case "10024":
                intent.setClass(mContext, OrdersNoticeDotItemActivity.class);
                mContext.startActivity(intent);
                break;
            case "10002":
            case "20203":
                intent.setClass(mContext, ReactMainActivity.class);
                // setClass comes before the static assignment here. That order is harmless because
                // both happen before startActivity.
                ReactMainActivity.rnviewType = "k_tjfx_v2";
                mContext.startActivity(intent);
                break;
            case "10003":
                intent.setClass(mContext, ComplaintsListActivity.class);
                mContext.startActivity(intent);
                break;
            case "10004":
                // Codes 10004 through 10007 pass a fixed address under "webHtml" and a hard-coded
                // title, so the bean's title and url are not used.
                intent.putExtra("title", "招商营销");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/portal/zhaoshangyingxiao.html?v=2017050901");
                intent.setClass(mContext, Html5Activity.class);
                mContext.startActivity(intent);
                break;
            case "10005":
                intent.putExtra("title", "营运管理");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/portal/yunyingguanli.html?v=2017050901");
                intent.setClass(mContext, Html5Activity.class);
                mContext.startActivity(intent);
                break;
            case "10006":
                intent.putExtra("title", "商办联动");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/portal/shangbanliandong.html?v=2017050901");
                intent.setClass(mContext, Html5Activity.class);
                mContext.startActivity(intent);
                break;
            case "10007":
                intent.putExtra("title", "能源管理");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/portal/nengyuanguanli.html?v=2017050901");
                intent.setClass(mContext, Html5Activity.class);
                mContext.startActivity(intent);
                break;
            // This case, 20602/10025, 20101/20205/10100, 10127/20102/20206/20207, 10128/20103 and
            // 20305 all fill Html5Activity exactly as the default branch does. Removing any of
            // them would leave the behavior unchanged.
            case "10124":
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            case "20602":
            case "10025":
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            case "20101":
            case "20205":
            case "10100":
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            case "10101":
                // Opens the same React view as "10002" and "20203", but this branch also clears
                // noticeEntity, which the other one does not.
                ReactMainActivity.rnviewType = "k_tjfx_v2";
                ReactMainActivity.noticeEntity = null;
                intent.setClass(mContext, ReactMainActivity.class);
                mContext.startActivity(intent);
                break;
            case "20202":
                // Selects a different React view name. noticeEntity is cleared here as well.
                ReactMainActivity.rnviewType = "securityAnalysis";
                ReactMainActivity.noticeEntity = null;
                intent.setClass(mContext, ReactMainActivity.class);
                mContext.startActivity(intent);
                break;
            case "10127":
            case "20102":
            case "20206":
            case "20207":
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            case "10128":
            case "20103":
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            // Opens the full service menu inside FragmentLayoutActivity, hosting
            // MainServerFragment under the service-tab title.
            case SERVER_MENU_MORE_CODE://服务->全部
                intent.setClass(mContext, FragmentLayoutActivity.class);
                intent.putExtra("title", mContext.getResources().getString(R.string.main_tab_service));
                intent.putExtra("fragment", MainServerFragment.class);
                mContext.startActivity(intent);
                break;
            case "20305":
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
                break;
            case "20211"://瑶珞机器人
                // Uses the bean's title but a fixed address under "webHtml" rather than the bean's
                // url.
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("webHtml", "https://e.yogorobot.com/#/home?site_id=39&elevator_group_id=1");
                intent.setClass(mContext, Html5Activity.class);
                mContext.startActivity(intent);
                break;
            // Any code without a case, including empty or unrecognized codes, opens Html5Activity
            // with the bean's title and url. A web-backed menu entry therefore works without a
            // dedicated case, as long as its url is set.
            default: {
                intent.setClass(mContext, Html5Activity.class);
                intent.putExtra("title", menuInfo.getTitle());
                intent.putExtra("urlPath", menuInfo.getUrl());
                mContext.startActivity(intent);
            }
            break;
        }
    }
}
