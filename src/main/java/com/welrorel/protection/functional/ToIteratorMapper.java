package com.welrorel.protection.functional;

/**
 * Maps an Iterable to its iterator, shared through INSTANCE.
 */
final class ToIteratorMapper implements Mapper {

    public static final ToIteratorMapper INSTANCE = new ToIteratorMapper();

    @Override
    public final Object map(final Object o) {
        return ((Iterable) o).iterator();
    }
}
