/*
 * Tests for RequestNetwork.postRequest against a fake login route and an unreachable address. One
 * shared listener writes the request tag and a prefixed result into outcome, and each test waits
 * until a result appears. A success has to pass the response data on, a backend error code its
 * message, and a connection failure something reported through onFaild.
 */
package com.dalderen.tenant.net;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.BackendServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RequestNetworkTest extends AppTestBase {
    /**
     * Slot 0 holds the tag and slot 1 the result prefixed with "ok:" or "failed:". A null result
     * means no answer has arrived yet.
     */
    private final String[] outcome = new String[2];

    private final OnNetRequestListener listener = new OnNetRequestListener() {
        @Override
        public void onSuccess(String tag, String data) {
            outcome[0] = tag;
            outcome[1] = "ok:" + data;
        }

        @Override
        public void onFaild(String tag, String msg) {
            outcome[0] = tag;
            outcome[1] = "failed:" + msg;
        }
    };

    @Test
    public void successHandsOnDataAndOtherCodesTheirMessage() {
        server.route(ConstantNet.LOGING, request -> {
            // The route echoes the request JSON back unless loginName is empty, in which case it
            // answers with an error code.
            if (request.str("loginName").isEmpty()) {
                throw new BackendServer.ApiError("100100001", "no name");
            }
            return request.json;
        });
        RequestNetwork.postRequest("login", ConstantNet.LOGING, APIProxy.getParams("{\"loginName\":\"a\"}"), listener);
        waitFor(() -> outcome[1] != null);
        assertEquals("login", outcome[0]);
        assertEquals("ok:{\"loginName\":\"a\"}", outcome[1]);

        // The result is cleared so that the next wait waits for the second answer.
        outcome[1] = null;
        RequestNetwork.postRequest("login", ConstantNet.LOGING, APIProxy.paramsToMap("loginName", ""), listener);
        waitFor(() -> outcome[1] != null);
        assertEquals("failed:no name", outcome[1]);
    }

    @Test
    public void unreachableServerFails() {
        // Nothing listens on port 1 of localhost, so the connection fails. This call also uses the
        // overload that takes raw JSON.
        RequestNetwork.postRequest("x", "http://localhost:1/none", "{}", listener);
        waitFor(() -> outcome[1] != null);
        assertEquals("x", outcome[0]);
        assertEquals(true, outcome[1].startsWith("failed:"));
    }
}
