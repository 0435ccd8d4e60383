/*
 * Shows a rotating offline pass code as a QR image, along with ad images, a notice marquee and a
 * row of QR menu shortcuts. The code is rebuilt on a repeating handler schedule and on manual
 * refresh, always as setTime, then offLine, then GenerateQPCode, because offLine formats the
 * shared time field. Ads come from the presenter's news list. A place "04" entry becomes a
 * full-screen countdown ad whose image is cached on external storage under the "adUrl" cache key,
 * and "03" entries feed the slide show. Scanned codes arrive through the local "smtx" broadcast or
 * an activity result, are checksum-verified and decrypted in processIntent, then sent as an
 * open-door request. onSuccess or onFaild shows the outcome, and tipHandler restores the refresh
 * label two seconds later.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.base.MenuConstant;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.AdvNews;
import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.function.maintab.activity.EnlargeQrCodeActivity;
import com.dalderen.tenant.function.maintab.adapter.QrMenuAdapter;
import com.dalderen.tenant.function.maintab.bean.HomeMenuLv2Bean;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.maintab.presenter.PasscardPresenter;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.BarCode.BarCodeCRC16Utils;
import com.dalderen.tenant.utils.BarCode.BarCodeUtil;
import com.dalderen.tenant.utils.BarCode.EidentityType;
import com.dalderen.tenant.utils.BarCode.SecretUtils;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.FileUtils;
import com.dalderen.tenant.utils.other.GlideCircleTransform;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.SpUtils;
import com.dalderen.tenant.utils.zxing.CreateQrImageUtil;
import com.dalderen.tenant.widgets.NoticeMarqueeTextView;
import com.dalderen.tenant.widgets.SlideShowView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.react.bridge.UiThreadUtil;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves three roles: it is the presenter's view (news list callback), the click handler for its
 * widgets, and the network listener for the open-door request.
 */
public class PasscardFragment extends BaseMainTabFragment implements TabContract.MPassCardCodeView, View.OnClickListener, OnNetRequestListener {

    private ImageView img_code;
    private ImageView img_code_header;
    /**
     * Text last encoded into the QR image, including the error fallback; it is passed on when the
     * code is tapped to enlarge.
     */
    private String strCode = "";
    /**
     * Mirrors setUserVisibleHint so that onResume raises brightness again only while this tab is
     * the one shown.
     */
    private boolean isVisible = false;
    private RelativeLayout rl_title;

    private Timer timer;
    TimerTask task;
    /**
     * Adjusted clock in milliseconds, written by setTime and read by offLine; it must be refreshed
     * before each code is built.
     */
    private long time;
    private GifImageView gifImageView;
    private TextView tv_passcard_refresh, tv_passcard_refreshs;
    private TextView tv_app_install;
    private LinearLayout linearLayout;
    private LinearLayout fragment_passcard_ad, fragment_passcard_topbox;
    private ImageView img_center_ad, img_hongBao;
    private TextView tv_ad_close;
    /**
     * username, appid and path are filled only when the ad's newsUrl splits on '|' into exactly
     * three parts; otherwise they keep earlier values.
     */
    private String username;
    private String appid;
    private String path;
    private ACache cache;
    private SlideShowView slideView;
    private Activity currentActivity;
    private OnFragmentCreateViewListener listener;
    private Button btn_notice_message;
    private TabContract.MPassCardCodePresenter mPresenter;
    /**
     * Set once any list contained a place "04" entry; while it is false, getNewsList deletes the
     * stored ad image.
     */
    private boolean containsAd = false;
    private MarqueeView marqueeView;
    /**
     * Link and title of the place "04" ad most recently passed to initQrAd; jump() decides its
     * target from them.
     */
    private String newsUrl;
    private String newsTitle;
    MarqueeFactory<TextView, String> marqueeFactory;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_passcard;
    }

    @Override
    protected void createView(View view) {
        // Replacing the thread policy with one that only logs means disk or network access on this
        // thread is written to the log instead of ending in an exception; getBitmap below reads
        // storage synchronously.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);
        currentActivity = getActivity();
        // getPresenter returns a PasscardPresenter bound to this fragment, so presenter results
        // come back through getNewsList(list).
        mPresenter = (TabContract.MPassCardCodePresenter) getPresenter(this, this.getActivity());
        cache = ACache.get(getActivity());
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        img_hongBao = (ImageView) view.findViewById(R.id.img_hongBao);
        img_center_ad = (ImageView) view.findViewById(R.id.img_center_ad);
        tv_ad_close = (TextView) view.findViewById(R.id.tv_ad_close);
        fragment_passcard_ad = (LinearLayout) view.findViewById(R.id.fragment_passcard_ad);
        img_code = (ImageView) view.findViewById(R.id.img_code);
        tv_passcard_refresh = (TextView) view.findViewById(R.id.tv_passcard_refresh);
        tv_passcard_refreshs = (TextView) view.findViewById(R.id.tv_passcard_refreshs);
        img_code_header = (ImageView) view.findViewById(R.id.img_code_header);
        tv_app_install = (TextView) view.findViewById(R.id.tv_app_install);
        linearLayout = (LinearLayout) view.findViewById(R.id.fragment_passcard_l);
        slideView = (SlideShowView) view.findViewById(R.id.slideView);
        img_code.setOnClickListener(this);
        img_hongBao.setOnClickListener(this);
        img_center_ad.setOnClickListener(this);
        tv_ad_close.setOnClickListener(this);
        tv_passcard_refresh.setOnClickListener(this);
        tv_passcard_refreshs.setVisibility(View.GONE);
        tv_app_install.setOnClickListener(this);
        gifImageView = (GifImageView) view.findViewById(R.id.test_gif);
        fragment_passcard_topbox = (LinearLayout) view.findViewById(R.id.fragment_passcard_topbox);

        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        btn_notice_message = (Button) view.findViewById(R.id.btn_notice_message);
        btn_notice_message.setOnClickListener(this);

        // Starts the refresh loop: the first code is drawn once the main looper reaches this post,
        // and runnable then reposts itself.
        handler.post(runnable);
        initMessage();
        // The listener must be set before the view is created, or this callback is not delivered.
        if (listener != null) {
            listener.onCreateView();
        }
        // showPaomadeng and the notice button both use this factory, so they only work after
        // createView has run.
        marqueeFactory = new NoticeMarqueeTextView(getContext());
        marqueeView.setMarqueeFactory(marqueeFactory);

        // An ad image saved by an earlier download is shown at once with its countdown, before the
        // network list arrives.
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            img_center_ad.setImageBitmap(bitmap);
            startAdTask();
        }
        mPresenter.getNewsList(UserBean.getInstance().getAccountId());

        initQrMenu(view);

        receiver();
    }

    RecyclerView recyclerView;

    /**
     * For example, a newsUrl of "a|b|c" yields appid "a", username "b" and path "c". The method
     * returns early when the cached "adUrl" equals this mediaPath, because the stored image
     * already belongs to this ad.
     */
    private void initQrAd(AdvNews adv) {
        newsUrl = adv.getNewsUrl();
        newsTitle = adv.getNewsTitle();
        String[] types = newsUrl.split("\\|");
        String mediaPath = adv.getMediaPath();
        String adUrl = cache.getAsString("adUrl");
        if (adUrl != null && adUrl.equals(mediaPath)) {
            return;
        }
        if (types.length == 3) {
            appid = types[0];
            username = types[1];
            path = types[2];
        }
        // Same storage path that saveBitmap writes and getBitmap reads; the old file and its key
        // are dropped before a new download.
        String SD_PATH = Environment.getExternalStorageDirectory() + "/ad/barAd.png";
        File picture = new File(SD_PATH);
        if (picture.exists()) {
            picture.delete();
            cache.remove("adUrl");
        }

        // Downloads synchronously and also saves the file; the "adUrl" key is recorded only when a
        // bitmap was decoded.
        final Bitmap bitmap = getHttpBitmap(mediaPath);
        if (bitmap == null) {
            return;
        }
        cache.put("adUrl", mediaPath);
        // The worker thread only posts back to the view, so the bitmap is set and the countdown
        // started on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                img_center_ad.post(new Runnable() {
                    @Override
                    public void run() {
                        img_center_ad.setImageBitmap(bitmap);
                        startAdTask();
                    }
                });
            }
        }).start();
    }

    /**
     * Menu items come from the "qrMenus" JSON preference, and the "[]" default gives an empty row.
     * The adapter is built once; later calls only notify it and do not re-read the preference.
     */
    private void initQrMenu(View view) {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_qrmenu);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            Gson gson = new Gson();
            List<HomeMenuLv2Bean> menuLv2Beans = gson.fromJson(SpUtils.getInstance().getString("qrMenus", "[]"), new TypeToken<List<HomeMenuLv2Bean>>() {
            }.getType());
            QrMenuAdapter adapter = new QrMenuAdapter(getActivity(), menuLv2Beans);
            adapter.setOnItemClickListener(new QrMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HomeMenuLv2Bean item) {
                    MenuConstant.onServerMenuItemClick(item.toMenuV1(), getActivity());
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            setIntScreenBrightness(true);
        } else {
            isVisible = false;
            setIntScreenBrightness(false);
        }
    }

    /**
     * 手动亮度模式下只在亮度低于一半时调亮，自动模式下总是调整
     */
    private void setIntScreenBrightness(boolean bright) {
        try {
            if (getActivity() == null) {
                return;
            }
            // The brightness setting runs 0 to 255, so 128 is about half. In manual mode a value
            // of 100 gets the override and 200 is left alone; this check also applies when
            // restoring. Lookup failures are only logged.
            int brightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                if (brightness < 128) {
                    setScreenBrightness(bright, params, window);
                }
            } else {
                setScreenBrightness(bright, params, window);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * screenBrightness is a 0 to 1 fraction of the maximum, so 0.6 is 60 percent.
     * BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting.
     */
    private void setScreenBrightness(boolean bright, WindowManager.LayoutParams params, Window window) {
        if (bright) {
            params.screenBrightness = 0.6F;
        } else {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            setIntScreenBrightness(true);
        }
        if (cache.getAsString("appVersion") != null) {
            // Versions are compared as integers after removing the dots. For example, a cached
            // "2.1.0" becomes 210, which beats an installed "2.0.5" (205) and reveals the install
            // prompt.
            if (Integer.parseInt(cache.getAsString("appVersion").replaceAll("\\.", "")) > Integer.parseInt(ApkUtils.getVersionName(getActivity()).replaceAll("\\.", ""))) {
                tv_app_install.setVisibility(View.VISIBLE);
            }
        }
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            img_center_ad.setImageBitmap(bitmap);
            startAdTask();
        } else {
            // Without a stored image, the key is cleared so initQrAd cannot skip the download, and
            // the news list is requested again.
            cache.remove("adUrl");
            mPresenter.getNewsList(UserBean.getInstance().getAccountId());
        }
    }

    /**
     * 设置离线二维码
     *
     * @return
     */
    private String offLine() {
        String str = "";
        // The time is formatted in GMT+8 as 14 characters, yyyyMMddHHmmss. substring(2, 14) drops
        // the century, leaving 12 characters, yyMMddHHmmss, for the bar code. If creation throws,
        // "" is returned and GenerateQPCode replaces it with its error text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String offLine = simpleDateFormat.format(time);
        try {
            str = BarCodeUtil.createBarCode(EidentityType.RESIDENT, UserBean.getInstance().getQrId(), offLine.substring(2, 14), "FFFF", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    private void GenerateQPCode(String str) {
        try {
            //根据屏幕大小设置二维码
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The QR bitmap is sized from the full screen width and height; the ImageView scales
            // it to fit.
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            if (null == str || str.equals("")) {
                str = "二维码有误";
            }
            Bitmap bmp = CreateQrImageUtil.createQRImage(str, width, height);
            // strCode is stored after the fallback replacement, so the enlarged view always
            // receives exactly what is drawn.
            strCode = str;
            String headPath = UserBean.getInstance().getHeadPath();
            // Glide loads the user's avatar into the centre overlay, cropped to a circle and
            // cached on disk; the launcher icon serves as both placeholder and error image.
            Glide.with(this).load(headPath).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcherr).error(R.mipmap.ic_launcherr).crossFade().transform(new GlideCircleTransform(getActivity())).into(img_code_header);
            img_code.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTipText(final int resId) {
        // After one second, the "updating" label is replaced with resId's text; the null check
        // covers a delayed run after onDetach has cleared tipHandler.
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipHandler != null) {
                    tv_passcard_refresh.setText(getString(resId));
                }
            }
        }, 1000);
    }

    /**
     * Public counterpart of the refresh tap, with the same steps; it does not touch the periodic
     * loop, which keeps its own schedule.
     */
    public void triggerRrefashClick() {
        tv_passcard_refresh.setText(getString(R.string.passcard_qrcode_being_update));
        setTime();
        GenerateQPCode(offLine());
        setTipText(R.string.passcard_qrcode_manual_update);
    }

    // 广告类跳转
    private void jump() {
        // With neither a link nor an appid, or with a link to the fixed promotion host, this opens
        // a listing web page carrying the account id, phone and URL-encoded login name.
        if ((newsUrl == null && appid == null) || newsUrl.contains("promo.example")) {
            UserBean bean = UserBean.getInstance();
            String url = "http://promo.example/static/index.html?accountId=" + bean.getAccountId() +
                    "&username=" + bean.getMobilephone() +
                    "&loginName=" + URLEncoder.encode(bean.getLoginName());
            Intent intent = new Intent();
            intent.putExtra("close", true);
            intent.putExtra("title", "房源信息");
            intent.putExtra("webHtml", url);
            intent.setClass(getActivity(), Html5Activity.class);
            startActivity(intent);
        } else if (newsUrl.contains("http")) {
            Intent intent = new Intent();
            intent.putExtra("close", true);
            intent.putExtra("title", newsTitle);
            intent.putExtra("webHtml", newsUrl);
            intent.setClass(getActivity(), Html5Activity.class);
            startActivity(intent);
        } else {
            // The remaining links launch the WeChat mini program described by the appid, username
            // and path parsed in initQrAd.
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appid);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username; // 填小程序原始id
            req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hongBao:
            case R.id.img_center_ad:
                jump();
                break;
            // Opens the enlarged code with strCode, which is "" until the first code has been
            // drawn.
            case R.id.img_code:
                Intent intent = new Intent(getActivity(), EnlargeQrCodeActivity.class);
                intent.putExtra("data", strCode);
                startActivity(intent);
                break;
            // Closing the ad ends the countdown early and restores the normal layout.
            case R.id.tv_ad_close:
                endAdTask();
                break;
            // Opens the downloaded package only if the file exists; otherwise the tap does
            // nothing.
            case R.id.tv_app_install:
                File file = new File(Constant.NEW_VERSION_FILE);
                if (file.exists()) {
                    FileUtils.openFile(file, getActivity());
                }
                break;
            case R.id.tv_passcard_refresh:
                tv_passcard_refresh.setText(getString(R.string.passcard_qrcode_being_update));
                setTime();
                GenerateQPCode(offLine());
                setTipText(R.string.passcard_qrcode_manual_update);
                break;
            // Finds the marquee line currently visible and reads its index from the ViewHolder
            // tag. The matching notice from ReactMainActivity's static data is then passed on as
            // JSON through static fields. If no line is visible, control falls into default.
            case R.id.btn_notice_message:
                for (TextView textView : marqueeFactory.getMarqueeViews()) {
                    if (textView.getVisibility() == View.VISIBLE) {
                        Intent intent1 = new Intent(getContext(), ReactMainActivity.class);
                        int position = ((MarqueeFactory.ViewHolder) textView.getTag()).position;
                        NoticeEntity noticeEntity = new NoticeEntity();
                        noticeEntity.setNoticeType(0);
                        String targetStr = new Gson().toJson(ReactMainActivity.systemNoticeVo.getFocusNoticeTitleObjArray().get(position));
                        noticeEntity.setMessage(targetStr);
                        ReactMainActivity.noticeEntity = noticeEntity;
                        ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
                        getContext().startActivity(intent1);
                        return;
                    }
                }

            default:
                break;
        }
    }

    private BroadcastReceiver capptureReceiver;

    /**
     * A LocalBroadcastManager receiver only gets broadcasts sent inside this app; onDestroy
     * unregisters it.
     */
    private void receiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter inentFilter = new IntentFilter();
        inentFilter.addAction("smtx");
        capptureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processIntent(intent);
            }
        };
        broadcastManager.registerReceiver(capptureReceiver, inentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 0 that come back OK are treated as scans.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            processIntent(intent);
        }
    }

    private void processIntent(Intent intent) {
        // An in-progress animation and text replace the refresh label before any parsing, so every
        // later path must restore it through tipHandler.
        gifImageView.setVisibility(View.VISIBLE);
        gifImageView.setImageResource(R.drawable.longin);
        tv_passcard_refreshs.setText("努力开门中");
        tv_passcard_refreshs.setVisibility(View.VISIBLE);
        tv_passcard_refresh.setVisibility(View.GONE);
        try {
            String scanData = intent.getStringExtra("result");
            // The last 4 characters must equal the CRC16 of the rest in upper case. For example,
            // with scanData "X…Y1234", "1234" is checked against CRC16 of "X…Y". Data of 8
            // characters or fewer is rejected straight away.
            if (scanData != null && scanData.length() > 8) {
                String scanDataNoCheck=scanData.substring(0,scanData.length()-4);
                String nowCheck = BarCodeCRC16Utils.getCRC16(scanDataNoCheck.toString().toUpperCase());
                // Decryption runs before the checksum comparison, so a decrypt error lands in the
                // outer catch and shows the same format error.
                String needStr = SecretUtils.decryptStr(scanDataNoCheck);
                if (nowCheck.equals(scanData.substring(scanData.length() - 4, scanData.length()))) {

                    String openDoorParam = null;
                    try {
                        // The decrypted text is expected as "A@B#C": A is codeArr[0], B is the
                        // door code and C is the QR id. A missing '@' or '#' throws an index error
                        // and is caught below.
                        String[] codeArr = needStr.split("@");
                        //解析一维码中的QR_ID
                        String openDoorCode = codeArr[1].split("#")[0];
                        String qrid = codeArr[1].split("#")[1];
                        openDoorParam = JsonTool.JosnToolSanOpenDoor(codeArr[0], openDoorCode, qrid);
                        // The open-door result is delivered to this fragment's onSuccess or
                        // onFaild.
                        RequestNetwork.postRequest("扫码开门", ConstantNet.MY_TRAFFICAREA_QR_OPENG_DOOE, APIProxy.getParams(openDoorParam), this);
                    } catch (Exception e) {
                        gifImageView.setImageResource(R.drawable.onfaild);
                        tv_passcard_refreshs.setText("二维码格式错误");
                        tv_passcard_refreshs.setVisibility(View.VISIBLE);
                        tv_passcard_refresh.setVisibility(View.GONE);
                        // The sleep runs on a worker thread so the UI thread is not blocked; after
                        // 2 seconds message 1 restores the refresh label.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    tipHandler.sendEmptyMessage(1);
                                } catch (Exception ex) {
                                }
                            }
                        }).start();
                        return;
                    }
                } else {
                    gifImageView.setImageResource(R.drawable.onfaild);
                    tv_passcard_refreshs.setText("二维码格式错误");
                    tv_passcard_refreshs.setVisibility(View.VISIBLE);
                    tv_passcard_refresh.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                tipHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                    return;
                }
            } else {
                gifImageView.setImageResource(R.drawable.onfaild);
                tv_passcard_refreshs.setText("二维码格式错误");
                tv_passcard_refreshs.setVisibility(View.VISIBLE);
                tv_passcard_refresh.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            tipHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    }
                }).start();
                return;
            }
        } catch (Exception e) {
            gifImageView.setImageResource(R.drawable.onfaild);
            tv_passcard_refreshs.setText("二维码格式错误");
            tv_passcard_refreshs.setVisibility(View.VISIBLE);
            tv_passcard_refresh.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        tipHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    @Override
    public void onSuccess(String tag, String data) {
        gifImageView.setImageResource(R.drawable.ok);
        tv_passcard_refreshs.setText("开门成功");
        tv_passcard_refreshs.setVisibility(View.VISIBLE);
        tv_passcard_refresh.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    tipHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        }).start();

    }

    @Override
    public void onFaild(String resultCode, String resultMsg) {
        // Result code "1" selects a separate image; every other code uses the generic failure
        // image. The server's message is displayed either way.
        if (resultCode.equals("1")) {
            gifImageView.setImageResource(R.drawable.wuxingyin);
        } else {
            gifImageView.setImageResource(R.drawable.onfaild);
        }
        tv_passcard_refreshs.setText(resultMsg);
        tv_passcard_refresh.setVisibility(View.VISIBLE);
        tv_passcard_refresh.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    tipHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        }).start();
    }


    @Override
    public BasePresenter getPresenter(BaseView mvpView, Activity currentActivity) {
        return new PasscardPresenter(mvpView, currentActivity);
    }

    /**
     * Message 1 is the shared "reset" signal that hides the status animation and text and shows
     * the refresh label again. The handler is bound to the looper of the thread that builds the
     * fragment.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                gifImageView.setVisibility(View.GONE);
                tv_passcard_refreshs.setVisibility(View.GONE);
                tv_passcard_refresh.setVisibility(View.VISIBLE);
            }
        }
    };

    //通过Handler实现二维码计时循环刷新
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tv_passcard_refresh.setText(getString(R.string.passcard_qrcode_being_update));
            setTime();
            GenerateQPCode(offLine());
            // The interval comes from the "refSecond" preference, with a missing or empty value
            // treated as 120. For example, "30" reposts after 30000 ms. Rescheduling happens each
            // run, before the delayed tip is queued.
            String refSecond = SpUtils.getInstance().getString("refSecond", "120");
            if (refSecond == null || refSecond.equals("")){
                refSecond = 120+"";
            }
            int currentTime = Integer.parseInt(refSecond);
            handler.postDelayed(this, currentTime * 1000);
            setTipText(R.string.passcard_qrcode_manual_update);
        }
    };

    //更新时间
    private void setTime() {
        // time = now + addSecond × 1000 + currentTime. For example, currentTime "5000" and
        // addSecond "3" give now + 8000 ms; an empty currentTime counts as 0. addTime × 1000 is
        // computed in int before being widened to long.
        String curTime = UserBean.getInstance().getCurrentTime();
        time = curTime.equals("") ? 0 : Long.parseLong(curTime);
        int addTime = Integer.valueOf(SpUtils.getInstance().getString("addSecond", "0"));
        time = System.currentTimeMillis() + addTime * 1000 + time;
    }

    @Override
    public void onDestroy() {
        // Pairs with receiver() in createView so that no scan broadcast reaches a destroyed
        // fragment.
        super.onDestroy();
        if (capptureReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(capptureReceiver);
        }
    }

    //释放计时资源
    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the callbacks stops the refresh loop. The handler, runnable and tipHandler are
        // then cleared, and the delayed tip runnable checks tipHandler before touching views.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
        tipHandler = null;
    }

    /**
     * rl_title is found in createView, so this must be called after the view exists.
     */
    public void setTitleGone() {
        rl_title.setVisibility(View.GONE);
    }

    public void setListener(OnFragmentCreateViewListener listener) {
        this.listener = listener;
    }

    public void showPaomadeng(String content, String str, MarqueeFactory.OnItemClickListener<TextView, String> onItemClickListener) {
        // Returns silently for empty content or before the view is created. Each line of content
        // becomes one marquee item, so "A\nB" gives two items.
        if (content == null || content.length() <= 0) return;
        if (fragment_passcard_topbox == null) return;
        fragment_passcard_topbox.setVisibility(View.VISIBLE);

        marqueeFactory.setOnItemClickListener(onItemClickListener);
        List<String> data = new ArrayList<>();

        String[] split = content.split("\n");
        for (String string : split) {
            data.add(string);
        }

        marqueeFactory.resetData(data);

        // Stopping before starting restarts the flip with the new data.
        marqueeView.stopFlipping();
        marqueeView.startFlipping();
    }

    /**
     * 获取广告列表
     * 二维码界面轮播显示广告
     */
    @Override
    public void getNewsList(List<AdvNews> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // A single pass both handles place "04" and removes, in place, every entry that is not
        // "03", decrementing i so the next element is not skipped. For example, [04, 03, 05]
        // becomes [03] after initQrAd runs on the first entry. If several "04" entries are
        // present, the last one decides the ad fields.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNewsPlace().equals("04")) {
                initQrAd(list.get(i));
                containsAd = true;
            }
            if (!list.get(i).getNewsPlace().equals("03")) {
                list.remove(i);
                i--;
            }
        }
        // When no "04" entry has been seen, the stored ad image and its key are removed so the old
        // ad is not shown again.
        if (!containsAd) {
            String SD_PATH = Environment.getExternalStorageDirectory() + "/ad/barAd.png";
            File picture = new File(SD_PATH);
            if (picture.exists()) {
                picture.delete();
                cache.remove("adUrl");
            }
        }
        if (list == null || list.size() <= 0) {
            return;
        }

        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final AdvNews advNews = list.get(i);
            // Each "03" entry becomes a full-bleed image. A tap marks it read through the
            // presenter and then opens its link in the web view.
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(advNews.getMediaPath()).error(R.drawable.icon_error).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.readNews(UserBean.getInstance().getAccountId(), advNews.getNewsId());
                    Intent intent = new Intent();
                    intent.putExtra("close", true);
                    intent.putExtra("title", getString(R.string.Information));
                    intent.putExtra("webHtml", advNews.getNewsUrl());
                    intent.setClass(currentActivity, Html5Activity.class);
                    currentActivity.startActivity(intent);
                }
            });
            views.add(imageView);
        }

        // The slide view is shown and starts playing only when at least one "03" entry remains.
        slideView.setViews(views);
        slideView.initUI(getActivity());
        slideView.setVisibility(View.VISIBLE);
        slideView.startPlay();
    }

    public Bitmap getHttpBitmap(String url) {
        // Downloads synchronously with a 6-second connect timeout and no cache. A decoded image is
        // also written to storage, and any failure, including in saving, is logged and the bitmap
        // decoded so far is returned.
        URL myFileUrl;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            Log.d("ss", "--获取到的图片数据流：---------" + is);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            saveBitmap(bitmap);
        } catch (Exception e) {
            Log.d("ss", "------------------图片获取失败");
        }
        return bitmap;
    }

    /**
     * Creates the ad directory when needed and overwrites barAd.png. PNG is lossless, so the
     * quality argument of 100 has no effect on the output.
     */
    public static void saveBitmap(Bitmap bm) {
        try {
            String SD_PATH = Environment.getExternalStorageDirectory() + "/ad/";
            File f_path = new File(SD_PATH);
            if (!f_path.exists()) {
                f_path.mkdirs();
            }
            File f = new File(SD_PATH, "barAd.png");
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or cannot be opened; decodeStream may also give null
     * for data it cannot decode.
     */
    public static Bitmap getBitmap() {
        String SD_PATH = Environment.getExternalStorageDirectory() + "/ad/barAd.png";
        Bitmap bitmap;
        try {
            FileInputStream fis = new FileInputStream(SD_PATH);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Seconds left on the ad's skip label; every start resets it to 3.
     */
    private int recLen = 3;
    private void startAdTask() {
        recLen = 3;
        tv_ad_close.setText("跳过 " + recLen);
        // One countdown at a time: a restart ends the one before.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Each tick runs on the UI thread through the React Native helper. The label counts 3, 2,
        // 1, 0, and at -1 the ad closes, so it stays about 4 seconds.
        task = new TimerTask() {
            @Override
            public void run() {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        tv_ad_close.setText("跳过 " + recLen);
                        if (recLen < 0) {
                            endAdTask();
                        }
                    }
                });
            }
        };
        // The first tick comes after one second, and later ticks follow every second; the ad panel
        // replaces the main layout and the red-envelope icon while it runs.
        timer.schedule(task, 1000, 1000);
        img_hongBao.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        fragment_passcard_ad.setVisibility(View.VISIBLE);
    }

    private void endAdTask() {
        // A null task marks the countdown as finished, so a close tap after it has ended does
        // nothing.
        if (task == null) return;
        task.cancel();
        timer.cancel();
        task = null;
        img_hongBao.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        fragment_passcard_ad.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host and invoked from createView once the views are found and the refresh
     * loop has been posted.
     */
    public interface OnFragmentCreateViewListener {
        void onCreateView();
    }

    /**
     * Called with a WeChat SDK response; only a mini-program launch response is inspected, by
     * casting it to read the extra message it carries.
     */
    public void onResp(BaseResp baseResp) {
        // 19: 拉起小程序的返回
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extraData = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
        }
    }
}
