/*
 * Connects the current account to the ECDevice messaging SDK and turns pushed text messages into
 * system notifications. init starts the SDK or reuses it, then setSDKCallbackMonitor registers the
 * connection and chat listeners and logs in. A successful connection calls setPersonInfo, and
 * received messages go to mPash. mPash reads each message's user data as JSON, stores a record for
 * some types through the DAO session, builds an Intent for the type and posts a notification.
 * Shared state lives in static fields: the cache handle, the update info and the singleton.
 */
package com.dalderen.tenant.utils.rongyun;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.bean.SystemPushNoticeBean;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersDetailActivity;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.function.visitor.activity.VisitorDataActivity;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.LogUtils;
import com.dalderen.tenant.widgets.YesOrNoDialog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class SDKCoreHelper {
	/**
	 * Holds the values from the last setSoftUpdate call and stays null until that method runs.
	 */
	public static SoftUpdate mSoftUpdate;

	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String TOKEN = "YOUR_APP_TOKEN";

	/**
	 * Created lazily by getInstance; every other member is static, so the instance itself carries
	 * no state.
	 */
	private static SDKCoreHelper helper;

	public static SDKCoreHelper getInstance() {
		if (helper == null) {
			synchronized (SDKCoreHelper.class) {
				// The second check stops two threads that both passed the outer check from each
				// creating an instance.
				if (helper == null) {
					helper = new SDKCoreHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * 初始化SDK
	 *
	 * @param context
	 */
	public static void init(final Context context) {
		// When the SDK is not yet initialized, listener setup and login happen only in
		// onInitialized, so a failed initialization is logged and no login is made.
		if (!ECDevice.isInitialized()) {
			ECDevice.initial(context, new ECDevice.InitListener() {

				@Override
				public void onInitialized() {
					setSDKCallbackMonitor(context);
				}

				@Override
				public void onError(Exception e) {
					Log.d("SDK已经初始化失败", e.getMessage());
				}
			});
		} else {
			setSDKCallbackMonitor(context);
		}

	}

	/**
	 * 初始化Mointor
	 *
	 */
	private static void setSDKCallbackMonitor(final Context context) {

		// The current account id is the login user id; if validate() rejects these params at the
		// end, the listeners stay registered but no login is made.
		ECInitParams params = ECInitParams.createParams();
		params.setUserid(UserBean.getInstance().getAccountId());
		params.setAppKey(APPKEY);
		params.setToken(TOKEN);
		params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
		params.setMode(LoginActivity.RongYunLoginMode);
		// Registered before login so the connection states produced by this login reach the
		// listener.
		ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {

			@Override
			public void onConnect() {
			}

			@Override
			public void onDisconnect(ECError error) {
			}

			@Override
			public void onConnectState(ECDevice.ECConnectState state, ECError error) {
				if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
					if (error.errorCode == 175004) { // 账号异地登陆
						// Sets the cached "isLanding" flag to "false" and empties the cached
						// password, then uninitializes the SDK before asking the user what to do.
						ACache mCache = ACache.get(context);
						mCache.put("isLanding", "false");
						mCache.put("psw", "");
						ECDevice.unInitial();
						LogUtils.e("rongyun", "账号异地登录");
						// The dialog attaches to whichever activity is on top of the stack; it is
						// made non-cancelable so the user must choose one of the two buttons.
						Activity aty= ActivityManagerStack.getInstance().getCurrentActivity();
						YesOrNoDialog dialog = new YesOrNoDialog(aty)
								.setTitle("提示").setMessage("您的账号已在其他移动端登录")
								.setConfirmOnClickListener("退出", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ActivityManagerStack.getInstance().finishAllActivity();
									}
								}).setCancelOnClickListener("重新登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// LoginActivity is started first, then every activity
										// tracked by the stack is finished.
										context.startActivity(new Intent(context, LoginActivity.class));
										ActivityManagerStack.getInstance().finishAllActivity();
									}
								});
						dialog.setCancelableMy(false);
						dialog.showDialog();
					}
				} else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
					// The profile is pushed only after a successful connection.
					setPersonInfo();
				}
			}
		});

		ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {

			@Override
			public int onGetOfflineMessage() {
				return 0;
			}

			@Override
			public void onReceiveDeskMessage(ECMessage message) {
			}

			@Override
			public void onSoftVersion(String version, int size) {

			}

			@Override
			public void OnReceivedMessage(ECMessage msg) {

				ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
				String userData = msg.getUserData();
				LogUtils.d("推送消息", msg.getNickName() + ":" + textBody.getMessage() + userData);
				// A missing "thumb" entry or the value "true" lets the notification through; any
				// other stored value drops it.
				aCache = ACache.get(context);
				if (aCache.getAsString("thumb") == null) {
					mPash(context, userData, textBody.getMessage());

				} else if (aCache.getAsString("thumb").equals("true")) {
					mPash(context, userData, textBody.getMessage());
				}
			}

			@Override
			public void onReceiveOfflineMessageCompletion() {

			}

			@Override
			public void onReceiveOfflineMessage(List<ECMessage> msg) {
				// Offline messages skip the "thumb" check, and each one posts a notification with
				// the same id, so only the last one stays visible.
				for (ECMessage em : msg) {
					ECTextMessageBody ctb = (ECTextMessageBody) em.getBody();
					String u = em.getUserData();
					Log.d("离线消息", em.getNickName() + ":" + ctb.getMessage() + u);
					mPash(context, u, ctb.getMessage());
				}
			}

			@Override
			public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
			}

			@Override
			public void onServicePersonVersion(int version) {
			}

			@Override
			public void onReceiveMessageNotify(ECMessageNotify paramECMessageNotify) {
			}

			@Override
			public void onOfflineMessageCount(int paramInt) {
			}
		});
		if (params.validate()) {
			ECDevice.login(params);
		}

	}

	/**
	 * Reassigned from the listener's context on every received online message.
	 */
	private static ACache aCache;

	public static class SoftUpdate {
		public String version;
		public String desc;
		public boolean force;

		/**
		 * The fore argument is stored in force.
		 */
		public SoftUpdate(String version, String desc, boolean fore) {
			this.version = version;
			this.force = fore;
			this.desc = desc;
		}
	}

	/**
	 * 设置更新升级信息
	 */
	public static void setSoftUpdate(String version, String desc, boolean force) {
		mSoftUpdate = new SoftUpdate(version, desc, force);
	}

	/**
	 * 设置当前用户信息
	 */

	private static void setPersonInfo() {

		String userName = UserBean.getInstance().getLoginName();

		// Sends the login name with a fixed sex and birth date; the callback only logs when the
		// code is not 200.
		ECDevice.getECChatManager().setPersonInfo(userName, PersonInfo.Sex.MALE, "2015-5-13", new ECChatManager.OnSetPersonInfoListener() {

			@Override
			public void onSetPersonInfoComplete(ECError error, int operation) {

				if (200 == error.errorCode) {
				} else {
					Log.e("ECSDK_Demo", "set person info fail  , errorCode=" + error.errorCode);
				}
			}
		});
	}

	/**
	 * Reports whether the SDK is initialized, not whether any screen is visible.
	 */
	public static boolean isUIShowing() {
		return ECDevice.isInitialized();
	}
	/**
	 * The keys "type" and "id" are required, so a message without them throws JSONException; the
	 * catch swallows it and no notification is shown.
	 */
	private static void mPash(Context context, String userData, String message) {
		try {
			String jd = "";
			String pd = "";
			String t;
			String id;
			String title = "";
			String webUrl = "";
			JSONObject json;

			SystemPushNoticeBean bean = new SystemPushNoticeBean();
			json = new JSONObject(userData);
			t = json.getString("type");
			id = json.getString("id");

			// The phone time is formatted in UTC+8 whatever the device zone is, so an instant at
			// 01:00 UTC is stored as 09:00.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

			bean.setContent(message);
			bean.setPhoneTime(sdf.format(System.currentTimeMillis()));
			bean.setAccountId(UserBean.getInstance().getAccountId());
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent();
			// Type "01" opens the property service detail and stores a record of type "0" built
			// from the nested "map" fields.
			if ("01".equals(t)) {
				bean.setType("0");
				intent.setClass(context, PropertyServiceDetailsActivty.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("serverId", id);
				json = json.getJSONObject("map");
				bean.setDoMan(json.getString("operatorName"));
				bean.setTime(json.getString("systemDate"));
				bean.setGdTitle(json.getString("billName"));
				APP.mDaoSession.getSystemPushNoticeBeanDao().insert(bean);
				// systemDate is read as epoch milliseconds; a message older than 600000 ms, e.g.
				// one sent 11 minutes ago, is still stored but returns before any notification.
				long time = System.currentTimeMillis() - Long.valueOf(json.getString("systemDate"));
				if (time > 10 * 60 * 1000) {
					return;
				}
			} else if ("02".equals(t)) {
			} else if ("03".equals(t)) {
				// Type "03" passes a VisitorListBean as the "data" extra, stores a record of type
				// "1" and uses the same 10-minute cutoff.
				json = json.getJSONObject("map");
				VisitorListBean listBean = new VisitorListBean();
				listBean.setName(json.getString("name"));
				listBean.setVisitorId(id);
				listBean.setPhone(json.getString("mobilephone"));
				intent.setClass(context, VisitorDataActivity.class);
				intent.putExtra("data", listBean);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("serverId", id);
				bean.setType("1");
				bean.setVisitorName(json.getString("name"));
				bean.setTime(json.getString("systemDate"));
				APP.mDaoSession.getSystemPushNoticeBeanDao().insert(bean);
				long time = System.currentTimeMillis() - Long.valueOf(json.getString("systemDate"));
				if (time > 10 * 60 * 1000) {
					return;
				}
			} else if ("0101".equals(t)) {
				// jd and pd are read from the top-level object before json is replaced by its
				// nested "map".
				jd = json.getString("jd");
				pd = json.getString("pd");
				intent.setClass(context, OrdersDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pd", pd);
				intent.putExtra("jd", jd);
				intent.putExtra("serverId", id);
				bean.setType("0");
				json = json.getJSONObject("map");
				bean.setDoMan(json.getString("operatorName"));
				bean.setTime(json.getString("systemDate"));
				bean.setGdTitle(json.getString("billName"));
				APP.mDaoSession.getSystemPushNoticeBeanDao().insert(bean);
				long time = System.currentTimeMillis() - Long.valueOf(json.getString("systemDate"));
				if (time > 10 * 60 * 1000) {
					return;
				}
			}else if ("0202".equals(t)) {
				// Type "0202" opens Html5Activity with the title and URL, sets no flags and stores
				// no record.
				title =json.getString("title");
				webUrl=json.getString("webUrl");
				intent.putExtra("close", true);
				intent.putExtra("title", title);
				intent.putExtra("webHtml", webUrl);
				intent.setClass(context, Html5Activity.class);

			} else if ("0501".equals(t)){
				// Type "0501" passes its data through static fields of ReactMainActivity instead
				// of extras, so a later message overwrites them; infoId becomes "-0501".
				intent = new Intent(context, ReactMainActivity.class);
				NoticeEntity entity = new NoticeEntity();
				entity.setNoticeType(2);
				json.put("infoId",  "-" + "0501");
				json.put("infoType", "0501");
				entity.setMessage(json.toString());
				ReactMainActivity.noticeEntity = entity;
				ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
			}
			else if ("04".equals(t)) {
				intent = new Intent(context, ReactMainActivity.class);
				// Type "04" sets only the view type and leaves noticeEntity as an earlier message
				// set it.
				ReactMainActivity.rnviewType = "k_sbxj_v2";
			}
			// With request code 0 and FLAG_UPDATE_CURRENT, a new message for the same target
			// activity updates the extras of the existing PendingIntent instead of making a second
			// one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = new Notification.Builder(context)
					.setAutoCancel(true).setTicker("有新消息")
					.setSmallIcon(R.mipmap.ic_launcher_new)
					.setContentTitle("爱包办").setContentText(message)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent).getNotification();
			// Every notification uses id 0, so each new one replaces the one shown before.
			notificationManager.notify(0, n);
		} catch (Exception e) {
			// The catch covers JSON, number parsing and DAO insert errors; the message is dropped
			// after the stack trace is printed.
			e.printStackTrace();
		}
	}
}
