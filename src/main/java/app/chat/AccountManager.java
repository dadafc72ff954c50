/*
 * Process-wide holder for the current AccountInfo: callers reach the single instance through
 * getInstance and read or replace the account, which stays null until setAccount runs.
 */
package app.chat;

public class AccountManager {

    public AccountInfo account;

    public static class InstanceHolder {
        public static AccountManager INSTANCE = new AccountManager();

        public static AccountManager getInstance() {
            return INSTANCE;
        }
    }

    public static AccountManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

}
