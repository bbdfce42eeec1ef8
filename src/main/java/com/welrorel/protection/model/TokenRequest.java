package com.welrorel.protection.model;

import com.welrorel.protection.functional.Maybe;

/**
 * A request for a new token, carrying the current token if there is one; Protection signs it with
 * the shared key before it is sent.
 */
public final class TokenRequest {
    public final Maybe<Token> current;

    public TokenRequest(Maybe<Token> current) {
        this.current = current;
    }
}
