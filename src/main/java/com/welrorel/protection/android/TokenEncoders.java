package com.welrorel.protection.android;

import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.model.Token;

/**
 * Turns a Token into the string handed to callers of getToken and blockingGetToken.
 */
final class TokenEncoders {

    private TokenEncoders() {
    }

    static Mapper<Token, String> create(Supplier<Integer> random) {
        return token -> token.value;
    }
}
