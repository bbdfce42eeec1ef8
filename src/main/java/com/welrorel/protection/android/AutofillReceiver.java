package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.model.TokenCallback;
import com.welrorel.protection.model.TokenData;

/**
 * Receiver that forwards each incoming TokenData, along with the callback bound at construction,
 * to Protection.access$5100.
 */
final class AutofillReceiver implements Receiver {

    private final Protection    owner;
    private final TokenCallback mapper;

    public AutofillReceiver(final Protection owner, final TokenCallback mapper) {
        this.owner = owner;
        this.mapper = mapper;
    }

    @Override
    public final void accept(final Object o) {
        // A non-TokenData argument fails with ClassCastException before the owner is reached.
        Protection.access$5100(this.owner, this.mapper, (TokenData)o);
    }
}
