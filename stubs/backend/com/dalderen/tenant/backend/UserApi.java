// Part of the backend stand-in (see BackendServer): the user centre's endpoints, with their state: profile
// changes (head picture, sex, login name, phone), companies, languages, feedback, complaints and suggestions
// (the last kept in OrdersApi's complaints, which the project's housekeepers answer).
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserApi {
    /** A company an account belongs to, as COMPANY_DETAILS shows it. */
    public static class Company {
        public String companyId;
        public String companyName;
        public String city;
        public String address;
        public String phone;
        public String headpath = "";
    }

    public final Map<String, Company> companies = new LinkedHashMap<>();
    /** Language id to name: the languages the app may choose from. */
    public final Map<String, String> languages = new LinkedHashMap<>();
    /** Account id to the chosen language id. */
    public final Map<String, String> chosenLanguage = new LinkedHashMap<>();
    /** Each feedback: accountId and contents. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Who complaints and suggestions go to: orgId, orgName and projectId, the project whose housekeepers answer. */
    public final List<JsonObject> orgs = new ArrayList<>();
    /** Phones a binding code was sent to and not yet bound. */
    private final Set<String> bindingPhones = new HashSet<>();
    private int nextId = 1;

    public UserApi(BackendServer server, final Accounts accounts, OrdersApi orders) {
        languages.put("15001", "中文");
        languages.put("15002", "English");
        languages.put("15003", "日本語");
        for (String[] org : new String[][]{{"20001", "物业服务中心"}, {"20002", "大厦前台"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("orgId", org[0]);
            o.addProperty("orgName", org[1]);
            o.addProperty("projectId", "p1");
            orgs.add(o);
        }

        // multipart: params {"fileType", "bussinessID": the account id} and the picture; kept as a file to fetch.
        server.route(ConstantNet.UPLOAD_HEAD, request -> {
            Accounts.Account account = accounts.require(request.str("bussinessID"));
            if (request.files.isEmpty() || request.files.get(0).length == 0) {
                throw new BackendServer.ApiError("100200001", "请选择图片");
            }
            String path = "files/head/" + account.accountId + "-" + (nextId++) + "." + request.str("fileType");
            server.file(path, request.files.get(0));
            account.profile.addProperty("headPath", path);
            return path;
        });
        // {"sex": "1" man or "2" woman, "accountId"}
        server.route(ConstantNet.UPLOAD_SEX, request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            String sex = request.str("sex");
            if (!sex.equals("1") && !sex.equals("2")) {
                throw new BackendServer.ApiError("100200002", "性别错误");
            }
            account.profile.addProperty("sex", sex.equals("1") ? "男" : "女");
            return "";
        });
        // {"companyId"}
        server.route(ConstantNet.COMPANY_DETAILS, request -> {
            Company company = companies.get(request.str("companyId"));
            if (company == null) {
                throw new BackendServer.ApiError("100200003", "公司不存在");
            }
            return company;
        });
        // {"accountId", "name": the new login name, letters and digits}
        server.route(ConstantNet.UPLOGIN_NAME, request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            String name = request.required("name", "登录名不能为空").trim();
            if (!name.matches("^[a-zA-Z0-9]+$")) {
                throw new BackendServer.ApiError("100200004", "请输入字母或数字");
            }
            Accounts.Account other = accounts.byLogin(name);
            if (other != null && other != account) {
                throw new BackendServer.ApiError("100200005", "登录名已被使用");
            }
            account.loginName = name;
            return "";
        });
        // {"phone", "sn"}: a code to the phone now bound to an account, before unbinding it.
        server.route(ConstantNet.SEND_CODE_UNBUNDIN, request -> {
            String phone = request.str("phone").trim();
            Accounts.Account account = accounts.byLogin(phone);
            if (account == null || !phone.equals(account.phone)) {
                throw new BackendServer.ApiError("100100002", "该手机号未绑定账号");
            }
            accounts.sendCode(phone);
            return "";
        });
        // {"phone", "sn"}: a code to a new phone that no account uses yet.
        server.route(ConstantNet.SEND_CODE_BINDING, request -> {
            String phone = phoneNotInUse(accounts, request.str("phone").trim(), null);
            accounts.sendCode(phone);
            bindingPhones.add(phone);
            return "";
        });
        // {"phone", "sn", "accountId", "content": the code}: binds the new phone, which must have been sent a
        // binding code, with the code last sent to it.
        server.route(ConstantNet.PHONR_UPDATE, request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            String phone = phoneNotInUse(accounts, request.str("phone").trim(), account);
            if (!bindingPhones.contains(phone)) {
                throw new BackendServer.ApiError("100100005", "请先获取验证码");
            }
            if (!accounts.checkCode(phone, request.str("content").trim())) {
                throw new BackendServer.ApiError("100100005", "验证码错误");
            }
            bindingPhones.remove(phone);
            account.phone = phone;
            return "";
        });
        // {"accountId", "contents"}
        server.route(ConstantNet.FEED_BACK, request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            feedback.add(new String[]{account.accountId, request.required("contents", "请输入反馈内容").trim()});
            return "";
        });
        // {"accountId"}: [{"id", "name"}]
        server.route(ConstantNet.GET_LANGUAGELIST, request -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : languages.entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", e.getKey());
                item.put("name", e.getValue());
                list.add(item);
            }
            return list;
        });
        // {"accountId", "lageId"}
        server.route(ConstantNet.SAVE_LANGUAGE, request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            String id = request.str("lageId");
            if (!languages.containsKey(id)) {
                throw new BackendServer.ApiError("100200006", "不支持的语言");
            }
            chosenLanguage.put(account.accountId, id);
            account.profile.addProperty("language", id);
            return "";
        });
        // {"accountId", "infoType": "" all, "01" complaints, "02" suggestions, "pageNo", "pageSize"}: {"data": [...]}
        server.route(ConstantNet.COMPLAINTS_AND_ADVICE_LIST, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            String type = request.str("infoType");
            List<JsonObject> mine = new ArrayList<>();
            for (int i = orders.complaints.size() - 1; i >= 0; i--) {
                JsonObject c = orders.complaints.get(i);
                if (c.get("createAccountId").getAsString().equals(accountId)
                        && (type.isEmpty() || type.equals(c.get("infoType").getAsString()))) {
                    mine.add(c);
                }
            }
            return OrdersApi.page(mine, request);
        });
        // {"complaintId"}
        server.route(ConstantNet.COMPLAINTS_AND_ADVICE_INFO, request -> {
            for (JsonObject c : orders.complaints) {
                if (c.get("complaintId").getAsString().equals(request.str("complaintId"))) {
                    return c;
                }
            }
            throw new BackendServer.ApiError("100200007", "投诉建议不存在");
        });
        // {"accountId"}: [{"orgId", "orgName", ...}]
        server.route(ConstantNet.NEW_COMPLAINTS_PROJECT, request -> {
            accounts.require(request.str("accountId"));
            return orgs;
        });
        // {"accountId", "infoType": "01" complaint or "02" suggestion, "orgId", "contents"}: to the org's project
        server.route(ConstantNet.NEW_COMPLAINTS_SAVE, request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            String type = request.str("infoType");
            if (!type.equals("01") && !type.equals("02")) {
                throw new BackendServer.ApiError("100200008", "类型不能为空");
            }
            JsonObject org = null;
            for (JsonObject o : orgs) {
                if (o.get("orgId").getAsString().equals(request.str("orgId"))) {
                    org = o;
                }
            }
            if (org == null) {
                throw new BackendServer.ApiError("100200009", "对象不能为空");
            }
            String contents = request.required("contents", "内容不能为空").trim();
            if (contents.length() > 150) {
                throw new BackendServer.ApiError("100200010", "内容不能超150个字");
            }
            JsonObject c = orders.addComplaint(org.get("projectId").getAsString(), account,
                    org.get("orgName").getAsString(), type, contents);
            c.addProperty("orgId", org.get("orgId").getAsString());
            return c.get("complaintId").getAsString();
        });
    }

    /** Adds a company and lists it in the account's "companies" (as the login answer carries them). */
    public Company addCompany(Accounts.Account account, String name, String city, String address, String phone) {
        Company c = new Company();
        c.companyId = String.valueOf(nextId++);
        c.companyName = name;
        c.city = city;
        c.address = address;
        c.phone = phone;
        companies.put(c.companyId, c);
        if (!account.profile.has("companies")) {
            account.profile.add("companies", new JsonArray());
        }
        JsonObject item = new JsonObject();
        item.addProperty("companyId", c.companyId);
        item.addProperty("companyName", name);
        account.profile.getAsJsonArray("companies").add(item);
        return c;
    }

    private static String phoneNotInUse(Accounts accounts, String phone, Accounts.Account self) {
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.ApiError("100100003", "手机号码格式有误");
        }
        Accounts.Account other = accounts.byLogin(phone);
        if (other != null && other != self) {
            throw new BackendServer.ApiError("100100008", "该手机号已注册");
        }
        return phone;
    }
}
