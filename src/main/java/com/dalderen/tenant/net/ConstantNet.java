package com.dalderen.tenant.net;

import com.dalderen.tenant.base.APP;

/**
 * Addresses of the backend's endpoints, each under APP.BASE_URL. Every endpoint but HTML_PAGER
 * takes a POST with a JSON body and answers {"code":"000000000","message":...,"data":...}.
 */
public class ConstantNet {

    // ---- login and registration ----
    /** Login with login name and MD5 password. */
    public static final String LOGING = APP.BASE_URL + "api/login/account";
    /** Login with an invitation code. */
    public static final String LOGIN_INVITATION = APP.BASE_URL + "api/login/invitation";
    /** Registration with an invitation code. */
    public static final String REGISTER_CODE = APP.BASE_URL + "api/register/invitation";
    /** The phone number an invitation code was sent to. */
    public static final String GET_PHONE_NUM_BY_CODE = APP.BASE_URL + "api/invitation/phone";
    /** Sends the SMS code for an invitation login. */
    public static final String SEND_CODE_INVITATION = APP.BASE_URL + "api/sms/sendInvitationCode";
    /** Checks an invitation SMS code; code 100100008 means the phone is registered already. */
    public static final String TEST_CODE_INVITATION = APP.BASE_URL + "api/sms/checkInvitationCode";
    /** Refreshes the stored user's data and token. */
    public static final String USER_NEW_DATA = APP.BASE_URL + "api/user/refresh";

    // ---- password and phone ----
    /** Sends the SMS code for a forgotten password. */
    public static final String SEND_PAW_CODE = APP.BASE_URL + "api/sms/sendPasswordCode";
    /** Checks an SMS code sent to a phone. */
    public static final String CHECX_PHONE_CODE = APP.BASE_URL + "api/sms/checkCode";
    /** Sets a new password (forgotten or changed). */
    public static final String PASSWORD_BACK = APP.BASE_URL + "api/user/password/update";
    /** Sends the SMS code to the phone being unbound. */
    public static final String SEND_CODE_UNBUNDIN = APP.BASE_URL + "api/sms/sendUnbindCode";
    /** Sends the SMS code to the phone being bound. */
    public static final String SEND_CODE_BINDING = APP.BASE_URL + "api/sms/sendBindCode";
    /** Replaces the account's phone number. */
    public static final String PHONR_UPDATE = APP.BASE_URL + "api/user/phone/update";

    // ---- user centre ----
    /** Changes the login name. */
    public static final String UPLOGIN_NAME = APP.BASE_URL + "api/user/loginName/update";
    /** Uploads the head picture (multipart). */
    public static final String UPLOAD_HEAD = APP.BASE_URL + "api/user/head/upload";
    /** Changes the sex. */
    public static final String UPLOAD_SEX = APP.BASE_URL + "api/user/sex/update";
    /** Details of one of the user's companies. */
    public static final String COMPANY_DETAILS = APP.BASE_URL + "api/user/company/detail";
    /** Sends feedback. */
    public static final String FEED_BACK = APP.BASE_URL + "api/feedback/save";
    /** Languages the server offers. */
    public static final String GET_LANGUAGELIST = APP.BASE_URL + "api/language/list";
    /** Saves the account's language. */
    public static final String SAVE_LANGUAGE = APP.BASE_URL + "api/language/save";

    // ---- complaints and suggestions (tenant) ----
    public static final String COMPLAINTS_AND_ADVICE_LIST = APP.BASE_URL + "api/complaint/list";
    public static final String COMPLAINTS_AND_ADVICE_INFO = APP.BASE_URL + "api/complaint/info";
    /** Projects a complaint can be filed against. */
    public static final String NEW_COMPLAINTS_PROJECT = APP.BASE_URL + "api/complaint/projects";
    public static final String NEW_COMPLAINTS_SAVE = APP.BASE_URL + "api/complaint/save";

    // ---- complaints (housekeeper) ----
    public static final String BBGJ_COMPLAINTS_AND_ADVICE_LIST = APP.BASE_URL + "api/housekeeper/complaint/list";
    public static final String BBGJ_COMPLAINTS_AND_ADVICE_INFO = APP.BASE_URL + "api/housekeeper/complaint/info";
    /** The housekeeper's reply to a complaint. */
    public static final String BBGJ_NEW_COMPLAINTS_PROJECT = APP.BASE_URL + "api/housekeeper/complaint/reply";

    // ---- work orders (housekeeper) ----
    public static final String BUSINESS_LIST_URL = APP.BASE_URL + "api/workOrder/list";
    /** Counts of new items per order state. */
    public static final String GET_ORDERS_ITEM_NOTICE = APP.BASE_URL + "api/workOrder/noticeItems";
    /** Takes an order with a planned completion time. */
    public static final String BUSINESS_ORDER_REECEIVING_URL = APP.BASE_URL + "api/workOrder/receive";
    /** People an order can be dispatched to. */
    public static final String BUSINESS_ORDER_PERSON_URL = APP.BASE_URL + "api/workOrder/personnel";
    /** Dispatches an order to a person. */
    public static final String BUSINESS_ORDER_SEND_URL = APP.BASE_URL + "api/workOrder/dispatch";
    /** Completes an order (from its detail page). */
    public static final String BUSINESS_ORDER_OVER_URL = APP.BASE_URL + "api/workOrder/complete";
    /** Revokes an order (from its detail page). */
    public static final String BUSINESS_REVOKE_URL = APP.BASE_URL + "api/workOrder/revoke";
    /** Recalls an order (from the list). */
    public static final String GONG_DAN_CHE_HUI = APP.BASE_URL + "api/workOrder/recall";
    /** Completes an order (from the list). */
    public static final String GONG_DAN_WAN_CHENG = APP.BASE_URL + "api/workOrder/finish";
    /** Rejects an order with a reason. */
    public static final String GONGDAN_BOHUI = APP.BASE_URL + "api/workOrder/reject";
    /** Returns an order in state 06 with a reason. */
    public static final String GONGDAN_CANCEL_SERVER = APP.BASE_URL + "api/workOrder/cancelServer";

    // ---- property service (tenant) ----
    public static final String SERVER_LIST = APP.BASE_URL + "api/propertyServe/list";
    /** Details of one service order, also read by the housekeeper's order page. */
    public static final String SERVER_INFO = APP.BASE_URL + "api/propertyServe/info";
    public static final String SERVER_CANCEL = APP.BASE_URL + "api/propertyServe/cancel";
    /** Addresses a service can be requested at. */
    public static final String SERVER_PROJECT_ADDRESS_LIST = APP.BASE_URL + "api/propertyServe/addressList";
    public static final String NEW_PROPERTY = APP.BASE_URL + "api/propertyServe/create";
    /** Uploads the pictures of a new service order (multipart). */
    public static final String PROPERTY_IMAGE = APP.BASE_URL + "api/propertyServe/uploadImage";
    public static final String SEND_EVALUATE_DATA = APP.BASE_URL + "api/propertyServe/evaluate/save";
    /** Reads the evaluation of a service order. */
    public static final String UPDATE_EVALUATE_DATA = APP.BASE_URL + "api/propertyServe/evaluate/info";

    // ---- doors and pass logs ----
    public static final String MY_PASS_AREA = APP.BASE_URL + "api/passArea/list";
    /** Door devices of the user's pass areas. */
    public static final String MY_TRAFFICAREA_MYDECE = APP.BASE_URL + "api/passArea/devices";
    /** Opens a door remotely. */
    public static final String MY_TRAFFICAREA_OPENG_DOOE = APP.BASE_URL + "api/passArea/openDoor";
    /** Opens a door from a scanned QR code. */
    public static final String MY_TRAFFICAREA_QR_OPENG_DOOE = APP.BASE_URL + "api/passArea/qrOpenDoor";
    public static final String GET_PASS_LOG_MONTH = APP.BASE_URL + "api/passLog/month";
    public static final String GET_PASS_LOG_DAY = APP.BASE_URL + "api/passLog/day";

    // ---- visitors ----
    public static final String MY_VISITORS = APP.BASE_URL + "api/visitor/list";
    public static final String DELETE_VISITOR = APP.BASE_URL + "api/visitor/delete";
    /** Adds a visitor to the user's list. */
    public static final String INVITATION_VISITORS = APP.BASE_URL + "api/visitor/create";
    /** Invites visitors. */
    public static final String INVITATION_VISITORS_ADD = APP.BASE_URL + "api/visitor/invite";
    /** Projects and organisations of the account. */
    public static final String VISITORS_GETPROORGBYACCID = APP.BASE_URL + "api/visitor/projectOrgs";
    /** Rooms of an organisation. */
    public static final String INVITATION_RESOURCEBYGID = APP.BASE_URL + "api/visitor/resources";
    public static final String INVITE_RECORD = APP.BASE_URL + "api/visitor/inviteRecord/list";
    public static final String DELETE_INVITE_RECORD = APP.BASE_URL + "api/visitor/inviteRecord/delete";
    public static final String RE_POST_INVITE = APP.BASE_URL + "api/visitor/inviteRecord/repost";
    public static final String VISITOR_PASS_LOG = APP.BASE_URL + "api/visitor/passLog";

    // ---- news, messages and system ----
    /** News and adverts, also the home page configuration. */
    public static final String GET_NEWSLIST = APP.BASE_URL + "api/news/list";
    /** Records that a news item was opened. */
    public static final String READ_NEWS_LOG = APP.BASE_URL + "api/news/readLog";
    /** Unread message count. */
    public static final String MESSAGE_COUNT = APP.BASE_URL + "api/message/count";
    public static final String SYSTEM_NOTICE = APP.BASE_URL + "api/system/notice";
    public static final String SYSTEM_CHECK_UPDATE = APP.BASE_URL + "api/system/checkUpdate";
    /** Home page addresses, read with a plain GET that answers the bean itself, no envelope. */
    public static final String HTML_PAGER = APP.BASE_URL + "api/home/pages";
}
