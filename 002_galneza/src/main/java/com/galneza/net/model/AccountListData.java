/*
 * Account query reply: a list of account strings, filled by Gson.
 */
package com.galneza.net.model;

import java.util.List;

public class AccountListData {
    private List<String> accounts;

    public List<String> getAccounts() {
        return accounts;
    }
}
