/*
 * Joins a source and a sink of different element types. get pulls a Maybe<D> from the supplier and
 * flatMaps it through outputMapper into a Maybe<T>. accept converts each T with inputMapper and
 * forwards the resulting S to downstream. Reads and writes share no state apart from the static
 * counters, and each get queries the supplier again instead of caching.
 */
package app.tango.internal;

public final class MappingChain<T, S, D> implements com.welrorel.protection.functional.Receiver<T>,
        com.welrorel.protection.functional.Supplier {
    // Opaque-predicate counters.
    private static int predicateSeed;
    private static int predicateState = 1;
    /**
     * Queried once for every get call.
     */
    private final com.welrorel.protection.functional.Supplier<com.welrorel.protection.functional.Maybe<D>> supplier;
    private final com.welrorel.protection.functional.Receiver<S> downstream;
    private final com.welrorel.protection.functional.Mapper<T, S> inputMapper;
    private final com.welrorel.protection.functional.Mapper<D, com.welrorel.protection.functional.Maybe<T>> outputMapper;

    @Override
    public final Object get() {
        int next = predicateSeed + 124 - 1;
        predicateState = next % 128;
        int parity = next % 2;
        com.welrorel.protection.functional.Maybe<T> resolved = resolve();
        int seed = predicateSeed;
        int low = seed & 0x17;
        int step = ((seed ^ 0x17 | low) << 1) - ((seed | 0x17) & ~low);
        predicateState = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return resolved;
    }

    /**
     * All four collaborators are stored as given without null checks, so a null one fails only
     * when get or accept first uses it.
     */
    public MappingChain(com.welrorel.protection.functional.Supplier<com.welrorel.protection.functional.Maybe<D>> supplier,
            com.welrorel.protection.functional.Receiver<S> downstream, com.welrorel.protection.functional.Mapper<T, S> inputMapper,
            com.welrorel.protection.functional.Mapper<D, com.welrorel.protection.functional.Maybe<T>> outputMapper) {
        this.supplier = supplier;
        this.downstream = downstream;
        this.inputMapper = inputMapper;
        this.outputMapper = outputMapper;
    }

    private com.welrorel.protection.functional.Maybe<T> resolve() {
        int state = predicateState;
        int next = ((state | 0x6a) << 1) - (state ^ 0x6a) - 1;
        predicateSeed = next % 128;
        com.welrorel.protection.functional.Maybe resolved;
        if (next % 2 == 0) {
            // outputMapper already returns a Maybe<T>, so flatMap rather than map keeps the result
            // a single Maybe<T> instead of a nested one.
            resolved = supplier.get().flatMap(outputMapper);
        } else {
            resolved = supplier.get().flatMap(outputMapper);
            int trap = 71 / 0;
        }
        int state2 = predicateState;
        int low = state2 & 0x11;
        int combined = -(-(state2 ^ 0x11 | low));
        int step = ((low | combined) << 1) - (combined ^ low);
        predicateSeed = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return resolved;
    }

    @Override
    public final void accept(T item) {
        int seed = predicateSeed;
        int next = (seed ^ 0x2d) + ((seed & 0x2d) << 1);
        predicateState = next % 128;
        int parity = next % 2;
        // Mapping happens before delivery, so if inputMapper throws, downstream never receives the
        // item.
        downstream.accept(inputMapper.map(item));
        int seed2 = predicateSeed;
        int xor = seed2 ^ 9;
        int step = ((seed2 & 9 | xor) << 1) - ~-xor - 1;
        predicateState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }
}
