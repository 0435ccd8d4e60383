package com.dalderen.tenant.net;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dalderen.tenant.utils.other.LogUtils;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts requests to the backend and reads its envelope
 * {"code":"000000000","message":...,"data":...}. Every call is asynchronous and its answer is
 * delivered on the main thread: onSuccess with the data for code "000000000", onFaild with the
 * server's message for any other code, and onFaild with a short message for a network or parse
 * error.
 */
public class RequestNetwork {

    private static final String TAG = "RequestNetwork";

    /**
     * The code of an accepted request.
     */
    public static final String SUCCESS_CODE = "000000000";

    public static final String MSG_NETWORK_ERROR = "网络连接失败";
    public static final String MSG_NO_NETWORK = "网络不可用，请检查网络";
    public static final String MSG_PARSE_ERROR = "数据解析失败";
    public static final String MSG_SERVER_ERROR = "服务器异常";
    public static final String MSG_FILE_MISSING = "文件不存在";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Keeps null values as JSON null so that every key the caller named is sent.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /**
     * Posts params, JSON text (usually from APIProxy.getParams), as an application/json body.
     */
    public static void postRequest(String tag, String url, String params, OnNetRequestListener listener) {
        post(null, tag, url, params, listener);
    }

    /**
     * Posts the map as a JSON object of strings.
     */
    public static void postRequest(String tag, String url, Map<String, String> params, OnNetRequestListener listener) {
        post(null, tag, url, mapToJson(params), listener);
    }

    /**
     * Like postRequest(tag, url, params, listener), bound to a screen: without a network it fails
     * at once, and the answer is dropped when the activity has been destroyed in the meantime.
     */
    public static void postRequest(Context context, String tag, String url, Map<String, String> params,
                                   OnNetRequestListener listener) {
        if (context != null && !NetWorkUtils.isConnectedByState(context)) {
            deliverFailure(null, tag, MSG_NO_NETWORK, listener);
            return;
        }
        post(context, tag, url, mapToJson(params), listener);
    }

    /**
     * Uploads files as multipart/form-data: a "params" part holding the JSON text, then one "file"
     * part for each file.
     */
    public static void uploadFile(String tag, String url, String params, OnNetRequestListener listener, List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("params", null, RequestBody.create(JSON, APIProxy.getParams(params)));
        if (files != null) {
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                if (!file.isFile()) {
                    deliverFailure(null, tag, MSG_FILE_MISSING, listener);
                    return;
                }
                builder.addFormDataPart("file", file.getName(), RequestBody.create(mediaTypeOf(file), file));
            }
        }
        LogUtils.d(TAG, tag + " upload " + url + " " + params + " files=" + (files == null ? 0 : files.size()));
        Request request;
        try {
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL.
            deliverFailure(null, tag, MSG_NETWORK_ERROR, listener);
            return;
        }
        enqueue(null, tag, request, listener);
    }

    /**
     * uploadFile with the files given one by one.
     */
    public static void uploadFile(String tag, String url, String params, OnNetRequestListener listener, File... files) {
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        uploadFile(tag, url, params, listener, list);
    }

    private static void post(Context context, String tag, String url, String json, OnNetRequestListener listener) {
        String body = APIProxy.getParams(json);
        LogUtils.d(TAG, tag + " post " + url + " " + body);
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, body))
                    .build();
        } catch (IllegalArgumentException e) {
            // A malformed URL.
            deliverFailure(context, tag, MSG_NETWORK_ERROR, listener);
            return;
        }
        enqueue(context, tag, request, listener);
    }

    private static void enqueue(final Context context, final String tag, Request request,
                                final OnNetRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, tag + " failed: " + e);
                deliverFailure(context, tag, MSG_NETWORK_ERROR, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody body = response.body();
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    LogUtils.e(TAG, tag + " read failed: " + e);
                    deliverFailure(context, tag, MSG_NETWORK_ERROR, listener);
                    return;
                } finally {
                    response.close();
                }
                LogUtils.d(TAG, tag + " answer " + response.code() + " " + text);
                if (!response.isSuccessful()) {
                    deliverFailure(context, tag, MSG_SERVER_ERROR + "(" + response.code() + ")", listener);
                    return;
                }
                handleEnvelope(context, tag, text, listener);
            }
        });
    }

    /**
     * Reads the envelope and passes the data or the message on.
     */
    private static void handleEnvelope(Context context, String tag, String text, OnNetRequestListener listener) {
        JsonObject envelope;
        try {
            JsonElement root = new JsonParser().parse(text);
            if (root == null || !root.isJsonObject()) {
                deliverFailure(context, tag, MSG_PARSE_ERROR, listener);
                return;
            }
            envelope = root.getAsJsonObject();
        } catch (RuntimeException e) {
            deliverFailure(context, tag, MSG_PARSE_ERROR, listener);
            return;
        }
        String code = stringOf(envelope.get("code"));
        if (SUCCESS_CODE.equals(code)) {
            deliverSuccess(context, tag, stringOf(envelope.get("data")), listener);
        } else {
            String message = stringOf(envelope.get("message"));
            if (message.isEmpty()) {
                message = MSG_SERVER_ERROR + (code.isEmpty() ? "" : "(" + code + ")");
            }
            deliverFailure(context, tag, message, listener);
        }
    }

    /**
     * "" for an absent or null element, the plain text of a string, the JSON text otherwise.
     */
    private static String stringOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    private static String mapToJson(Map<String, String> params) {
        if (params == null) {
            return "{}";
        }
        return GSON.toJson(params);
    }

    private static MediaType mediaTypeOf(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                type = "image/jpeg";
            } else if (name.endsWith(".png")) {
                type = "image/png";
            }
        }
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? OCTET_STREAM : mediaType;
    }

    private static void deliverSuccess(Context context, String tag, String data, OnNetRequestListener listener) {
        deliver(context, tag, data, true, listener);
    }

    private static void deliverFailure(Context context, String tag, String msg, OnNetRequestListener listener) {
        deliver(context, tag, msg, false, listener);
    }

    /** Hands the answer to the listener on the main thread, unless the screen that asked is gone. */
    private static void deliver(final Context context, final String tag, final String text, final boolean ok,
                                final OnNetRequestListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isGone(context)) {
                    return;
                }
                if (ok) {
                    listener.onSuccess(tag, text);
                } else {
                    listener.onFaild(tag, text);
                }
            }
        });
    }

    /**
     * A handler of the main thread's looper, looked up at each delivery.
     */
    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * True when the request was bound to an activity that has been destroyed.
     */
    private static boolean isGone(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
