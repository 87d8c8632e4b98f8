// Stand-in for TalkingData's account (the service can't be had here): it keeps its id, type and level, and
// records each change in the log.
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAAccount {

    private final String accountId;
    private AccountType accountType;
    private int level;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TDGAAccount account = new TDGAAccount(accountId);
        account.record();
        return account;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        record();
    }

    public void setLevel(int level) {
        this.level = level;
        record();
    }

    private void record() {
        Log.d(TalkingDataGA.TAG, "account " + accountId + " " + accountType + " level " + level);
    }

    public enum AccountType {
        ANONYMOUS
    }
}
