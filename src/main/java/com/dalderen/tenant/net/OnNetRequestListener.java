package com.dalderen.tenant.net;

/**
 * Answer of one RequestNetwork call, always delivered on the main thread. tag is the tag the
 * request was sent with.
 */
public interface OnNetRequestListener {

    /**
     * data is the envelope's "data": the JSON text of an object or array, the plain text of a
     * string, or "" when the server sent none.
     */
    void onSuccess(String tag, String data);

    /**
     * msg is the server's message for a refused request, or a short description of a network or
     * parse error.
     */
    void onFaild(String tag, String msg);
}
