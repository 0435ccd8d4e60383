/*
 * Builds the JSON request bodies sent to the server, one static method per request, each filling a
 * new JSONObject with fixed keys and returning its text. Any exception inside a builder is printed
 * and turned into a null return, so callers get null instead of an error. Many builders take the
 * account id from getAccountId, which falls back to loading the user row through DataHelper when
 * the UserBean singleton is empty, while others read UserBean directly with no fallback. Because
 * JSONObject.put drops a key whose value is null, a null argument or id leaves that key out rather
 * than sending null.
 */
package com.dalderen.tenant.utils.other;

import android.content.Context;

import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;

import org.json.JSONObject;

public class JsonTool {
    //修改昵称
    /**
     * "accountId" : "666" :string
     * "name" : "啦啦啦" :string
     * */
    public static String JosnToolUpdataNickName(String nickName, Context context) {
        // accountId comes from getAccountId, so building this body may run a database query on the
        // calling thread when the singleton is empty.
        try {
            JSONObject param = new JSONObject();
            param.put("accountId", getAccountId(context));
            param.put("name", nickName);

            return param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * {
     "invitationCode" : "H4tsdyY5" :string
     }*/
    public static String JosnCodeLandingData(String invitationCode){
        // The body holds only the code; no account id is added.
        try{
            JSONObject param = new JSONObject();
            param.put("invitationCode", invitationCode);
            return param.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

//投诉与建议的详情
/**{
 "complaintId" : "444" :string
 }*/
    public static String JosnComplaintsAndAdviceDetails(String complaintId){
        try{
            JSONObject param = new JSONObject();
            param.put("complaintId",complaintId);
            return param.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //从网络获取投诉与建议的列表
      /* {
"accountId" : "12" :string
"infoType" : "0" :string 数据类型
"pageNo" : "1" :string
"pageSize" : "10" :string
}*/
    public static String JosnToolGetComplaintsList(String infoType, String pageIndex, Context context){
        // pageIndex goes out unchanged as pageNo and the page size is fixed at "10", so callers
        // move through pages only by changing pageIndex.
        try{

            JSONObject json = new JSONObject();

            json.put("accountId", getAccountId(context));
            json.put("infoType",infoType);
            json.put("pageNo",pageIndex);
            json.put("pageSize","10");

            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //获取发送访客后的二维码
    /*  {
        "accountId" :string
        "name" :string
        "phone" :string
        "company" : "123" :string
        }*/
    public static String JosnToolSendVisitorData(String name,String phone,String company,Context context){
        // Caller values are copied as given; a null company or phone drops that key from the body.
        try{

            JSONObject json = new JSONObject();

            json.put("accountId", getAccountId(context));
            json.put("name",name);
            json.put("phone",phone);
            json.put("company",company);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //邀请访客
    /**
     * {
     "accountId" : "663" :string
     "name" : "12新" :string
     "phone" :string
     "roomNum" : "房间号" :string
     "regionalId" : "44" :string
     "orgId" : "44" :string
     "isMessage" : "true" :string
     visitorid : "" :string
     "time" : "2018.01.08" :string
     }
     成功返回
     {
     "result" : {
     "shareContext" : "" :string//分享内容 （验证码）
     "Status" : "" :string
     "qrData" : "BAE0820107C0130230C0A8010305" :string//二维码 （给第三方使用的）
     }
     }
     结果条数 : 1
     */
    public static String JosnToolYaoQingVisitor(Context context,String name,String roomNum, String phone, String regionalId,
                                                String orgId, String time, String visitorid){
        // isMessage is always the string "true", not a boolean, and the visitor id key is spelled
        // "visitorid" in lower case. time is sent exactly as the caller formats it.
        try{

            JSONObject json = new JSONObject();

            json.put("accountId",getAccountId(context));
            json.put("name",name);
            json.put("phone",phone);
            json.put("roomNum",roomNum);
            json.put("regionalId",regionalId);
            json.put("orgId",orgId);
            json.put("isMessage","true");
            json.put("visitorid",visitorid);
            json.put("time",time);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //检测组织是否可发送短信
    public static String JosnToolorgId(String orgId){
        // The body holds only orgId, with no account id.
        try{

            JSONObject json = new JSONObject();
            json.put("orgId",orgId);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //修改密码
    /*{
        "accountId" : "" :string
        "password" : "123" :string
        "newPassword" : "123" :string
        }


     */
    public static String JosnNewPassData(String newP,String oldP,Context context){
        // Note the argument order: the first parameter, newP, fills newPassword, and the second,
        // oldP, fills password.
        try{

            JSONObject json = new JSONObject();
            json.put("accountId",getAccountId(context));
            json.put("password", MacConfirm.MD5(oldP));
            json.put("newPassword",MacConfirm.MD5(newP));
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //密码登录
    /*{
      "loginName" : "account6" :string
      "password" : :string
        }


     */
    public static String JosnPassData(String user,String pas){
        // loginName takes user verbatim, and this body needs nothing from UserBean.
        try{

            JSONObject json = new JSONObject();
            json.put("loginName",user);
            json.put("password", MacConfirm.MD5(pas));
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //发布新的物业服务
    /*{
        "detailedAddress" : "" :string5.
        "project" : "" :string项目名称
        "projectId" : "" :string项目id
        "address" : "" :string4.房间 （101之类的标志的）
        "servertime" : "" :string服务时间
        "customerName" : "" :string客户姓名
        "phone" : "" :string
        "serverType" : "" :string类型/ serviceType
        "tittle" : "" :string主题
        "content" : "" :string
        "accountId" : ""
        }
     */
    public static String JosnToolNewProperty(Context c,String detailedAddress,String
            project,String projectId,String address,String servertime,
                                 String customerName,String phone,String serverType,String tittle,String content){
        // All ten caller values are copied under their own keys, including the spelling "tittle",
        // and accountId is added last from getAccountId.
        try{

            JSONObject json = new JSONObject();
            json.put("detailedAddress",detailedAddress);
            json.put("project",project);
            json.put("projectId",projectId);
            json.put("address",address);
            json.put("servertime",servertime);
            json.put("customerName",customerName);
            json.put("phone",phone);
            json.put("serverType",serverType);
            json.put("tittle",tittle);
            json.put("content",content);
            json.put("accountId",getAccountId(c));
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //上传图片
    /*fileType：图片后缀名
    bussinessID：图片名称*/
    public static String JosnToolPropertyImage(Context c){
        // fileType is fixed to "jpg" and bussinessID is the current account id, unlike the String
        // overload below, which takes the id from the caller.
        try{

            JSONObject json = new JSONObject();
            json.put("fileType","jpg");
            json.put("bussinessID",getAccountId(c));
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //修改性别
    /*{
        "sex" : "1" :string
        "accountId" : ""
        }
     */
    public static String JosnToolUpSex(String sex ,Context c){
        // sex goes out as the caller's string next to the resolved account id; nothing checks its
        // value here.
        try{

            JSONObject json = new JSONObject();
            json.put("sex",sex);
            json.put("accountId",getAccountId(c));
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //上传图片
    public static String JosnToolPropertyImage(String id){
        // Same body as the Context overload, but bussinessID is supplied by the caller.
        try{

            JSONObject json = new JSONObject();
            json.put("fileType","jpg");
            json.put("bussinessID",id);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //公司编号
    /*{
        "companyId" : "1" :string
        }
     */
    public static String JosnToolCompan(String companyId){
        // The body carries only companyId, with no account id.
        try{

            JSONObject json = new JSONObject();
            json.put("companyId",companyId);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //获取租客公共消息列表
    /*{
        "accountId" : "12" :string
        "infoType" : "415" :string
        "pageNo" : "1" :string
        "pageSize" : "10" :string
        }
     */
    public static String JosnTenementNotice(String index,String type,Context c){
        // Argument order is page index first, then type; they map to pageNo and infoType, and
        // pageSize is fixed at "10".
        try{

            JSONObject json = new JSONObject();
            json.put("accountId",getAccountId(c));
            json.put("infoType",type);
            json.put("pageNo",index);
            json.put("pageSize","10");
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    //发送评价
    /*
 * skills : "6.0"
 * attitude : "6.0"
 * accountId : "dsgdshsd"
 * remark: "这里是清扫卫生员最帅！"
 * image : "base64字符串"
 * efficient : "6.0"
 * billId : "dhsgdsg"
*/
    public static String sendEvaluateData(String skills, String attitude, String accountId, String remark, String image, String efficient,String billId){
        // accountId is taken from the parameter rather than getAccountId, and every rating field
        // stays a string exactly as passed.
        try{
            JSONObject json = new JSONObject();
            json.put("skills", skills);
            json.put("attitude", attitude);
            json.put("accountId", accountId);
            json.put("remark", remark);
            json.put("image", image);
            json.put("billId", billId);
            json.put("efficient", efficient);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public static String updateEvaluateData(String billId){
        try{
            JSONObject json = new JSONObject();
            json.put("billId", billId);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }



    //获取我的公共消息通知和服务信息

    public static String JosnToolPropertyData(String type, String pageIndex, Context c){
        // Uses the key "type" rather than "infoType" as the other paged lists do; pageSize is
        // again fixed at "10".
        try{

            JSONObject json = new JSONObject();

            json.put("accountId", getAccountId(c));
            json.put("type",type);
            json.put("pageNo",pageIndex);
            json.put("pageSize","10");
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //获取访客详情

    /*
    {
    "accountId" : "" :string
    "serverId" : "" :string
    }*/


    public static String JosnToolVisitorsDetail(String serverId,Context c){
        // Pairs the resolved account id with the caller's serverId.
        try{

            JSONObject json = new JSONObject();

            json.put("accountId", getAccountId(c));
            json.put("serverId",serverId);
            return json.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The password argument is sent under the key "content" and invitation under "invitationCode";
     * phone and sn sit alongside them, and no account id is added.
     */
    public static String JosnToolData(String phone,String sn,String password,String invitation) {
        try {

            JSONObject json = new JSONObject();
            json.put("invitationCode", invitation);
            json.put("phone", phone);
            json.put("sn", sn);
            json.put("content", password);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取Q

    public static String JosnToolGetQ(String phone,String sn) {
        // Only phone and sn are sent; JosnTooAllcode below builds an identical object.
        try {

            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("sn", sn);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //所有

    public static String JosnTooAllcode(String phone,String sn) {
        try {

            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("sn", sn);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * {
     * "deviceCode":"10002030",
     * "oiType":"1",
     * "cardCode":"BFEBFBFF000206E02E900FE8"
     * }
     */

    public static String JosnToolOpenDoor(String deviceCode, String type, Context c) {
        // cardCode is the QR id from getQrId, which may load it from the database first; type
        // fills oiType.
        try {

            JSONObject json = new JSONObject();
            json.put("deviceCode", deviceCode);
            json.put("oiType", type);
            json.put("cardCode", getQrId(c));
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the account id and QR id straight from UserBean without the DataHelper fallback, so a
     * singleton that is not yet loaded yields an object without aId or transitCode. userType is
     * always "00"; log becomes longitude and lan becomes latitude.
     */
    public static String JosnToolSanOpenDoor(String data, String log, String lan) {
        try {

            JSONObject json = new JSONObject();
            json.put("qrdata", data);
            json.put("userType", "00");
            json.put("aId", UserBean.getInstance().getAccountId());
            json.put("transitCode", UserBean.getInstance().getQrId());
            json.put("longitude", log);
            json.put("latitude", lan);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This two-String overload is told apart from the Context version by its arity, and accountId
     * here is the caller's value rather than the resolved one.
     */
    public static String JosnToolOpenDoor(String arrangeId, String accountId) {
        try {

            JSONObject json = new JSONObject();
            json.put("arrangeId", arrangeId);
            json.put("accountId", accountId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * {
     "accountId" : "" :string
     "contents" : "" :string
     }
     */

    public static String JosnToolFeedback(String data, Context c) {
        // The text is sent under the plural key "contents".
        try {

            JSONObject json = new JSONObject();
            json.put("accountId", getAccountId(c));
            json.put("contents", data);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * {
     "accountId" : "" :string
     "infoType" : "" :string
     "orgId" : "" :string
     "contents" : "" :string
     }
     */

    public static String JosnToolNewComplaintsAndAdvice(Context c,String infoType, String orgId, String data) {
        // Argument order is context, infoType, orgId, then text; the text goes under "contents",
        // as in the feedback body.
        try {

            JSONObject json = new JSONObject();
            json.put("accountId", getAccountId(c));
            json.put("infoType", infoType);
            json.put("orgId", orgId);
            json.put("contents", data);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * {
     * "accountId":""
     * }
     */

    public static String JosnToolLandingData(Context context) {
        // The body holds only the resolved account id; if that id is still null after the
        // fallback, the result is "{}".
        try {

            JSONObject param = new JSONObject();
            param.put("accountId",getAccountId(context));

            return param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** {
     * "phone" :string
     * "content":string, the code sent to that phone
     * "sn":string
     * "accountId":string
     * }
     */
    public static String JosnToolBindPhone(String phone,String code,Context c) {
        try {

            JSONObject param = new JSONObject();
            param.put("phone",phone);
            param.put("content",code);
            // sn is read from UserBean directly with no fallback; a null sn drops the key.
            param.put("sn",UserBean.getInstance().getSn());
            param.put("accountId",UserBean.getInstance().getAccountId());
            param.put("accountId", getAccountId(c));

            return param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Wraps a caller-supplied id as accountId; PollingService passes the id it reads from
     * UserBean.
     */
    public static String JosnToolNewData(String id) {
        try {

            JSONObject param = new JSONObject();
            param.put("accountId", id);

            return param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取用户id
     *
     * @param context
     * @return String
     */
    private static String getAccountId(Context context) {
        // Falls back only when the id is null or empty; for example, "" triggers the query, while
        // "0" does not. It runs a DataHelper query on the user table, then reads the singleton
        // again, so the result is whatever UserBean holds after the query, possibly still null or
        // empty.
        if (UserBean.getInstance().getAccountId() == null || UserBean.getInstance().getAccountId().equals(""))
            new DataHelper(context).query(DataHelper.NEW_TABLE_USER);

        return UserBean.getInstance().getAccountId();
    }

    /**
     * 获取qrid
     *
     * @param context
     * @return String
     */
    public static String getQrId(Context context) {
        // Uses the same fallback as getAccountId, applied to the QR id.
        if (UserBean.getInstance().getQrId() == null || UserBean.getInstance().getQrId().equals(""))
            new DataHelper(context).query(DataHelper.NEW_TABLE_USER);

        return UserBean.getInstance().getQrId();
    }
}
