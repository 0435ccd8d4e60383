// Part of the backend stand-in (see BackendServer): the account endpoints that both the login screens and
// the user centre call: checking a text-message code, and setting a password.
package com.dalderen.tenant.backend;

import com.dalderen.tenant.net.ConstantNet;

public class AccountApi {
    public AccountApi(BackendServer server, final Accounts accounts) {
        // {"phone", "sn", "content": the code}: right once for the code last sent to that phone.
        server.route(ConstantNet.CHECX_PHONE_CODE, request -> {
            if (!accounts.checkCode(request.str("phone").trim(), request.str("content").trim())) {
                throw new BackendServer.ApiError("100100005", "验证码错误");
            }
            return "";
        });
        // Forgotten password: {"loginName", "password"} sets it (after the code was checked);
        // change: {"accountId", "password": the old one, "newPassword"} needs the old one right.
        server.route(ConstantNet.PASSWORD_BACK, request -> {
            Accounts.Account account;
            if (!request.str("loginName").isEmpty()) {
                account = accounts.byLogin(request.str("loginName").trim());
                if (account == null) {
                    throw new BackendServer.ApiError("100100002", "账号不存在");
                }
                account.password = request.required("password", "请输入密码");
            } else {
                account = accounts.require(request.str("accountId"));
                if (!account.password.equals(request.str("password"))) {
                    throw new BackendServer.ApiError("100100006", "原密码错误");
                }
                account.password = request.required("newPassword", "请输入新密码");
            }
            return "";
        });
    }
}
