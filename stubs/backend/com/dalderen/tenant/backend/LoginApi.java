// Part of the backend stand-in (see BackendServer): logging in, refreshing the user's data, the invitations
// that property management hands out to tenants, registering with one, and the code for a forgotten password.
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.utils.other.MacConfirm;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginApi {
    /** The demo account seeded for the README's start command: log in with its phone or name and password. */
    public static final String DEMO_LOGIN = "demo";
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "demo1234";
    /** The housekeeper seeded beside it: its menus add the work orders (20201) and the complaints list (10003). */
    public static final String KEEPER_LOGIN = "keeper";
    public static final String KEEPER_PHONE = "13800000002";
    public static final String KEEPER_PASSWORD = "keeper1234";

    /** An invitation of property management: the phone it was sent to, the tenant's name and the park. */
    public static class Invitation {
        public String code;
        public String phone;
        public String name;
        public JsonObject project;
        /** Set once the text-message code sent to the phone was checked with this invitation. */
        public boolean verified;
    }

    public final Map<String, Invitation> invitations = new ConcurrentHashMap<>();
    /** The token each account got at its last login. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The service menus every account sees (groups of menus) but one with its own, and those shown under the pass code. */
    private final JsonArray menus = new JsonArray();
    private final JsonArray qrMenus = new JsonArray();
    private final Accounts accounts;
    private final Random random = new Random();

    public LoginApi(BackendServer server, final Accounts accounts) {
        this.accounts = accounts;
        JsonArray door = new JsonArray();
        door.add(menu("20301", "智能门禁", "0"));
        door.add(menu("20303", "我的通行区域", "0"));
        door.add(menu("20304", "通行记录", "0"));
        door.add(menu("20307", "邀请访客", "0"));
        door.add(menu("20302", "访客记录", "0"));
        JsonArray property = new JsonArray();
        property.add(menu("20401", "物业服务", "0"));
        property.add(menu("20402", "通知公告", "0"));
        property.add(menu("20403", "投诉建议", "0"));
        menus.add(group("203", "门禁通行", door));
        menus.add(group("204", "物业服务", property));
        qrMenus.add(menu("20303", "我的通行区域", "0"));
        qrMenus.add(menu("20304", "通行记录", "0"));
        qrMenus.add(menu("20307", "邀请访客", "0"));

        Accounts.Account demo = accounts.add(DEMO_LOGIN, DEMO_PHONE, MacConfirm.MD5(DEMO_PASSWORD));
        demo.profile.addProperty("name", "演示租户");
        bindProject(demo, project("P001", "示例园区"));
        Accounts.Account keeper = accounts.add(KEEPER_LOGIN, KEEPER_PHONE, MacConfirm.MD5(KEEPER_PASSWORD));
        keeper.profile.addProperty("name", "管家小李");
        bindProject(keeper, project("P001", "示例园区"));
        JsonArray housekeeping = new JsonArray();
        housekeeping.add(menu("20201", "工单管理", "0"));
        housekeeping.add(menu("10003", "投诉建议处理", "0"));
        JsonArray keeperMenus = menus.deepCopy();
        keeperMenus.add(group("202", "管家服务", housekeeping));
        keeper.profile.add("menus", keeperMenus);

        // {"loginName": name or phone, "pwd": MD5 of the password, "logInfo"}
        server.route(ConstantNet.LOGING, request -> {
            String name = request.required("loginName", "请输入账号").trim();
            String pwd = request.required("pwd", "请输入密码");
            Accounts.Account account = accounts.byLogin(name);
            if (account == null || !pwd.equals(account.password)) {
                throw new BackendServer.ApiError("100100003", "账号或密码错误");
            }
            return login(account);
        });
        // {"accountId", "logInfo"}: the same answer as a login, for a start with a stored login.
        server.route(ConstantNet.USER_NEW_DATA, request -> login(accounts.require(request.str("accountId"))));
        // {"phone", "sn"}: a code for a forgotten password, only to the phone of an account.
        server.route(ConstantNet.SEND_PAW_CODE, request -> {
            String phone = phone(request);
            if (byPhone(phone) == null) {
                throw new BackendServer.ApiError("100100002", "该手机号未注册");
            }
            accounts.sendCode(phone);
            return "";
        });
        // {"invitationCode"}: the phone the invitation was sent to.
        server.route(ConstantNet.GET_PHONE_NUM_BY_CODE, request -> {
            JsonObject data = new JsonObject();
            data.addProperty("phone", invitation(request).phone);
            return data;
        });
        // {"phone", "sn"}: a code to the phone of an invitation.
        server.route(ConstantNet.SEND_CODE_INVITATION, request -> {
            accounts.sendCode(phone(request));
            return "";
        });
        // {"invitationCode", "phone", "sn", "content": the code}: an account with that phone answers with its
        // head picture and person's name (it logs in with the invitation); a phone without one is registered by the
        // invitation only: code 100100008 with the invitation's name as data (it sets a password).
        server.route(ConstantNet.TEST_CODE_INVITATION, request -> {
            Invitation invitation = invitation(request);
            String phone = request.str("phone").trim();
            if (!invitation.phone.equals(phone)) {
                throw new BackendServer.ApiError("100100009", "手机号与邀请码不符");
            }
            if (!accounts.checkCode(phone, request.str("content").trim())) {
                throw new BackendServer.ApiError("100100005", "验证码错误");
            }
            invitation.verified = true;
            Accounts.Account account = byPhone(phone);
            if (account == null) {
                throw new BackendServer.ApiError("100100008", "该手机号已登记，请设置密码", invitation.name);
            }
            JsonObject data = new JsonObject();
            data.addProperty("headPath", profile(account, "headPath"));
            data.addProperty("loginName", profile(account, "name"));
            return data;
        });
        // {"invitationCode", "loginName": the code, "logInfo"}: the account of the invitation's phone joins
        // the invitation's park and logs in.
        server.route(ConstantNet.LOGIN_INVITATION, request -> {
            Invitation invitation = verified(request);
            Accounts.Account account = byPhone(invitation.phone);
            if (account == null) {
                throw new BackendServer.ApiError("100100002", "账号不存在");
            }
            bindProject(account, invitation.project);
            invitations.remove(invitation.code);
            return login(account);
        });
        // {"invitationCode", "pwd": MD5, "phone", "loginName", "logInfo"}: a new account for the invitation's
        // phone, in the invitation's park; it is logged in at once.
        server.route(ConstantNet.REGISTER_CODE, request -> {
            Invitation invitation = verified(request);
            String phone = request.str("phone").trim();
            if (!invitation.phone.equals(phone)) {
                throw new BackendServer.ApiError("100100009", "手机号与邀请码不符");
            }
            if (byPhone(phone) != null) {
                throw new BackendServer.ApiError("100100010", "该手机号已注册");
            }
            String pwd = request.required("pwd", "请输入密码");
            String loginName = request.str("loginName").trim();
            if (loginName.isEmpty() || accounts.byLogin(loginName) != null) {
                loginName = phone;
            }
            Accounts.Account account = accounts.add(loginName, phone, pwd);
            account.profile.addProperty("name", invitation.name);
            bindProject(account, invitation.project);
            invitations.remove(invitation.code);
            return login(account);
        });
    }

    /** Property management invites the phone's tenant to a park: the eight-letter code sent to them. */
    public String invite(String phone, String name, String projectId, String projectName) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder code = new StringBuilder();
        while (code.length() < 8) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        Invitation invitation = new Invitation();
        invitation.code = code.toString();
        invitation.phone = phone;
        invitation.name = name;
        invitation.project = project(projectId, projectName);
        invitations.put(invitation.code, invitation);
        return invitation.code;
    }

    /** What the app keeps of a login (LoginAccountPresenter, DataHelper.getContentValues, WelcomeModel). */
    private JsonObject login(Accounts.Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.accountId, token);
        JsonObject data = new JsonObject();
        data.addProperty("accountId", account.accountId);
        data.addProperty("accountCode", "A" + account.accountId);
        // The app shows "loginId" as the login name and "loginName" as the person's name.
        data.addProperty("loginId", account.loginName);
        data.addProperty("loginName", profile(account, "name"));
        data.addProperty("mobilephone", account.phone);
        data.addProperty("qrId", account.cardId);
        data.addProperty("token", token);
        data.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
        data.addProperty("statusCode", profile(account, "statusCode", "1"));
        data.addProperty("email", profile(account, "email"));
        data.addProperty("icId", profile(account, "icId"));
        data.addProperty("nfcId", profile(account, "nfcId"));
        data.addProperty("fpId", profile(account, "fpId"));
        data.addProperty("headPath", profile(account, "headPath"));
        data.addProperty("sex", profile(account, "sex"));
        data.addProperty("score", profile(account, "score", "0"));
        data.addProperty("billCount", profile(account, "billCount", "0"));
        data.addProperty("name", profile(account, "name"));
        data.add("companies", array(account, "companies"));
        data.add("project", array(account, "project"));
        data.add("menus", account.profile.has("menus") ? account.profile.get("menus") : menus);
        data.add("qrMenus", qrMenus);
        data.addProperty("openShow", profile(account, "openShow", "02"));
        data.addProperty("language", profile(account, "language", "15001"));
        data.addProperty("refSecond", profile(account, "refSecond", "30"));
        data.addProperty("addSecond", profile(account, "addSecond", "60"));
        return data;
    }

    private Accounts.Account byPhone(String phone) {
        Accounts.Account account = accounts.byLogin(phone);
        return account != null && phone.equals(account.phone) ? account : null;
    }

    private static String phone(BackendServer.Request request) {
        String phone = request.str("phone").trim();
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.ApiError("100100004", "手机号码格式有误");
        }
        return phone;
    }

    private Invitation invitation(BackendServer.Request request) {
        Invitation invitation = invitations.get(request.str("invitationCode").trim());
        if (invitation == null) {
            throw new BackendServer.ApiError("100100007", "邀请码无效");
        }
        return invitation;
    }

    private Invitation verified(BackendServer.Request request) {
        Invitation invitation = invitation(request);
        if (!invitation.verified) {
            throw new BackendServer.ApiError("100100011", "请先验证手机号");
        }
        return invitation;
    }

    private static void bindProject(Accounts.Account account, JsonObject project) {
        JsonArray projects = array(account, "project");
        for (JsonElement p : projects) {
            if (p.getAsJsonObject().get("projectID").equals(project.get("projectID"))) {
                return;
            }
        }
        projects.add(project);
        account.profile.add("project", projects);
    }

    private static JsonArray array(Accounts.Account account, String key) {
        JsonElement e = account.profile.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String profile(Accounts.Account account, String key) {
        return profile(account, key, "");
    }

    private static String profile(Accounts.Account account, String key, String fallback) {
        JsonElement e = account.profile.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static JsonObject project(String id, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("projectID", id);
        p.addProperty("projectName", name);
        return p;
    }

    private static JsonObject menu(String code, String title, String isHome) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("title", title);
        m.addProperty("url", "");
        m.addProperty("isHome", isHome);
        return m;
    }

    private static JsonObject group(String code, String title, JsonArray items) {
        JsonObject g = new JsonObject();
        g.addProperty("code", code);
        g.addProperty("title", title);
        g.add("menus", items);
        return g;
    }
}
