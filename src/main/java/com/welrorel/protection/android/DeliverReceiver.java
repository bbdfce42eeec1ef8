package com.welrorel.protection.android;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.model.Expiring;
import com.welrorel.protection.model.Token;

/**
 * Receiver that forwards each incoming Token, along with the result bound at construction,
 * to Protection.deliver.
 */
final class DeliverReceiver implements Receiver {

    private final Protection    owner;
    private final Expiring result;

    public DeliverReceiver(final Protection owner, final Expiring result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void accept(final Object o) {
        // A non-Token argument fails with ClassCastException before the owner is reached.
        this.owner.deliver(this.result, (Token) o);
    }
}
