package com.welrorel.protection.android;

import android.accounts.Account;
import android.accounts.AccountManager;

import app.tango.common.Defaults;
import app.tango.common.Inputs;
import app.tango.common.TextFormat;
import app.tango.common.TransformSpecs;
import app.tango.common.Transforms;

import java.util.Arrays;
import java.util.List;

/**
 * Builds a token from the names and types of the device accounts.
 */

final class getToken implements com.welrorel.protection.functional.setSubclassErrorHandlingOn {

    private static int getToken;
    private static int protection = 1;
    private final AccountManager ErrorHandler;

    @Override
    public final Object getToken() {
        getToken = (protection + 75) % 128;
        String token = Protection();

        protection = (getToken + 67) % 128;

        return token;
    }

    static com.welrorel.protection.functional.setSubclassErrorHandlingOn<String> protection(AccountManager accountManager) {

        com.welrorel.protection.functional.setSubclassErrorHandlingOn<String> resolver = new getToken(accountManager);
        int next = getToken + 55;
        protection = next % 128;
        if (next % 2 == 0) {
            int trap = 83 / 0;
        }

        return resolver;
    }

    private getToken(AccountManager accountManager) {
        ErrorHandler = accountManager;
    }

    /**
     * Combines the account names and types into a single string.
     */
    private String Protection() {
        
        int next = getToken + 105;
        protection = next % 128;
        Iterable token;
        if(next % 2 != 0) {
            token = com.welrorel.protection.functional.addErrorHandler.protection(
                        com.welrorel.protection.functional.createDefaultErrorHandlerMap.Protection(
                                addErrorHandler.BuildConfig,
                                Defaults.orDefault(
                                        ErrorHandler.getAccounts(),
                                        new Account[0]
                                )
                        ));

            return TextFormat.format(
                    Transforms.apply(
                            TransformSpecs.DEFAULT,
                            Inputs.of(
                                    token
                            )
                    ));
        }
        else {
            token = com.welrorel.protection.functional.addErrorHandler.protection(
                        com.welrorel.protection.functional.createDefaultErrorHandlerMap.Protection(
                                addErrorHandler.BuildConfig,
                                Defaults.orDefault(
                                        ErrorHandler.getAccounts(),
                                        new Account[0]
                                )
                        ));

            return TextFormat.format(
                    Transforms.apply(
                            TransformSpecs.DEFAULT,
                            Inputs.of(
                                    token
                            )
                    ));
        }

    }

    /**
     * Converts an account to the list of its name and type, empty strings standing in for null.
     */
    private static Iterable<String> protection(Account account) {
        int next = getToken + 59;
        protection = next % 128;
        List<String> list;
        if(next % 2 != 0) {
            list = Arrays.asList(Defaults.orDefault(account.name, ""), Defaults.orDefault(account.type, ""));
        }
        else {
            list = Arrays.asList(Defaults.orDefault(account.name, ""), Defaults.orDefault(account.type, ""));
        }
        getToken = (protection + 61) % 128;
        return list;
    }

    static Iterable access$5000(Account account) {
        return protection(account);
    }
  }
