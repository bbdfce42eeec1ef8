/*
 * Adapts FailureTokenDispatcher.dispatch to the Receiver interface: each accepted object is cast
 * to FailureToken and dispatched with the FailureTokenTarget fixed at construction.
 */
package app.tango.o;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.model.FailureToken;

final class TokenReceiver implements Receiver {
    private final FailureTokenTarget target;

    public TokenReceiver(FailureTokenTarget target) {
        this.target = target;
    }

    @Override // com.welrorel.protection.functional.Receiver
    public final void accept(Object obj) {
        FailureTokenDispatcher.dispatch(this.target, (FailureToken) obj);
    }
}
