/*
 * Hosts the app's main screen: a five-page pager that changes pages only when the bottom tab bar
 * is tapped, plus the update, notice and message-count callbacks of the tab presenter. onCreate
 * sets up the cache, presenter and views, asks the presenter for update and system notices, and
 * starts a repeating three-minute timer that restarts the polling service until onDestroy cancels
 * it. A tab tap moves the pager, onPageSelected repaints the bar, and most taps also request the
 * message count again. The passcard page built in initViewPager is shared state: message refreshes
 * and marquee messages go through it, so it must exist before refreshMessageCount or showPaomadeng
 * run. Two back presses within two seconds close every activity and end the process.
 */
package com.dalderen.tenant.function.maintab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.HotNoticeVo;
import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.bean.SystemUpdateVo;
import com.dalderen.tenant.bean.react.TokenEntity;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.maintab.fragment.CommunityFragment;
import com.dalderen.tenant.function.maintab.fragment.LiveFragment;
import com.dalderen.tenant.function.maintab.fragment.MainHomeFragment;
import com.dalderen.tenant.function.maintab.fragment.PasscardFragment;
import com.dalderen.tenant.function.maintab.fragment.UserCenterFragment;
import com.dalderen.tenant.function.maintab.presenter.TabPresenter;
import com.dalderen.tenant.function.react.NativeToJsParams;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.service.PollingService;
import com.dalderen.tenant.utils.PermissionUtil;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.DevUtils;
import com.dalderen.tenant.utils.other.FileUtils;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.utils.other.UpdateApkUtils;
import com.dalderen.tenant.utils.rongyun.SDKCoreHelper;
import com.dalderen.tenant.widgets.CantScrollViewpager;
import com.dalderen.tenant.widgets.YesOrNoDialog;
import com.gongwen.marqueen.MarqueeFactory;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the tab view contract so the presenter can call back into the dialogs and counters
 * below, and serves as its own tab click listener and page-change listener.
 */
public class MainTabActivity extends BaseActivity implements TabContract.MTabView, View
        .OnClickListener, ViewPager.OnPageChangeListener {

    private LinearLayout ll_tab1;
    private LinearLayout ll_tab2;
    private LinearLayout ll_tab3;
    private LinearLayout ll_tab4;
    private LinearLayout ll_tab5;
    private LinearLayout ll_advertising;   //广告
    private ImageView ll_advertising_img;
    private CantScrollViewpager viewPager; //禁止viewPager左右滑动
    private ImageView img_main_tab1;
    private ImageView img_main_tab2;
    private ImageView img_main_tab3;
    private ImageView img_main_tab4;
    private ImageView img_main_tab5;
    private TextView tv_main_tab1;
    private TextView tv_main_tab2;
    private TextView tv_main_tab4;
    private TextView tv_main_tab5;

    /**
     * Pages in pager order; positions 0 to 4 of this list are the indices that onClick and
     * onPageSelected switch on.
     */
    private ArrayList<Fragment> fragmentsList;
    /**
     * Kept apart from the list because refreshMessageCount, the third tab's click and
     * showPaomadeng call it directly; it stays null until initViewPager runs.
     */
    private PasscardFragment passcardFragment;
    private TabContract.MTabPresenter mPresenter;
    private static final int CODE_SELECT_PROJECT = 1003;
    public static int isRunApplicat = 0; //--0为未运行，1为运行
    /**
     * Key-value store opened in onCreate; it holds the landing flag and the last online resume
     * time written here, and supplies the account id read in onCreate.
     */
    private ACache cache;
    //轮询
    private Handler pollingHandler = new Handler();
    /**
     * Each run starts the polling service at once and then posts itself again after 180 * 1000 =
     * 180000 ms, so the service is started every three minutes while the activity lives; onDestroy
     * removes the pending post.
     */
    private Runnable pollingRunnable = new Runnable() {
        @Override
        public void run() {
            startService(new Intent(MainTabActivity.this, PollingService.class));
            pollingHandler.postDelayed(this, 180 * 1000);
        }
    };
    /**
     * Time of the last back press that showed the exit tip; starting at zero makes the first press
     * always show the tip.
     */
    private long exitTime = 0L;
    /** The missing permissions are asked for once; a denial is not asked again on each resume. */
    private boolean permissionRequested = false;

    /**
     * Order matters: the cache and presenter are used by later steps, findViewById creates
     * passcardFragment, and the account id is loaded from the cache before refreshMessageCount
     * reads it. Calling refreshMessageCount earlier would reach a null fragment or a missing id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        cache = ACache.get(this);
        mPresenter = getPresenter(this, this);
        SDKCoreHelper.init(this);
        isRunApplicat = 1;
        cache.put("isLanding1", "false");
        findViewById();
        UserBean.getInstance().setAccountId(cache.getAsString("accId"));
        mPresenter.checkUpdateNoticeNew(); //检查刷新页面通知
        mPresenter.checkSystemNotice();    //系统更新通知
        // Posting rather than calling runs the first poll on the next pass of the main loop
        // instead of after a three-minute wait.
        pollingHandler.post(pollingRunnable);  //轮询
        refreshMessageCount();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback ends the three-minute chain, and the service is then stopped so
        // polling does not outlive this screen.
        if (pollingRunnable != null) {
            pollingHandler.removeCallbacks(pollingRunnable);
        }
        stopService(new Intent(this, PollingService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume time is stored as a millisecond string, and only while a network connection
        // is up.
        if (NetWorkUtils.isConnectedByState(MainTabActivity.this)) {
            cache.put("laningTime", System.currentTimeMillis() + "");
        }
        // Walks the whole permission list. The first missing entry triggers one request for the
        // full list with request code 18. For each granted entry the device id is read and stored
        // on the user bean.
        for (int i = 0; i < PermissionUtil.PERMISSION.length; i++) {
            String permission = PermissionUtil.PERMISSION[i];
            if (PermissionUtil.isLacksOfPermission(permission)) {
                // 权限没有开启 请求权限
                if (!permissionRequested) {
                    permissionRequested = true;
                    ActivityCompat.requestPermissions(this, PermissionUtil.PERMISSION, 18);
                }
            } else {
                // 获取唯一设备id
                UserBean.getInstance().setSn(DevUtils.getDevId(this));
            }
        }
    }

    /**
     * Binds the tab bar views, makes this activity the click listener for all five tabs, and then
     * builds the pager; the middle tab has no label view.
     */
    private void findViewById() {
        img_main_tab1 = (ImageView) findViewById(R.id.img_main_tab1);
        img_main_tab2 = (ImageView) findViewById(R.id.img_main_tab2);
        img_main_tab3 = (ImageView) findViewById(R.id.img_main_tab3);
        img_main_tab4 = (ImageView) findViewById(R.id.img_main_tab4);
        img_main_tab5 = (ImageView) findViewById(R.id.img_main_tab5);
        tv_main_tab1 = (TextView) findViewById(R.id.tv_main_tab1);
        tv_main_tab2 = (TextView) findViewById(R.id.tv_main_tab2);
        tv_main_tab4 = (TextView) findViewById(R.id.tv_main_tab4);
        tv_main_tab5 = (TextView) findViewById(R.id.tv_main_tab5);
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        ll_tab4 = (LinearLayout) findViewById(R.id.ll_tab4);
        ll_tab5 = (LinearLayout) findViewById(R.id.ll_tab5);
        ll_advertising = (LinearLayout) findViewById(R.id.ll_advertising);
        ll_advertising_img = (ImageView) findViewById(R.id.ll_advertising_img);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_tab4.setOnClickListener(this);
        ll_tab5.setOnClickListener(this);
        initViewPager();
    }

    /**
     * Builds the five pages in a fixed order, keeps them all alive, turns off swiping and opens on
     * the page chosen in preferences.
     */
    private void initViewPager() {
        viewPager = (CantScrollViewpager) findViewById(R.id.viewPager);
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new MainHomeFragment());
        CommunityFragment communityFragment = new CommunityFragment();
        fragmentsList.add(communityFragment);
        passcardFragment = new PasscardFragment();
        fragmentsList.add(passcardFragment);
        fragmentsList.add(new LiveFragment());
        fragmentsList.add(new UserCenterFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentsList));
        // A limit of 5 covers the four pages beside any current one, so no page is torn down and
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(this);
        // With swiping off, the tab bar is the only way to change pages.
        viewPager.setScrollble(false);
        // The stored start-page choice works like this: "01" opens the home page at 0, while the
        // default "02", null or any other value opens the passcard page at 2.
        String openShow = SpUtils.getInstance().getString("openShow", "02");
        if (openShow != null && openShow.equals("01")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Maps each tab to its pager index; every tab except the first also refreshes the message
     * count.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_tab2:
                viewPager.setCurrentItem(1);
                refreshMessageCount();
                break;
            case R.id.ll_tab3:
                viewPager.setCurrentItem(2);
                // The refresh runs only when the fragment is attached. An earlier tap only
                // switches the page and does no count refresh.
                if (passcardFragment.isAdded()) {
                    passcardFragment.triggerRrefashClick();
                    refreshMessageCount();
                }
                break;
            case R.id.ll_tab4:
                viewPager.setCurrentItem(3);
                refreshMessageCount();
                break;
            case R.id.ll_tab5:
                viewPager.setCurrentItem(4);
                refreshMessageCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Resets every icon to its normal image and the four labels to grey #999999, then marks the
     * selected index with its pressed icon and #33b2b0 text. Index 2 only swaps the icon because
     * the middle tab has no label, and an index outside 0 to 4 leaves every tab unmarked.
     */
    @Override
    public void onPageSelected(int position) {
        img_main_tab1.setBackgroundResource(R.drawable.icon_main_home_simple_n);
        img_main_tab2.setBackgroundResource(R.drawable.icon_main_com_n);
        img_main_tab3.setBackgroundResource(R.drawable.icon_main_pass_n);
        img_main_tab4.setBackgroundResource(R.drawable.icon_main_live_n);
        img_main_tab5.setBackgroundResource(R.drawable.icon_main_my_n);
        tv_main_tab1.setTextColor(Color.parseColor("#999999"));
        tv_main_tab2.setTextColor(Color.parseColor("#999999"));
        tv_main_tab4.setTextColor(Color.parseColor("#999999"));
        tv_main_tab5.setTextColor(Color.parseColor("#999999"));
        switch (position) {
            case 0:
                img_main_tab1.setBackgroundResource(R.drawable.icon_main_home_simple_p);
                tv_main_tab1.setTextColor(Color.parseColor("#33b2b0"));
                break;
            case 1:
                img_main_tab2.setBackgroundResource(R.drawable.icon_main_com_p);
                tv_main_tab2.setTextColor(Color.parseColor("#33b2b0"));
                break;
            case 2:
                img_main_tab3.setBackgroundResource(R.drawable.icon_main_pass_p);
                break;
            case 3:
                img_main_tab4.setBackgroundResource(R.drawable.icon_main_live_p);
                tv_main_tab4.setTextColor(Color.parseColor("#33b2b0"));
                break;
            case 4:
                img_main_tab5.setBackgroundResource(R.drawable.icon_main_my_p);
                tv_main_tab5.setTextColor(Color.parseColor("#33b2b0"));
                break;
        }

    }

    /**
     * Serves the page fragments by position from the list it was given, so the list order fixes
     * which page sits at each tab index.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Back presses must come within two seconds. A first press at time t stores t and shows the
     * tip. A second press at t+1500 gives 1500, which is not over 2000, so every activity is
     * finished and the process exits. A press at t+2500 shows the tip again and restarts the
     * window. Returning true stops the default back handling from closing this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {
            if (System.currentTimeMillis() - exitTime > 2000L) {
                exitTime = System.currentTimeMillis();
                ToastUtils.showToastShort(MainTabActivity.this, getString(R.string.exit_app_tip));
            } else {
                ActivityManagerStack.getInstance().finishAllActivity();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the presenter for the count of the stored account, then redraws the passcard page's
     * message view. passcardFragment must already exist, so this can only run after initViewPager.
     */
    public void refreshMessageCount() {
        mPresenter.getMessageCount(UserBean.getInstance().getAccountId());
        passcardFragment.refreshMessageView();
    }


    /**
     * Called from onCreate; the cast holds because this activity implements MTabView.
     */
    @Override
    public TabContract.MTabPresenter getPresenter(BaseView view, Activity activity) {
        return new TabPresenter((TabContract.MTabView) view, activity);
    }

    @Override
    public void onGetMessageCountSuccess() {

    }

    /**
     * Shows the presenter's error text as a short toast.
     */
    @Override
    public void onGetMessageCountFaild(String errorMsg) {
        ToastUtils.showToastShort(this, errorMsg);
    }

    /**
     * Forced update: the dialog cannot be cancelled, has no cancel button and ignores outside
     * touches, so the only way out is to confirm. The notice's font colour is applied only when it
     * is non-null and non-empty. Confirming starts the download and leaves the dialog open.
     */
    @Override
    public void showQiangZhiDialog(SystemUpdateVo bean) {
        YesOrNoDialog dialog = new YesOrNoDialog(MainTabActivity.this);
        if (bean.getFontColor() != null && !bean.getFontColor().equals("")) {
            dialog.setMessageTextColor(bean.getFontColor());
        }
        dialog.setTitle(bean.getTitle())
                .setMessage(bean.getNoticeContent())
                .setCancelableMy(false)
                .setConfirmOnClickListener(getResources().getString(R.string.update), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDownLoadApp(bean);
                    }
                })
                .showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    //非强制更新，普通弹窗
    @Override
    public void showAppUptateDialog(final SystemUpdateVo bean) {
        // Optional update: this dialog can be closed with back or with a touch outside it.
        final YesOrNoDialog dialog = new YesOrNoDialog(MainTabActivity.this);
        dialog.setCancelableMy(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(bean.getTitle()).setMessage(bean.getNoticeContent());
        dialog.setConfirmOnClickListener(getResources().getString(R.string.update), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the fixed install page through a VIEW intent for that URL
                // instead of downloading inside the app.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://app.example/install/ibaoban.html");
                intent.setData(content_url);
                startActivity(intent);
            }
        }).setCancelOnClickListener(getResources().getString(R.string.ignore), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore closes the dialog. On Wi-Fi the new package is still fetched in the
                // background; off Wi-Fi nothing more happens.
                dialog.dismiss();
                //在wifi下直接下载文件
                if (NetWorkUtils.isWifi(APP.mContext)) {
                    UpdateApkUtils.downLoadApkBack(bean.getDownloadPath(), new UpdateApkUtils
                            .OnDownApkListener() {
                        @Override
                        public void onSuccess() {

                            // When the background download succeeds, a marquee line on the
                            // passcard page announces it, and tapping that line opens the file
                            // saved at Constant.NEW_VERSION_FILE.
                            showPaomadeng(getResources().getString(R.string
                                            .new_version_down_load_complete),
                                    new MarqueeFactory.OnItemClickListener<TextView, String>() {
                                        @Override
                                        public void onItemClickListener(MarqueeFactory.ViewHolder<TextView,
                                                String> holder) {
                                            FileUtils.openFile(new File(Constant
                                                    .NEW_VERSION_FILE), MainTabActivity.this);
                                        }
                                    });

                        }
                    });
                }
            }

        });
        dialog.showDialog();
    }

    @Override
    public void showPaomadeng(String message, MarqueeFactory.OnItemClickListener<TextView, String>
            onItemClickListener) {
        // Forwards to the passcard page with an empty second argument, so the marquee depends on
        // that fragment having been created.
        passcardFragment.showPaomadeng(message, "", onItemClickListener);
    }

    @Override
    public void doDownLoadApp(SystemUpdateVo bean) {
        // Starts the download of the package named by the notice's download path, passing this
        // activity as the context.
        UpdateApkUtils.downLoadApk(this, bean.getDownloadPath());
    }

    /**
     * Hot notice dialog: cancelling or pressing the cancel button just dismisses it, and "see"
     * opens the notice detail view.
     */
    @Override
    public void showHotDialog(final HotNoticeVo tempHotNoticeVo) {
        final YesOrNoDialog tongzhiDialog = new YesOrNoDialog(MainTabActivity.this);
        tongzhiDialog.setTitle(getString(R.string.user_profile_message_notification))
                .setMessage(tempHotNoticeVo.getTitle())
                .setConfirmOnClickListener(getString(R.string.see), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries no extras. The notice, wrapped as type 1 with the
                        // notice's JSON as its message, and the view type reach ReactMainActivity
                        // through its static fields, so both must be set before startActivity.
                        Intent intent = new Intent(MainTabActivity.this, ReactMainActivity.class);
                        NoticeEntity noticeEntity = new NoticeEntity();
                        noticeEntity.setNoticeType(1);
                        noticeEntity.setMessage(new Gson().toJson
                                (tempHotNoticeVo));
                        ReactMainActivity.noticeEntity = noticeEntity;
                        ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
                        startActivity(intent);
                    }
                }).setCancelableMy(true).setCancelOnClickListener(getString(R
                .string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tongzhiDialog.dismiss();
            }
        }).showDialog();
    }

    /**
     * Packs the session for a script view into one Bundle under "screenProps". The token, key,
     * base URL, app version, account id, version string, saved menus (defaulting to "[]"), current
     * menu index and local language go into a token entity. That entity and the requested view
     * type are then serialised to JSON with Gson.
     */
    protected Bundle getParams(String rnViewType) {
        Bundle bundle = new Bundle();
        NativeToJsParams nativeToJsParams = new NativeToJsParams();
        TokenEntity tokenEntity = new TokenEntity();
        tokenEntity.setToken(UserBean.getInstance().getToken());
        tokenEntity.setKey("RN_SECRET_KEY_PLACEHOLDER");
        tokenEntity.setBaseUrl(APP.BASE_URL);
        tokenEntity.setAppVersion(ApkUtils.getVersionName(this));
        tokenEntity.setAccountId(UserBean.getInstance().getAccountId());
        tokenEntity.setVersion("1$0%0");
        tokenEntity.setServeMenus(SpUtils.getInstance().getString("menus", "[]"));
        tokenEntity.setIndex(ReactMainActivity.serveMenuIndex);
        tokenEntity.setLanguage(Store.getLanguageLocal(this));
        nativeToJsParams.setTokenEntity(tokenEntity);
        nativeToJsParams.setRnviewType(rnViewType);
        bundle.putString("screenProps", new Gson().toJson(nativeToJsParams));
        return bundle;
    }
}
