package com.dalderen.tenant.function.bbgj;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.OrdersApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.utils.cache.ACache;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A project p1 with a housekeeper who may dispatch and take (boss), one who may only take (worker) and a tenant. */
public abstract class BbgjTestBase extends AppTestBase {
    protected Accounts.Account boss, worker, tenant;
    protected OrdersApi orders;
    private static final String PW = "e10adc3949ba59abbe56e057f20f883e";

    @Before
    public void housekeepers() {
        Accounts accounts = server.api(Accounts.class);
        orders = server.api(OrdersApi.class);
        boss = accounts.add("boss", "13800000001", PW);
        worker = accounts.add("worker", "13800000002", PW);
        tenant = accounts.add("tenant", "13800000003", PW);
        orders.addStaff("p1", boss, true, true);
        orders.addStaff("p1", worker, false, true);
        logIn(boss);
    }

    /** What the login does for the app's later requests: the account id in UserBean and ACache. */
    protected void logIn(Accounts.Account account) {
        UserBean.getInstance().setAccountId(account.accountId);
        ACache.get(RuntimeEnvironment.getApplication()).put("accId", account.accountId);
    }
}
