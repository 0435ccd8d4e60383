// Part of the backend stand-in (see BackendServer): pass areas, their doors, remote opening and the pass
// log that each opening adds to.
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class DoorApi {
    /** A door of an area. deviceType "01" asks entry or exit, "02" just opens; isRemote 0: not from the phone. */
    public static class Device {
        public final String deviceCode;
        public final String deviceName;
        public final String deviceType;
        public final int isRemote;

        Device(String deviceCode, String deviceName, String deviceType, int isRemote) {
            this.deviceCode = deviceCode;
            this.deviceName = deviceName;
            this.deviceType = deviceType;
            this.isRemote = isRemote;
        }
    }

    public static class Area {
        public final String arrangeId;
        public final String arrangeName;
        public final String projectName;
        public final List<Device> devices = new ArrayList<>();

        Area(String arrangeId, String arrangeName, String projectName) {
            this.arrangeId = arrangeId;
            this.arrangeName = arrangeName;
            this.projectName = projectName;
        }
    }

    /** One pass through a door: oiType "00" in, "01" out. */
    public static class Pass {
        public final String accountId;
        public final long time;
        public final String projectName;
        public final String deviceName;
        public final String oiType;

        public Pass(String accountId, long time, String projectName, String deviceName, String oiType) {
            this.accountId = accountId;
            this.time = time;
            this.projectName = projectName;
            this.deviceName = deviceName;
            this.oiType = oiType;
        }
    }

    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8:00");
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Every area, by id, in the order they were made. */
    public final Map<String, Area> areas = new LinkedHashMap<>();
    /** Every pass, oldest first. */
    public final List<Pass> passes = new ArrayList<>();

    public DoorApi(BackendServer server, final Accounts accounts) {
        Area lobby = area("101", "A座大堂", "星河大厦");
        lobby.devices.add(new Device("D10101", "大堂闸机", "01", 1));
        lobby.devices.add(new Device("D10102", "大堂侧门", "02", 1));
        lobby.devices.add(new Device("D10103", "消防通道", "02", 0));
        Area parking = area("102", "地下停车场", "星河大厦");
        parking.devices.add(new Device("D10201", "停车场入口", "02", 1));
        Area park = area("201", "1号楼", "科技园");
        park.devices.add(new Device("D20101", "1号楼闸机", "01", 1));

        // {"accountId"}: the account's areas as {project name: [area, ...]}.
        server.route(ConstantNet.MY_PASS_AREA, request -> {
            accounts.require(request.str("accountId"));
            Map<String, List<Map<String, Object>>> byProject = new LinkedHashMap<>();
            for (Area a : areas.values()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("arrangeId", a.arrangeId);
                item.put("arrangeName", a.arrangeName);
                item.put("projectName", a.projectName);
                List<Map<String, Object>> list = byProject.get(a.projectName);
                if (list == null) {
                    list = new ArrayList<>();
                    byProject.put(a.projectName, list);
                }
                list.add(item);
            }
            return byProject;
        });
        // {"arrangeId", "accountId"}: the area's doors.
        server.route(ConstantNet.MY_TRAFFICAREA_MYDECE, request -> {
            accounts.require(request.str("accountId"));
            Area a = areas.get(request.str("arrangeId"));
            if (a == null) {
                throw new BackendServer.ApiError("100300001", "通行区域不存在");
            }
            return a.devices;
        });
        // {"deviceCode", "oiType", "cardCode"}: opens the door for the card's holder and logs the pass.
        server.route(ConstantNet.MY_TRAFFICAREA_OPENG_DOOE, request -> {
            Accounts.Account holder = accounts.byCard(request.str("cardCode"));
            if (holder == null) {
                throw new BackendServer.ApiError("100300002", "通行卡无效");
            }
            String code = request.str("deviceCode");
            for (Area a : areas.values()) {
                for (Device d : a.devices) {
                    if (d.deviceCode.equals(code)) {
                        if (d.isRemote == 0) {
                            throw new BackendServer.ApiError("100300003", "该设备不支持远程开门");
                        }
                        String oiType = request.str("oiType");
                        if (!"00".equals(oiType) && !"01".equals(oiType)) {
                            throw new BackendServer.ApiError("100300004", "通行方向错误");
                        }
                        passes.add(new Pass(holder.accountId, System.currentTimeMillis(), a.projectName, d.deviceName, oiType));
                        return "";
                    }
                }
            }
            throw new BackendServer.ApiError("100300005", "设备不存在");
        });
        // {"accountId", "date": yyyy-MM}: each day with passes, newest first, with its first and last pass.
        server.route(ConstantNet.GET_PASS_LOG_MONTH, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            String month = format("yyyy-MM", parse("yyyy-MM", request.str("date")));
            TreeMap<String, List<Pass>> days = new TreeMap<>();
            for (Pass p : passes) {
                if (p.accountId.equals(accountId) && format("yyyy-MM", p.time).equals(month)) {
                    String day = format("yyyy-MM-dd", p.time);
                    if (!days.containsKey(day)) {
                        days.put(day, new ArrayList<Pass>());
                    }
                    days.get(day).add(p);
                }
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map.Entry<String, List<Pass>> day : days.descendingMap().entrySet()) {
                List<Pass> list = day.getValue();
                List<Map<String, Object>> firstAndLast = new ArrayList<>();
                firstAndLast.add(entry(list.get(0)));
                firstAndLast.add(entry(list.get(list.size() - 1)));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("date", day.getKey());
                item.put("week", week(list.get(0).time));
                item.put("transitLog", firstAndLast);
                answer.add(item);
            }
            return answer;
        });
        // {"accountId", "date": yyyy-MM-dd}: that day's passes, oldest first.
        server.route(ConstantNet.GET_PASS_LOG_DAY, request -> {
            String accountId = accounts.require(request.str("accountId")).accountId;
            String day = format("yyyy-MM-dd", parse("yyyy-MM-dd", request.str("date")));
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Pass p : passes) {
                if (p.accountId.equals(accountId) && format("yyyy-MM-dd", p.time).equals(day)) {
                    answer.add(entry(p));
                }
            }
            return answer;
        });
    }

    private Area area(String id, String name, String project) {
        Area a = new Area(id, name, project);
        areas.put(id, a);
        return a;
    }

    private static Map<String, Object> entry(Pass p) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("curTime", format("HH:mm:ss", p.time));
        item.put("passTypeName", "00".equals(p.oiType) ? "进门" : "出门");
        item.put("typeName", "远程开门");
        item.put("projectName", p.projectName);
        item.put("deviceName", p.deviceName);
        return item;
    }

    private static String week(long time) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(time);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        return f.format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        f.setLenient(false);
        try {
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new BackendServer.ApiError("100300006", "日期格式错误");
        }
    }
}
