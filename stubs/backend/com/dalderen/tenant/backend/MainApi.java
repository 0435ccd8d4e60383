// Part of the backend stand-in (see BackendServer): the endpoints of one part of the app, with their state.
// The main screen: news and adverts, their read log, unread message counts, system notices, app
// releases, the home page addresses, and doors opened from a scanned QR code.
package com.dalderen.tenant.backend;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainApi {
    /** The kinds of message that the unread count adds up. */
    public static final String[] MESSAGE_KINDS = {"sysInfoCount", "billInfoCount", "proInfoCount", "leaseInfoCount"};

    /** News and adverts as AdvNews reads them. */
    public final List<Map<String, String>> news = new ArrayList<>();
    /** "accountId newsId" of each opened news item, in order. */
    public final List<String> readLog = new ArrayList<>();
    /** Unread messages per account: kind -> count. */
    public final Map<String, Map<String, Integer>> unread = new LinkedHashMap<>();
    /** Notices: each has noticeId, title, noticeContent and "hot" ("1": shown in a dialog) or a focus notice. */
    public final List<Map<String, String>> notices = new ArrayList<>();
    /** Released app versions, newest last: versionName, title, noticeContent, noticeType (01 forced, 02 optional), downloadPath. */
    public final List<Map<String, String>> releases = new ArrayList<>();
    /** Door devices that a scanned code may name: device code -> door name. */
    public final Map<String, String> qrDoors = new LinkedHashMap<>();
    /** Doors opened from a scanned code: the request fields of each opening. */
    public final List<JsonObject> qrOpenings = new ArrayList<>();
    /** The path (under the base URL) that a bill page asks for its address, as BillDetailActivity's "requestUrl". */
    public static final String BILL_URL_PATH = "api/bill/url";
    /** Home page addresses, served as HtmlUrlBean; "zhangdan" is also the bill page's address. */
    public final Map<String, String> homePages = new LinkedHashMap<>();

    private final BackendServer server;
    private int nextId = 1;

    public MainApi(BackendServer server, Accounts accounts) {
        this.server = server;
        addNews("园区开放日", "http://localhost/news/1.html", "01");
        addNews("物业服务指南", "http://localhost/news/2.html", "02");
        addNews("通行证使用说明", "http://localhost/news/3.html", "03");
        qrDoors.put("D0001", "1号楼大堂门");
        qrDoors.put("D0002", "地下车库门");
        homePages.put("shouye", ConstantNet.HTML_PAGER.replace("api/home/pages", "pages/home.html"));
        homePages.put("zhangdan", ConstantNet.HTML_PAGER.replace("api/home/pages", "pages/bill.html"));
        publishHomePages();

        server.route(ConstantNet.GET_NEWSLIST, request -> {
            String place = request.str("newsPlace");
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> item : news) {
                if (place.isEmpty() || place.equals(item.get("newsPlace"))) {
                    list.add(item);
                }
            }
            return list;
        });
        server.route(ConstantNet.READ_NEWS_LOG, request -> {
            String newsId = request.required("newsId", "新闻不存在");
            if (find(news, "newsId", newsId) == null) {
                throw new BackendServer.ApiError("100300001", "新闻不存在");
            }
            readLog.add(request.str("accountId") + " " + newsId);
            return "";
        });
        server.route(ConstantNet.MESSAGE_COUNT, request -> {
            accounts.require(request.str("accountId"));
            Map<String, Integer> counts = unread.get(request.str("accountId"));
            Map<String, Integer> data = new LinkedHashMap<>();
            int total = 0;
            for (String kind : MESSAGE_KINDS) {
                int n = counts == null || counts.get(kind) == null ? 0 : counts.get(kind);
                data.put(kind, n);
                total += n;
            }
            data.put("totalCount", total);
            return data;
        });
        server.route(ConstantNet.SYSTEM_NOTICE, request -> {
            JsonObject data = new JsonObject();
            List<Map<String, String>> focus = new ArrayList<>();
            for (Map<String, String> notice : notices) {
                if ("1".equals(notice.get("hot"))) {
                    data.add("hotNotice", BackendServer.GSON.toJsonTree(notice));
                } else {
                    focus.add(notice);
                }
            }
            if (!focus.isEmpty()) {
                data.add("focusNoticeTitleObjArray", BackendServer.GSON.toJsonTree(focus));
                data.addProperty("focusNoticeNoReadCount", focus.size());
            }
            return data;
        });
        server.route(ConstantNet.SYSTEM_CHECK_UPDATE, request -> {
            String current = request.str("appVersion");
            for (int i = releases.size() - 1; i >= 0; i--) {
                Map<String, String> release = releases.get(i);
                if (compareVersions(release.get("versionName"), current) > 0) {
                    return release;
                }
            }
            return new JsonObject();
        });
        server.route(ConstantNet.HTML_PAGER.replace("api/home/pages", BILL_URL_PATH), request -> {
            Accounts.Account account = accounts.require(request.str("accountId"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("url", homePages.get("zhangdan") + "?accountId=" + account.accountId);
            return data;
        });
        server.route(ConstantNet.MY_TRAFFICAREA_QR_OPENG_DOOE, request -> {
            accounts.require(request.str("aId"));
            String door = request.required("qrdata", "二维码无效");
            if (!qrDoors.containsKey(door)) {
                throw new BackendServer.ApiError("100400003", "无此门禁的通行权限");
            }
            qrOpenings.add(request.json);
            return qrDoors.get(door);
        });
    }

    /** Publishes a news item or advert at a place (01..04); returns its id. */
    public synchronized String addNews(String title, String url, String place) {
        Map<String, String> item = new LinkedHashMap<>();
        String id = "N" + (nextId++);
        item.put("newsId", id);
        item.put("newsTitle", title);
        item.put("newsUrl", url);
        item.put("mediaPath", "http://localhost/media/" + id + ".png");
        item.put("newsPlace", place);
        news.add(item);
        return id;
    }

    /** Adds a notice: hot ones open a dialog, others scroll in the marquee. */
    public synchronized String addNotice(String title, String content, boolean hot) {
        Map<String, String> notice = new LinkedHashMap<>();
        String id = "T" + (nextId++);
        notice.put("noticeId", id);
        notice.put("title", title);
        notice.put("noticeContent", content);
        notice.put("hot", hot ? "1" : "0");
        notices.add(notice);
        return id;
    }

    /** Releases a version; forced ones ("01") must be installed, optional ones ("02") may be ignored. */
    public synchronized void release(String versionName, String title, String content, boolean forced) {
        Map<String, String> release = new LinkedHashMap<>();
        release.put("versionName", versionName);
        release.put("title", title);
        release.put("noticeContent", content);
        release.put("noticeType", forced ? "01" : "02");
        // The release's package, served by this stand-in on the address the app is pointed at.
        String path = "apk/tenant-" + versionName + ".apk";
        release.put("downloadPath", APP.BASE_URL + path);
        server.file(URI.create(APP.BASE_URL + path).getPath(), ("tenant " + versionName).getBytes(StandardCharsets.UTF_8));
        releases.add(release);
    }

    /** One more unread message of a kind (see MESSAGE_KINDS) for the account. */
    public synchronized void addUnread(String accountId, String kind) {
        Map<String, Integer> counts = unread.get(accountId);
        if (counts == null) {
            counts = new LinkedHashMap<>();
            unread.put(accountId, counts);
        }
        Integer n = counts.get(kind);
        counts.put(kind, n == null ? 1 : n + 1);
    }

    /** Serves homePages at HTML_PAGER as a plain GET (the app reads the bean itself, no envelope). */
    public void publishHomePages() {
        server.file(URI.create(ConstantNet.HTML_PAGER).getPath(),
                BackendServer.GSON.toJson(homePages).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> item : list) {
            if (value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? parseOrZero(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseOrZero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
