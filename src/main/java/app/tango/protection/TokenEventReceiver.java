/*
 * Casts each event to handleToken and hands it, with the held target, to
 * TokenEventSink.access$5000.
 */
package app.tango.protection;

final class TokenEventReceiver implements com.welrorel.protection.functional.Receiver {
    private final TokenEventTarget target;

    public TokenEventReceiver(TokenEventTarget target) {
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        TokenEventSink.access$5000(target, (com.welrorel.protection.model.handleToken) event);
    }
}
