// Stand-in for the okhttputils library (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request. Map parameters are sent as a form body (application/x-www-form-urlencoded). The
 * app also passes APIProxy.getParams(json), which is JSON text: {@link #params(String)} sends that
 * text as the body (application/json), the way RequestNetwork posts it.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;

    /** Sends the JSON text as the request body in place of a form; null goes back to the form. */
    public PostFormBuilder params(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = newRequestBuilder();
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        RequestBody body;
        if (json != null) {
            // Map parameters, if any were added as well, go into the query.
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            parsed = urlBuilder.build();
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return builder.url(parsed).post(body).build();
    }
}
