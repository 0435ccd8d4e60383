// Part of the backend stand-in (see BackendServer): property service requests, from a tenant's request to its
// rating, with the projects a request can be made for. They are the housekeeper's work orders too (OrdersApi
// moves them on), so both sides read the one list and the one detail (SERVER_INFO).
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PropertyApi {
    /** The request types the tenant's form offers, by name: every project's bill types "01" to "05". */
    static final List<String> TYPES = Arrays.asList("工程类", "保洁类", "保安类", "客服类", "其它");
    /**
     * The projects (buildings), as SERVER_PROJECT_ADDRESS_LIST gives them to the tenant and the housekeeper's
     * notices name them: projectId, projictNanme (the tenant's spelling) and projectName, address, billTypeList.
     */
    public final List<JsonObject> projects = new ArrayList<>();
    /**
     * Every request, oldest first, each with the fields SERVER_INFO answers (PropertyServerDetailBean's):
     * serverId, accountId (the tenant's), projectId, billTypeId and billType, statusCode and type (its state),
     * parameter and workerId (the worker once taken), pdAccountId (who dispatched it), picPath, pList (its
     * steps), ... and what OrdersApi's moves add (bpAccountId, closedAccountId, solution, ...).
     */
    public final List<JsonObject> services = new ArrayList<>();
    /** The ratings given, each with billId, accountId (the worker's), skills, attitude, image, efficient, remark. */
    public final List<JsonObject> evaluations = new ArrayList<>();

    private final BackendServer server;
    private final Accounts accounts;
    private int nextId = 0;

    public PropertyApi(BackendServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
        projects.add(project("p1", "大德人大厦", "滨江路88号"));
        projects.add(project("p2", "德人花园", "人民路1号"));

        server.route(ConstantNet.SERVER_PROJECT_ADDRESS_LIST, request -> {
            accounts.require(request.str("accountId"));
            JsonArray list = new JsonArray();
            for (JsonObject p : projects) {
                list.add(p.deepCopy());
            }
            return list;
        });
        server.route(ConstantNet.NEW_PROPERTY, request -> create(request));
        // The tenant's detail and the housekeeper's (with "isSend" "1" for the one who dispatched it); {} for
        // no such request, which the app reads as "no such order".
        server.route(ConstantNet.SERVER_INFO, request -> {
            JsonObject s = find(request.str("serverId"));
            if (s == null) {
                return new JsonObject();
            }
            String viewer = request.str("accountId");
            JsonObject d = s.deepCopy();
            d.addProperty("isSend", !viewer.isEmpty() && viewer.equals(str(s, "pdAccountId")) ? "1" : "0");
            return d;
        });
        server.route(ConstantNet.PROPERTY_IMAGE, request -> {
            JsonObject service = require(request.str("bussinessID"));
            JsonArray paths = service.getAsJsonArray("picPath");
            for (byte[] file : request.files) {
                if (paths.size() >= 4) {
                    throw new BackendServer.ApiError("100300003", "最多上传4张图片");
                }
                String path = "/files/property/" + service.get("serverId").getAsString() + "_" + (paths.size() + 1)
                        + "." + (request.str("fileType").isEmpty() ? "jpg" : request.str("fileType"));
                server.file(path, file);
                paths.add("http://localhost:" + server.port() + path);
            }
            return paths;
        });
        server.route(ConstantNet.SERVER_LIST, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            String state = request.str("type");
            int page = Math.max(1, request.integer("pageNo", 1));
            int size = Math.max(1, request.integer("pageSize", 10));
            List<JsonObject> mine = new ArrayList<>();
            for (int i = services.size() - 1; i >= 0; i--) {
                JsonObject s = services.get(i);
                if (accountId.equals(s.get("accountId").getAsString()) && state.equals(stateOf(s))) {
                    mine.add(s);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                rows.add(row(mine.get(i)));
            }
            JsonObject data = new JsonObject();
            data.add("data", rows);
            data.addProperty("total", mine.size());
            return data;
        });
        server.route(ConstantNet.SERVER_CANCEL, request -> {
            JsonObject service = require(request.str("serverId"));
            if (!service.get("accountId").getAsString().equals(request.str("accountId"))) {
                throw new BackendServer.ApiError("100300004", "无权取消该服务单");
            }
            String code = service.get("statusCode").getAsString();
            if (!code.equals("02") && !code.equals("04")) {
                throw new BackendServer.ApiError("100300005", "服务单已被受理，不能取消");
            }
            setStatus(service, "09", "已取消", str(service, "customerName"));
            return service.get("serverId").getAsString();
        });
        server.route(ConstantNet.UPDATE_EVALUATE_DATA, request -> {
            JsonObject service = require(request.str("billId"));
            JsonObject data = new JsonObject();
            String workerId = str(service, "workerId");
            if (workerId.isEmpty()) {
                return data;
            }
            Accounts.Account worker = accounts.byId(workerId);
            data.addProperty("accountId", workerId);
            data.addProperty("name", str(service, "parameter"));
            data.addProperty("headpath", worker == null ? "" : str(worker.profile, "headPath"));
            data.addProperty("score", score(workerId));
            data.addProperty("billCount", finishedBy(workerId));
            data.addProperty("serverCode", str(service, "billCode"));
            data.addProperty("serverTitle", str(service, "tittle"));
            return data;
        });
        server.route(ConstantNet.SEND_EVALUATE_DATA, request -> {
            JsonObject service = require(request.str("billId"));
            if (!"07".equals(str(service, "statusCode"))) {
                throw new BackendServer.ApiError("100300006", "该服务单不能评价");
            }
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("billId", str(service, "serverId"));
            evaluation.addProperty("accountId", str(service, "workerId"));
            for (String key : new String[]{"skills", "attitude", "image", "efficient"}) {
                int stars = request.integer(key, -1);
                if (stars < 0 || stars > 5) {
                    throw new BackendServer.ApiError("100300007", "评分有误");
                }
                evaluation.addProperty(key, stars);
            }
            evaluation.addProperty("remark", request.str("remark"));
            evaluations.add(evaluation);
            setStatus(service, "08", "已评价", str(service, "customerName"));
            return evaluation;
        });
    }

    private String create(BackendServer.Request request) {
        Accounts.Account account = accounts.require(request.str("accountId"));
        String projectId = request.required("projectId", "请选择地址");
        project(projectId);
        String room = request.required("detailedAddress", "室号不能为空");
        int type = TYPES.indexOf(request.required("serverType", "服务单类型"));
        if (type < 0) {
            throw new BackendServer.ApiError("100300008", "服务单类型有误");
        }
        String title = request.required("tittle", "任务标题不能为空");
        String content = request.required("content", "报修内容不能为空");
        String name = request.required("customerName", "姓名不能为空");
        String phone = request.required("phone", "手机号输入错误");
        return add(projectId, account, String.format("%02d", type + 1), room, title, content, name, phone,
                request.str("servertime")).get("serverId").getAsString();
    }

    /** A new request of the project's bill type typeId ("01" to "05"), for the room, waiting to be taken (02). */
    public JsonObject add(String projectId, Accounts.Account account, String typeId, String room, String title,
                          String content, String name, String phone, String servertime) {
        JsonObject project = project(projectId);
        String id = String.valueOf(++nextId);
        String now = now(0);
        JsonObject s = new JsonObject();
        s.addProperty("serverId", id);
        s.addProperty("accountId", account.accountId);
        s.addProperty("billCode", "FW" + now.substring(0, 10).replace("-", "") + String.format("%04d", nextId));
        s.addProperty("project", project.get("projectName").getAsString());
        s.addProperty("projectId", projectId);
        s.addProperty("address", project.get("address").getAsString() + " " + room);
        s.addProperty("billTypeId", typeId);
        s.addProperty("billType", TYPES.get(Integer.parseInt(typeId) - 1));
        s.addProperty("tittle", title);
        s.addProperty("billDesc", content);
        s.addProperty("servertime", servertime);
        s.addProperty("customerName", name);
        s.addProperty("phone", phone);
        for (String key : new String[]{"preservertime", "realservertime", "parameter", "workerId", "pdAccountId"}) {
            s.addProperty(key, "");
        }
        s.addProperty("monadtime", now);
        s.add("picPath", new JsonArray());
        s.add("pList", new JsonArray());
        services.add(s);
        setStatus(s, "02", "提交服务单", name);
        return s;
    }

    /**
     * Moves a request to a state, noting the step (by whom) in its progress: 01 to 05 waiting (02 made or called
     * back, 04 sent to a housekeeper), 06 taken, 07 done, 08 rated, 09 cancelled, 10 sent back.
     */
    public static void setStatus(JsonObject service, String statusCode, String step, String who) {
        service.addProperty("statusCode", statusCode);
        String c = statusCode;
        service.addProperty("type", OrdersApi.WAITING.contains(c) ? "待接单" : "06".equals(c) ? "已接单"
                : "07".equals(c) || "08".equals(c) ? "已完成" : "09".equals(c) ? "已取消" : "已退回");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", step);
        entry.addProperty("parameter", who);
        entry.addProperty("time", now(0));
        service.getAsJsonArray("pList").add(entry);
    }

    /** The list (SERVER_LIST "type") a request shows in: "1" waiting, "2" in progress, "3" closed. */
    public static String stateOf(JsonObject service) {
        String code = service.get("statusCode").getAsString();
        return OrdersApi.WAITING.contains(code) ? "1" : OrdersApi.RUNNING.contains(code) ? "2" : "3";
    }

    public JsonObject find(String serverId) {
        for (JsonObject s : services) {
            if (s.get("serverId").getAsString().equals(serverId)) {
                return s;
            }
        }
        return null;
    }

    public JsonObject project(String projectId) {
        for (JsonObject p : projects) {
            if (p.get("projectId").getAsString().equals(projectId)) {
                return p;
            }
        }
        throw new BackendServer.ApiError("100300001", "项目不存在");
    }

    private JsonObject require(String serverId) {
        JsonObject s = find(serverId);
        if (s == null) {
            throw new BackendServer.ApiError("100300002", "服务单不存在");
        }
        return s;
    }

    /** A list row (PropertyServiceBean): the contact while waiting, the worker after. */
    private static JsonObject row(JsonObject s) {
        JsonObject row = new JsonObject();
        row.addProperty("serverId", str(s, "serverId"));
        row.addProperty("statusCode", str(s, "statusCode"));
        row.addProperty("name", stateOf(s).equals("1") ? str(s, "customerName") : str(s, "parameter"));
        row.addProperty("address", str(s, "project") + " " + str(s, "address"));
        row.addProperty("tittle", str(s, "tittle"));
        row.addProperty("monadtime", str(s, "monadtime"));
        return row;
    }

    private String score(String workerId) {
        double sum = 0;
        int n = 0;
        for (JsonObject e : evaluations) {
            if (workerId.equals(str(e, "accountId"))) {
                sum += (e.get("skills").getAsInt() + e.get("attitude").getAsInt() + e.get("image").getAsInt()
                        + e.get("efficient").getAsInt()) / 4.0;
                n++;
            }
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    private int finishedBy(String workerId) {
        int n = 0;
        for (JsonObject s : services) {
            String code = str(s, "statusCode");
            if (workerId.equals(str(s, "workerId")) && (code.equals("07") || code.equals("08"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject project(String id, String name, String address) {
        JsonObject p = new JsonObject();
        p.addProperty("projectId", id);
        // The tenant's screens read the name under this spelling, the housekeeper's under the other.
        p.addProperty("projictNanme", name);
        p.addProperty("projectName", name);
        p.addProperty("address", address);
        JsonArray types = new JsonArray();
        for (int i = 0; i < TYPES.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("typeId", String.format("%02d", i + 1));
            t.addProperty("typeName", TYPES.get(i));
            types.add(t);
        }
        p.add("billTypeList", types);
        return p;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The stand-in's one clock for requests and work orders: China time, plusHours from now. */
    static String now(int plusHours) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(new Date(System.currentTimeMillis() + plusHours * 3600000L));
    }
}
