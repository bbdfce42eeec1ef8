/*
 * Turns a Config into an EncodedValue by taking its value string's bytes in ConfigEncoding.CHARSET
 * and passing them through PayloadEncoder.encode.
 */
package app.tango.o;

import com.welrorel.protection.model.Config;
import com.welrorel.protection.model.EncodedValue;

final class ConfigWrapper {
    private static int stateA = 0;
    private static int stateB = 1;

    // Encodes the config's value and wraps the result.
    static EncodedValue<Config> wrap(Config config) {
        EncodedValue<Config> wrapped = new EncodedValue<>(PayloadEncoder.encode(config.value.getBytes(ConfigEncoding.CHARSET)));
        int current = stateA;
        int exclusive = current ^ 107;
        // This reduces to stateA + 107; from the initial stateA of 0 it is 107, which is odd, so
        // the wrapped value is returned.
        int doubled = (((current & 107) | exclusive) << 1) - exclusive;
        stateB = doubled % 128;
        if (doubled % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return wrapped;
    }
}
