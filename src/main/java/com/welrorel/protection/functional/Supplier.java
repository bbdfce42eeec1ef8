package com.welrorel.protection.functional;

public interface Supplier<T> {

    T get();
}
