// Stand-in for the okhttputils library (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/** Shared part of the GET and POST builders: url, tag, headers and parameters. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected int id;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T id(int id) {
        this.id = id;
        return self();
    }

    public T headers(Map<String, ?> headers) {
        this.headers.clear();
        putAll(this.headers, headers);
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public T params(Map<String, ?> params) {
        this.params.clear();
        putAll(this.params, params);
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    private static void putAll(Map<String, String> target, Map<String, ?> source) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, ?> e : source.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                target.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /** Builds the okhttp request: throws IllegalArgumentException for a missing or bad url. */
    protected abstract Request buildRequest();

    protected Request.Builder newRequestBuilder() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    /**
     * okhttputils throws IllegalArgumentException from build() when the url is null; this stub
     * builds no request here, so the error surfaces later, in RequestCall.execute, as onError with
     * a null Call.
     */
    public RequestCall build() {
        return new RequestCall(this, id);
    }

    /** Used by RequestCall to turn the builder's state into a request. */
    public Request createRequest() {
        return buildRequest();
    }
}
