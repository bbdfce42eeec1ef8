/*
 * Wraps a KeyListenerRegistry and a ListenerConfig as a Consumer that casts each accepted object
 * to KeyListenerEntry and passes it, with that config, to the registry's access$5000.
 */
package app.tango.o;

import java.util.function.Consumer;

final class KeyListenerConsumer implements Consumer {
    private final KeyListenerRegistry owner;
    private final ListenerConfig config;

    public KeyListenerConsumer(KeyListenerRegistry owner, ListenerConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void accept(Object obj) {
        // An argument that is not a KeyListenerEntry fails here with ClassCastException.
        KeyListenerRegistry.access$5000(owner, config, (KeyListenerEntry) obj);
    }
}
