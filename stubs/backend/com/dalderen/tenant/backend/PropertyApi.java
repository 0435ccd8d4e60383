// Part of the backend stand-in (see BackendServer): the endpoints of one part of the app, with their state.
package com.dalderen.tenant.backend;

public class PropertyApi {
    public PropertyApi(BackendServer server, Accounts accounts) {
    }
}
