/*
 * View side of the account screen: it receives its presenter, the queried account names, and
 * success or error messages.
 */
package com.galneza.module.login.contract;

import java.util.List;

public interface AccountView {
    void setPresenter(AccountContract presenter);

    void showAccounts(String username, List<String> accounts);

    void showSuccess(String message);

    void showError(String message);
}
