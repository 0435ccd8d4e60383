// Part of the backend stand-in (see BackendServer): the list of endpoint groups, each keeping its own state.
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Apis {
    private Apis() {
    }

    /** Makes every endpoint group anew; each registers its routes on the server. */
    static List<Object> create(BackendServer server) {
        List<Object> apis = new ArrayList<>();
        Accounts accounts = new Accounts();
        apis.add(accounts);
        apis.add(new AccountApi(server, accounts));
        apis.add(new DoorApi(server, accounts));
        apis.add(new VisitorApi(server, accounts));
        final PropertyApi property = new PropertyApi(server, accounts);
        final OrdersApi orders = new OrdersApi(server, accounts);
        apis.add(property);
        apis.add(orders);
        // One detail endpoint for both: a tenant's service request, else a housekeeper's work order
        // ({} for neither, which the app reads as "no such order").
        server.route(ConstantNet.SERVER_INFO, request -> {
            JsonObject service = property.find(request.str("serverId"));
            return service != null ? service.deepCopy() : orders.detail(request.str("serverId"), request.str("accountId"));
        });
        apis.add(new UserApi(server, accounts));
        apis.add(new MainApi(server, accounts));
        apis.add(new LoginApi(server, accounts));
        return apis;
    }
}
