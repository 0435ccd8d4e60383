// Part of the backend stand-in (see BackendServer): the accounts and the text-message codes it "sent",
// shared by the endpoint groups that log in, register, recover passwords and change account data.
package com.dalderen.tenant.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    public static class Account {
        public String accountId;
        public String loginName;
        public String phone;
        /** As the app sends it: the MD5 of the password, in hex. */
        public String password;
        /** The pass card: the 8 hex digits the door code carries (BarCodeUtil), sent as "qrId". */
        public String cardId;
        /** Whatever else the account carries and the login answer shows (name, sex, head picture, ...). */
        public final JsonObject profile = new JsonObject();
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public synchronized Account add(String loginName, String phone, String passwordMd5) {
        Account account = new Account();
        account.accountId = String.valueOf(++nextId);
        account.loginName = loginName;
        account.phone = phone;
        account.password = passwordMd5;
        account.cardId = String.format("%08X", nextId);
        accounts.add(account);
        return account;
    }

    public synchronized Account byId(String accountId) {
        for (Account a : accounts) {
            if (a.accountId.equals(accountId)) {
                return a;
            }
        }
        return null;
    }

    /** The holder of the pass card, or null. */
    public synchronized Account byCard(String cardId) {
        for (Account a : accounts) {
            if (a.cardId.equals(cardId)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose login name or phone is the given name. */
    public synchronized Account byLogin(String name) {
        for (Account a : accounts) {
            if (name.equals(a.loginName) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** "Sends" a six-digit code to the phone: keeps it, to be read back by lastCode. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True once for the code last sent to the phone; a used code is gone. */
    public boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && codes.remove(phone, code);
    }

    /** The account of the request's "accountId", or an error for an unknown one. */
    public Account require(String accountId) {
        Account a = byId(accountId);
        if (a == null) {
            throw new BackendServer.ApiError("100100002", "账号不存在");
        }
        return a;
    }
}
