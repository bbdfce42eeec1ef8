/*
 * Builds a request from an EntrySource's map and converts single map entries for that build, with
 * both methods rewriting the shared static counters counterA and counterB modulo 128.
 */
package app.tango.o;

import java.util.Map;

public final class MapEntries {
    private static int counterA = 0;
    private static int counterB = 1;

    public static BuiltRequest buildFrom(final EntrySource source) {
        int sum = counterB + 17;
        counterA = sum % 128;
        int sumMod2 = sum % 2;
        // Each entry of the source map goes through createDefaultErrorHandlerMap.getToken with
        // EntryConverter.INSTANCE; the result is added in one addAll call to a fresh builder,
        // which is then built.
        BuiltRequest build = RequestBuilder.newBuilder().addAll(com.welrorel.protection.functional.createDefaultErrorHandlerMap.getToken(EntryConverter.INSTANCE, source.getMap().entrySet())).build();
        int counterA_Original = counterA;
        // Since (a & 0x78) + (a | 0x78) equals a + 0x78, mixed is counterA + 119; with counterA at
        // 18, counterB becomes 137 % 128 = 9.
        int mixed = (counterA_Original & 0x78) + (counterA_Original | 0x78) + 0 - 1;
        counterB = mixed % 128;
        int mixedMod2 = mixed % 2;
        return build;
    }

    static Map.Entry convertEntry(Map.Entry entry) {
        int counterA_Original = counterA;
        // Same identity as in buildFrom: partA is counterA + 111.
        int partA = (counterA_Original & 111) - ((counterA_Original | 111) * -1);
        counterB = partA % 128;
        int partAMod2 = partA % 2;
        // The key must be of the access$100 model type, or the cast throws ClassCastException; its
        // values field becomes the new key, paired with the original value.
        Map.Entry converted = MapEntryFactory.create(((com.welrorel.protection.model.access$100) entry.getKey()).values, entry.getValue());
        int next = counterA + 70 - 1;
        counterB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return converted;
    }
}
