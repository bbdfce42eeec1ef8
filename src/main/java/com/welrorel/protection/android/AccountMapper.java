package com.welrorel.protection.android;

import android.accounts.Account;

/**
 * This is a stateless Mapper, so the shared INSTANCE can be reused.
 */
final class AccountMapper implements com.welrorel.protection.functional.Mapper {
    public static final AccountMapper INSTANCE = new AccountMapper();

    public AccountMapper() {
    }

    @Override
    public final Object protection(Object obj) {
        // The argument must be an Account or null, or the cast throws ClassCastException.
        return AccountTasks.resolveAccount((Account) obj);
    }
}
