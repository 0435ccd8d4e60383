// Part of the backend stand-in (see BackendServer): the visitor endpoints. It keeps the projects with
// their organisations and rooms (a seed: the building data the real server holds), each account's saved
// visitors, the invitations sent, and the visitors' passes through doors, which come from the door
// hardware and are recorded here through pass().
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class VisitorApi {
    public static class Org {
        public final String orgId;
        public final String orgName;
        public final List<String> rooms = new ArrayList<>();

        Org(String orgId, String orgName, String... rooms) {
            this.orgId = orgId;
            this.orgName = orgName;
            for (String room : rooms) {
                this.rooms.add(room);
            }
        }
    }

    public static class Project {
        public final String projectId;
        public final String projectName;
        public final List<Org> orgs = new ArrayList<>();

        Project(String projectId, String projectName, Org... orgs) {
            this.projectId = projectId;
            this.projectName = projectName;
            for (Org org : orgs) {
                this.orgs.add(org);
            }
        }
    }

    public static class Visitor {
        public String visitorId;
        public String accountId;
        public String name;
        public String phone;
        public String company;
    }

    public static class Invitation {
        public String applyId;
        public String accountId;
        public String visitorId;
        public String visitorName;
        public String mobilephone;
        public String projectName;
        public String orgName;
        public String roomNum;
        /** The day of the visit, yyyy-MM-dd. */
        public String visitorDate;
        public String invitationDate;
        /** When the visitor first passed a door, "" before. */
        public String arriveTime = "";
        public String code;
    }

    public static class Pass {
        public String visitorId;
        public long time;
        public String deviceName;
        public String projectName;
        public String typeName;
    }

    public final List<Project> projects = new ArrayList<>();
    public final List<Visitor> visitors = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<Pass> passes = new ArrayList<>();
    private final BackendServer server;
    private int nextId = 500;

    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8:00");
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public VisitorApi(BackendServer server, final Accounts accounts) {
        this.server = server;
        projects.add(new Project("1", "大德人广场",
                new Org("11", "大德人物业", "A座1201", "A座1202"),
                new Org("12", "星河科技", "B座0801")));
        projects.add(new Project("2", "滨江大厦",
                new Org("21", "滨江贸易", "3层301")));

        // {"accountId"}: the projects, each with its organisations.
        server.route(ConstantNet.VISITORS_GETPROORGBYACCID, request -> {
            accounts.require(request.str("accountId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Project p : projects) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("projectId", p.projectId);
                item.put("projectName", p.projectName);
                List<Map<String, String>> orgList = new ArrayList<>();
                for (Org o : p.orgs) {
                    Map<String, String> org = new LinkedHashMap<>();
                    org.put("orgId", o.orgId);
                    org.put("orgName", o.orgName);
                    orgList.add(org);
                }
                item.put("orgList", orgList);
                list.add(item);
            }
            return list;
        });
        // {"orgId"}: the organisation's rooms.
        server.route(ConstantNet.INVITATION_RESOURCEBYGID, request -> {
            Org org = org(request.str("orgId"));
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < org.rooms.size(); i++) {
                Map<String, String> room = new LinkedHashMap<>();
                room.put("resourceId", org.orgId + "-" + (i + 1));
                room.put("resourceName", org.rooms.get(i));
                list.add(room);
            }
            return list;
        });
        // {"accountId", "name", "phone", "company"}: saves a visitor; a phone saved already is refused.
        server.route(ConstantNet.INVITATION_VISITORS, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            String name = request.required("name", "访客姓名不能为空").trim();
            String phone = request.required("phone", "手机号不能为空").trim();
            if (byPhone(accountId, phone) != null) {
                throw new BackendServer.ApiError("100300001", "该访客已存在");
            }
            return addVisitor(accountId, name, phone, request.str("company"));
        });
        // {"accountId"}: the account's visitors.
        server.route(ConstantNet.MY_VISITORS, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            List<Visitor> list = new ArrayList<>();
            for (Visitor v : visitors) {
                if (v.accountId.equals(accountId)) {
                    list.add(v);
                }
            }
            return list;
        });
        // {"visitor": its id, "accountId"}
        server.route(ConstantNet.DELETE_VISITOR, request -> {
            Visitor v = visitor(request.str("visitor"));
            if (v == null || !v.accountId.equals(request.str("accountId"))) {
                throw new BackendServer.ApiError("100300002", "访客不存在");
            }
            visitors.remove(v);
            return "";
        });
        // JsonTool.JosnToolYaoQingVisitor: invites a visitor, saved or new (found by phone, else saved),
        // to a project's organisation on a day; answers with what the invitation is shared with.
        server.route(ConstantNet.INVITATION_VISITORS_ADD, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            String name = request.required("name", "名字不能为空").trim();
            String phone = request.required("phone", "手机号不能为空").trim();
            Project project = project(request.str("regionalId"));
            Org org = null;
            for (Org o : project.orgs) {
                if (o.orgId.equals(request.str("orgId"))) {
                    org = o;
                }
            }
            if (org == null) {
                throw new BackendServer.ApiError("100300004", "组织不存在");
            }
            String time = request.required("time", "来访时间不能为空").trim();
            if (time.compareTo(today()) < 0) {
                throw new BackendServer.ApiError("100300005", "日期不能小于当前");
            }
            Visitor v = visitor(request.str("visitorid"));
            if (v == null || !v.accountId.equals(accountId)) {
                v = byPhone(accountId, phone);
            }
            if (v == null) {
                v = addVisitor(accountId, name, phone, "");
            }
            Invitation inv = new Invitation();
            inv.applyId = String.valueOf(++nextId);
            inv.accountId = accountId;
            inv.visitorId = v.visitorId;
            inv.visitorName = name;
            inv.mobilephone = phone;
            inv.projectName = project.projectName;
            inv.orgName = org.orgName;
            inv.roomNum = request.str("roomNum");
            inv.visitorDate = time;
            inv.invitationDate = format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
            inv.code = String.format(Locale.ROOT, "%06d", Math.abs((inv.applyId + phone + time).hashCode()) % 1000000);
            invitations.add(0, inv);
            return share(inv);
        });
        // {"accountId", "pageNo" from 1, "pageSize"}: the invitations, newest first, as {"data": [...]}.
        server.route(ConstantNet.INVITE_RECORD, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            int pageNo = Math.max(1, request.integer("pageNo", 1));
            int pageSize = Math.max(1, request.integer("pageSize", 10));
            List<Map<String, String>> mine = new ArrayList<>();
            for (Invitation inv : invitations) {
                if (inv.accountId.equals(accountId)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("applyId", inv.applyId);
                    row.put("visitorName", inv.visitorName);
                    row.put("invitationDate", inv.invitationDate);
                    row.put("limitCount", "1");
                    row.put("projectName", inv.projectName);
                    row.put("visitorDate", inv.visitorDate);
                    row.put("arriveTime", inv.arriveTime);
                    // Not yet arrived: the status offers to send the invitation again.
                    row.put("passStatus", inv.arriveTime.isEmpty()
                            ? "<font color='#1E88E5'>重新发送</font>" : "<font color='#43A047'>已到访</font>");
                    mine.add(row);
                }
            }
            int from = Math.min(mine.size(), (pageNo - 1) * pageSize);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + pageSize))));
            return data;
        });
        // {"applyId"}
        server.route(ConstantNet.DELETE_INVITE_RECORD, request -> {
            invitations.remove(invitation(request.str("applyId")));
            return "";
        });
        // {"applyId"}: the invitation's share content again, with the visitor's phone.
        server.route(ConstantNet.RE_POST_INVITE, request -> {
            Invitation inv = invitation(request.str("applyId"));
            if (!inv.arriveTime.isEmpty()) {
                throw new BackendServer.ApiError("100300007", "访客已到访");
            }
            Map<String, String> data = share(inv);
            data.put("mobilephone", inv.mobilephone);
            return data;
        });
        // {"visitorId"}: the visitor's passes by day, newest first: [{"date", "week", "transitLog": [...]}].
        server.route(ConstantNet.VISITOR_PASS_LOG, request -> {
            String visitorId = request.str("visitorId");
            List<Pass> mine = new ArrayList<>();
            for (Pass p : passes) {
                if (p.visitorId.equals(visitorId)) {
                    mine.add(p);
                }
            }
            mine.sort((a, b) -> Long.compare(b.time, a.time));
            List<Map<String, Object>> days = new ArrayList<>();
            Map<String, Object> day = null;
            for (Pass p : mine) {
                String date = format("yyyy-MM-dd", p.time);
                if (day == null || !date.equals(day.get("date"))) {
                    day = new LinkedHashMap<>();
                    day.put("date", date);
                    java.util.Calendar c = java.util.Calendar.getInstance(ZONE);
                    c.setTimeInMillis(p.time);
                    day.put("week", WEEK[c.get(java.util.Calendar.DAY_OF_WEEK) - 1]);
                    day.put("transitLog", new ArrayList<Map<String, String>>());
                    days.add(day);
                }
                Map<String, String> log = new LinkedHashMap<>();
                log.put("curTime", format("HH:mm:ss", p.time));
                log.put("deviceName", p.deviceName);
                log.put("projectName", p.projectName);
                log.put("typeName", p.typeName);
                @SuppressWarnings("unchecked")
                List<Map<String, String>> logs = (List<Map<String, String>>) day.get("transitLog");
                logs.add(log);
            }
            return days;
        });
    }

    /** A visitor passing a door (what the door hardware reports): logged, and the first marks the visitor's invitation of that day as arrived. */
    public synchronized void pass(String visitorId, long time, String deviceName, String projectName, String typeName) {
        Pass p = new Pass();
        p.visitorId = visitorId;
        p.time = time;
        p.deviceName = deviceName;
        p.projectName = projectName;
        p.typeName = typeName;
        passes.add(p);
        String date = format("yyyy-MM-dd", time);
        for (Invitation inv : invitations) {
            if (inv.visitorId.equals(visitorId) && inv.visitorDate.equals(date) && inv.arriveTime.isEmpty()) {
                inv.arriveTime = format("yyyy-MM-dd HH:mm", time);
            }
        }
    }

    public Visitor byPhone(String accountId, String phone) {
        for (Visitor v : visitors) {
            if (v.accountId.equals(accountId) && v.phone.equals(phone)) {
                return v;
            }
        }
        return null;
    }

    private Visitor visitor(String visitorId) {
        for (Visitor v : visitors) {
            if (v.visitorId.equals(visitorId)) {
                return v;
            }
        }
        return null;
    }

    private Visitor addVisitor(String accountId, String name, String phone, String company) {
        Visitor v = new Visitor();
        v.visitorId = String.valueOf(++nextId);
        v.accountId = accountId;
        v.name = name;
        v.phone = phone;
        v.company = company;
        visitors.add(v);
        return v;
    }

    private Project project(String projectId) {
        for (Project p : projects) {
            if (p.projectId.equals(projectId)) {
                return p;
            }
        }
        throw new BackendServer.ApiError("100300003", "项目不存在");
    }

    private Org org(String orgId) {
        for (Project p : projects) {
            for (Org o : p.orgs) {
                if (o.orgId.equals(orgId)) {
                    return o;
                }
            }
        }
        throw new BackendServer.ApiError("100300004", "组织不存在");
    }

    private Invitation invitation(String applyId) {
        for (Invitation inv : invitations) {
            if (inv.applyId.equals(applyId)) {
                return inv;
            }
        }
        throw new BackendServer.ApiError("100300006", "邀请记录不存在");
    }

    /** The text, title and page of an invitation; the page is served by this stand-in. */
    private Map<String, String> share(Invitation inv) {
        String message = inv.visitorName + "您好，诚邀您于" + inv.visitorDate + "到访" + inv.projectName + inv.orgName
                + inv.roomNum + "，访客码：" + inv.code;
        String path = "/visitor/share/" + inv.applyId;
        server.file(path, ("<html><body><p>" + message + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("message", message);
        data.put("messageTitle", "访客邀请");
        data.put("url", "http://localhost:" + server.port() + path);
        return data;
    }

    public static String today() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(ZONE);
        return f.format(new Date(time));
    }
}
