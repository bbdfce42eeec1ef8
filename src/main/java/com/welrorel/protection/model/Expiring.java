package com.welrorel.protection.model;

/**
 * A value obtained at a given time that stays valid for validityMillis.
 */
public final class Expiring<T> {
    private final T value;
    public final long obtainedAt;
    public final long validityMillis;

    public Expiring(T value, long obtainedAt, long validityMillis) {
        this.value = value;
        this.obtainedAt = obtainedAt;
        this.validityMillis = validityMillis;
    }

    public final T getValue() {
        return value;
    }

    public final <U> Expiring<U> withValue(U other) {
        return new Expiring<>(other, obtainedAt, validityMillis);
    }

    public final long remainingMillis(long now) {
        return obtainedAt + validityMillis - now;
    }

    public final boolean isExpired(long now) {
        return remainingMillis(now) <= 0L;
    }
}
