// Part of the backend stand-in (see BackendServer): the list of endpoint groups, each keeping its own state
// (but for what two groups show of one thing: the housekeeper's orders and complaints are the tenants').
package com.dalderen.tenant.backend;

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
        PropertyApi property = new PropertyApi(server, accounts);
        OrdersApi orders = new OrdersApi(server, accounts, property);
        apis.add(property);
        apis.add(orders);
        apis.add(new UserApi(server, accounts, orders));
        apis.add(new MainApi(server, accounts));
        apis.add(new LoginApi(server, accounts));
        // The seeded housekeeper keeps house in p1, with the rights to dispatch and to take orders.
        orders.addStaff("p1", accounts.byLogin(LoginApi.KEEPER_LOGIN), true, true);
        return apis;
    }
}
