// Part of the backend stand-in (see BackendServer): the housekeeper's side. Projects with their staff, the
// work orders (the tenants' property service orders as a housekeeper dispatches, takes, recalls, completes,
// rejects or cancels them) and the tenants' complaints a housekeeper answers.
// The projects and the orders are PropertyApi's; the complaints are the ones the tenants make (UserApi).
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrdersApi {
    /** Status codes of the first tab (待接单), the second (进行中) and the third (已完成). */
    static final List<String> WAITING = Arrays.asList("01", "02", "03", "04", "05");
    static final List<String> RUNNING = Arrays.asList("06");
    static final List<String> DONE = Arrays.asList("07", "08", "09", "10");

    /** Housekeepers of projects: projectId, accountId, name, pd (may dispatch) and jd (may take), "1" or "0". */
    public final List<JsonObject> staff = new ArrayList<>();
    /**
     * Complaints and suggestions, the tenants' and the replies to them: complaintId, complaintCode, projectId,
     * orgId, infoType (01 投诉, 02 建议), infoTypeName, contents, createAccountId, createUser, orgName, createTime,
     * status, statusCode (01 待回复, 04 已回复), replyTime, replyContents, replyUser.
     */
    public final List<JsonObject> complaints = new ArrayList<>();

    private final Accounts accounts;
    private final PropertyApi property;
    private int nextComplaint = 1;

    public OrdersApi(BackendServer server, Accounts accounts, PropertyApi property) {
        this.accounts = accounts;
        this.property = property;

        server.route(ConstantNet.GET_ORDERS_ITEM_NOTICE, r -> notices(accounts.require(r.str("accountId")).accountId));
        server.route(ConstantNet.BUSINESS_LIST_URL, this::list);
        server.route(ConstantNet.BUSINESS_ORDER_PERSON_URL, r -> {
            JsonObject order = order(r.str("serverId"));
            member(order, r.str("accountId"));
            JsonArray people = new JsonArray();
            for (JsonObject s : staff) {
                if (s.get("projectId").getAsString().equals(order.get("projectId").getAsString())
                        && "1".equals(s.get("jd").getAsString())) {
                    JsonObject p = new JsonObject();
                    p.addProperty("empId", s.get("accountId").getAsString());
                    p.addProperty("empName", s.get("name").getAsString());
                    people.add(p);
                }
            }
            return people;
        });
        server.route(ConstantNet.BUSINESS_ORDER_SEND_URL, r -> {
            JsonObject order = order(r.str("serverId"));
            JsonObject me = member(order, r.str("accountId"));
            if (!"1".equals(me.get("pd").getAsString())) {
                throw new BackendServer.ApiError("100500003", "你没有派单权限");
            }
            need(order, "派单", "01", "02", "05");
            JsonObject to = staffOf(order.get("projectId").getAsString(), r.required("bpaccountId", "请选择被派单人员"));
            if (to == null || !"1".equals(to.get("jd").getAsString())) {
                throw new BackendServer.ApiError("100500004", "被派单人员不能接单");
            }
            order.addProperty("pdAccountId", me.get("accountId").getAsString());
            order.addProperty("pdTime", PropertyApi.now(0));
            order.addProperty("bpAccountId", to.get("accountId").getAsString());
            PropertyApi.setStatus(order, "04", "已派单", to.get("name").getAsString());
            return "派单成功";
        });
        server.route(ConstantNet.BUSINESS_ORDER_REECEIVING_URL, r -> {
            JsonObject order = order(r.str("serverId"));
            JsonObject me = taker(order, r.str("accountId"));
            need(order, "接单", "01", "02", "04", "05");
            if ("04".equals(order.get("statusCode").getAsString()) && !me.get("accountId").getAsString().equals(str(order, "bpAccountId"))) {
                throw new BackendServer.ApiError("100500005", "该工单已指派给他人");
            }
            int hours;
            switch (r.str("pretime")) {
                case "1": hours = 1; break;
                case "2": hours = 3; break;
                case "3": hours = 24; break;
                default: throw new BackendServer.ApiError("100000001", "请选择预计完成时间");
            }
            order.addProperty("workerId", me.get("accountId").getAsString());
            order.addProperty("preservertime", PropertyApi.now(hours));
            order.addProperty("parameter", me.get("name").getAsString());
            PropertyApi.setStatus(order, "06", "已接单", me.get("name").getAsString());
            return "接单成功";
        });
        BackendServer.Handler recall = r -> {
            JsonObject order = order(r.str("serverId"));
            JsonObject me = member(order, r.str("accountId"));
            String id = me.get("accountId").getAsString();
            String status = order.get("statusCode").getAsString();
            boolean dispatcher = id.equals(str(order, "pdAccountId"));
            if (!("04".equals(status) && dispatcher || "06".equals(status) && (dispatcher || id.equals(str(order, "workerId"))))) {
                throw new BackendServer.ApiError("100500006", "该工单不能撤回");
            }
            for (String key : new String[]{"bpAccountId", "workerId", "preservertime", "parameter"}) {
                order.addProperty(key, "");
            }
            PropertyApi.setStatus(order, "02", "已撤回", me.get("name").getAsString());
            return "撤回成功";
        };
        server.route(ConstantNet.GONG_DAN_CHE_HUI, recall);
        server.route(ConstantNet.BUSINESS_REVOKE_URL, recall);
        BackendServer.Handler finish = r -> {
            JsonObject order = order(r.str("serverId"));
            JsonObject me = member(order, r.str("accountId"));
            need(order, "完成", "06");
            if (!me.get("accountId").getAsString().equals(str(order, "workerId"))) {
                throw new BackendServer.ApiError("100500007", "只有接单人能完成工单");
            }
            order.addProperty("realservertime", PropertyApi.now(0));
            order.addProperty("parameter", me.get("name").getAsString());
            order.addProperty("closedAccountId", me.get("accountId").getAsString());
            PropertyApi.setStatus(order, "07", "已完成", me.get("name").getAsString());
            return "完成成功";
        };
        server.route(ConstantNet.GONG_DAN_WAN_CHENG, finish);
        server.route(ConstantNet.BUSINESS_ORDER_OVER_URL, finish);
        server.route(ConstantNet.GONGDAN_BOHUI, r -> {
            JsonObject order = order(r.str("serverId"));
            JsonObject me = member(order, r.str("accountId"));
            need(order, "退回", "01", "02", "03", "04", "05");
            reason(order, r);
            order.addProperty("parameter", me.get("name").getAsString());
            order.addProperty("closedAccountId", me.get("accountId").getAsString());
            PropertyApi.setStatus(order, "10", "已退回", me.get("name").getAsString());
            return "退回成功";
        });
        server.route(ConstantNet.GONGDAN_CANCEL_SERVER, r -> {
            JsonObject order = order(r.str("serverId"));
            JsonObject me = member(order, r.str("accountId"));
            need(order, "取消", "06");
            String id = me.get("accountId").getAsString();
            if (!id.equals(str(order, "workerId")) && !id.equals(str(order, "pdAccountId"))) {
                throw new BackendServer.ApiError("100500008", "该工单不能取消");
            }
            reason(order, r);
            order.addProperty("realservertime", PropertyApi.now(0));
            order.addProperty("parameter", me.get("name").getAsString());
            order.addProperty("closedAccountId", me.get("accountId").getAsString());
            PropertyApi.setStatus(order, "09", "已取消", me.get("name").getAsString());
            return "取消成功";
        });

        server.route(ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_LIST, r -> {
            String accountId = accounts.require(r.str("accountId")).accountId;
            String infoType = r.str("infoType");
            List<JsonObject> mine = new ArrayList<>();
            for (int i = complaints.size() - 1; i >= 0; i--) {
                JsonObject c = complaints.get(i);
                if (staffOf(c.get("projectId").getAsString(), accountId) != null
                        && (infoType.isEmpty() || infoType.equals(c.get("infoType").getAsString()))) {
                    mine.add(c);
                }
            }
            return page(mine, r);
        });
        server.route(ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_INFO, r -> complaintFor(r.str("complaintId"), r.str("accountId")));
        server.route(ConstantNet.BBGJ_NEW_COMPLAINTS_PROJECT, r -> {
            JsonObject c = complaintFor(r.str("complaintId"), r.str("accountId"));
            if (!"01".equals(c.get("statusCode").getAsString())) {
                throw new BackendServer.ApiError("100500010", "该投诉建议已回复");
            }
            String reply = r.required("replyContents", "请输入回复内容");
            c.addProperty("replyContents", reply);
            c.addProperty("replyTime", PropertyApi.now(0));
            c.addProperty("replyUser", staffOf(c.get("projectId").getAsString(), r.str("accountId")).get("name").getAsString());
            c.addProperty("statusCode", "04");
            c.addProperty("status", "已回复");
            return "回复成功";
        });
    }

    /** Makes the account a housekeeper of the project, with the right to dispatch (pd) and to take orders (jd). */
    public JsonObject addStaff(String projectId, Accounts.Account account, boolean pd, boolean jd) {
        property.project(projectId);
        JsonObject s = new JsonObject();
        s.addProperty("projectId", projectId);
        s.addProperty("accountId", account.accountId);
        s.addProperty("name", nameOf(account));
        s.addProperty("pd", pd ? "1" : "0");
        s.addProperty("jd", jd ? "1" : "0");
        staff.add(s);
        return s;
    }

    /** A tenant's new service order of the project's bill type typeId, waiting to be taken (02), as the tenant makes it. */
    public JsonObject addOrder(String projectId, Accounts.Account customer, String typeId, String room, String desc) {
        return property.add(projectId, customer, typeId, room, desc, desc, nameOf(customer), customer.phone, PropertyApi.now(0));
    }

    /** A tenant's complaint (01) or suggestion (02) about the project, waiting for a reply. */
    public JsonObject addComplaint(String projectId, Accounts.Account tenant, String orgName, String infoType, String contents) {
        property.project(projectId);
        int n = nextComplaint++;
        JsonObject c = new JsonObject();
        c.addProperty("complaintId", "c" + n);
        c.addProperty("complaintCode", ("01".equals(infoType) ? "TS" : "JY") + String.format("%06d", n));
        c.addProperty("projectId", projectId);
        c.addProperty("infoType", infoType);
        c.addProperty("infoTypeName", "01".equals(infoType) ? "投诉" : "建议");
        c.addProperty("contents", contents);
        c.addProperty("createAccountId", tenant.accountId);
        c.addProperty("createUser", nameOf(tenant));
        c.addProperty("orgName", orgName);
        c.addProperty("createTime", PropertyApi.now(0));
        c.addProperty("status", "待回复");
        c.addProperty("statusCode", "01");
        complaints.add(c);
        return c;
    }

    public JsonObject order(String serverId) {
        JsonObject o = property.find(serverId);
        if (o == null) {
            throw new BackendServer.ApiError("100500001", "工单不存在");
        }
        return o;
    }

    private Object list(BackendServer.Request r) {
        String accountId = accounts.require(r.str("accountId")).accountId;
        String projectId = r.str("projectId");
        if (staffOf(projectId, accountId) == null) {
            throw new BackendServer.ApiError("100500002", "你不是该项目的管家");
        }
        List<String> tab = tab(r.str("type"));
        boolean admin = "1".equals(r.str("isAdmin"));
        String serverType = r.str("serverType");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = property.services.size() - 1; i >= 0; i--) {
            JsonObject o = property.services.get(i);
            if (o.get("projectId").getAsString().equals(projectId) && tab.contains(o.get("statusCode").getAsString())
                    && (admin || concerns(o, accountId))
                    && (serverType.isEmpty() || serverType.equals(o.get("billTypeId").getAsString()))) {
                rows.add(row(o, accountId));
            }
        }
        return page(rows, r);
    }

    /** One project's counts a tab for each project the account keeps house in. */
    private JsonArray notices(String accountId) {
        JsonArray items = new JsonArray();
        for (JsonObject s : staff) {
            if (!s.get("accountId").getAsString().equals(accountId)) {
                continue;
            }
            String projectId = s.get("projectId").getAsString();
            int[] counts = new int[3];
            for (JsonObject o : property.services) {
                if (o.get("projectId").getAsString().equals(projectId) && concerns(o, accountId)) {
                    String status = o.get("statusCode").getAsString();
                    counts[WAITING.contains(status) ? 0 : RUNNING.contains(status) ? 1 : 2]++;
                }
            }
            JsonObject project = property.project(projectId);
            JsonObject item = new JsonObject();
            item.addProperty("projectId", projectId);
            item.addProperty("projectName", project.get("projectName").getAsString());
            item.addProperty("waitCount", String.valueOf(counts[0]));
            item.addProperty("receivedCount", String.valueOf(counts[1]));
            item.addProperty("completeCount", String.valueOf(counts[2]));
            item.addProperty("pd", s.get("pd").getAsString());
            item.addProperty("jd", s.get("jd").getAsString());
            item.add("billTypeList", project.get("billTypeList").deepCopy());
            items.add(item);
        }
        return items;
    }

    /**
     * Whether a housekeeper sees the order without the admin view: orders not yet dispatched are open to every
     * housekeeper of the project; the others to those who dispatched, were sent, took or closed them.
     */
    private static boolean concerns(JsonObject o, String accountId) {
        String status = o.get("statusCode").getAsString();
        if (Arrays.asList("01", "02", "05").contains(status)) {
            return true;
        }
        for (String key : new String[]{"pdAccountId", "bpAccountId", "workerId", "closedAccountId"}) {
            if (accountId.equals(str(o, key))) {
                return true;
            }
        }
        return false;
    }

    /** A list row: who and when it names depend on the status, as OrdersListAdapter labels them. */
    private JsonObject row(JsonObject o, String accountId) {
        String status = o.get("statusCode").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("serverId", str(o, "serverId"));
        row.addProperty("tittle", str(o, "tittle"));
        row.addProperty("address", str(o, "address"));
        row.addProperty("statusCode", status);
        row.addProperty("monadrype", str(o, "billType"));
        row.addProperty("pdAccountId", str(o, "pdAccountId"));
        // "1" when the viewer dispatched it: the row then names the one it was sent to, else the dispatcher.
        boolean sent = accountId.equals(str(o, "pdAccountId"));
        row.addProperty("isSend", sent ? "1" : "0");
        String name;
        String time = str(o, "monadtime");
        if ("03".equals(status) || "04".equals(status)) {
            name = nameById(sent ? str(o, "bpAccountId") : str(o, "pdAccountId"));
            time = str(o, "pdTime");
        } else if ("06".equals(status)) {
            name = nameById(str(o, "workerId"));
        } else if (DONE.contains(status)) {
            name = nameById(str(o, "closedAccountId"));
            if (!str(o, "realservertime").isEmpty()) {
                time = str(o, "realservertime");
            }
        } else {
            name = str(o, "customerName");
        }
        row.addProperty("name", name);
        row.addProperty("monadtime", time);
        return row;
    }

    /** The envelope's data as the lists read it: {"data": [...]}, a page of pageSize rows from pageNo 1. */
    static JsonObject page(List<JsonObject> rows, BackendServer.Request r) {
        int size = Math.max(1, r.integer("pageSize", 10));
        int from = (Math.max(1, r.integer("pageNo", 1)) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            data.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        return page;
    }

    private static List<String> tab(String type) {
        switch (type) {
            case "1": return WAITING;
            case "2": return RUNNING;
            case "3": return DONE;
            default: throw new BackendServer.ApiError("100000001", "工单状态类型错误");
        }
    }

    /** The refusal of a move the order's status does not allow. */
    private static void need(JsonObject order, String move, String... from) {
        if (!Arrays.asList(from).contains(order.get("statusCode").getAsString())) {
            throw new BackendServer.ApiError("100500009", "工单" + order.get("type").getAsString() + ",不能" + move);
        }
    }

    /** A reject or cancel carries both fields of the reject dialog. */
    private static void reason(JsonObject order, BackendServer.Request r) {
        order.addProperty("solution", r.required("solution", "请完善退回信息"));
        order.addProperty("rejectedContent", r.required("rejectedContent", "请完善退回信息"));
    }

    /** The housekeeper record of the requester in the order's project, or a refusal. */
    private JsonObject member(JsonObject order, String accountId) {
        JsonObject s = staffOf(order.get("projectId").getAsString(), accounts.require(accountId).accountId);
        if (s == null) {
            throw new BackendServer.ApiError("100500002", "你不是该项目的管家");
        }
        return s;
    }

    private JsonObject taker(JsonObject order, String accountId) {
        JsonObject s = member(order, accountId);
        if (!"1".equals(s.get("jd").getAsString())) {
            throw new BackendServer.ApiError("100500003", "你没有接单权限");
        }
        return s;
    }

    private JsonObject complaintFor(String complaintId, String accountId) {
        for (JsonObject c : complaints) {
            if (c.get("complaintId").getAsString().equals(complaintId)) {
                if (staffOf(c.get("projectId").getAsString(), accounts.require(accountId).accountId) == null) {
                    throw new BackendServer.ApiError("100500002", "你不是该项目的管家");
                }
                return c;
            }
        }
        throw new BackendServer.ApiError("100500012", "投诉建议不存在");
    }

    private JsonObject staffOf(String projectId, String accountId) {
        for (JsonObject s : staff) {
            if (s.get("projectId").getAsString().equals(projectId) && s.get("accountId").getAsString().equals(accountId)) {
                return s;
            }
        }
        return null;
    }

    private String nameById(String accountId) {
        Accounts.Account a = accounts.byId(accountId);
        return a == null ? "" : nameOf(a);
    }

    private static String nameOf(Accounts.Account a) {
        return a.profile.has("name") ? a.profile.get("name").getAsString() : a.loginName;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
