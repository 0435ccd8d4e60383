// Stand-in for the okhttputils library (com.zhy.http.okhttp), written from the app's calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a request. parseNetworkResponse runs on okhttp's worker thread; onError, onResponse
 * and inProgress run on the main thread. id is the builder's id (0 unless set).
 */
public abstract class Callback<T> {

    /** Turns a successful (2xx) response into the result; an exception here becomes onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress, from 0 to 1, with the total length in bytes. Does nothing by default. */
    public void inProgress(float progress, long total, int id) {
    }
}
