package com.welrorel.protection.functional;

public interface BiMapper<A, B, T> {

    T map(A first, B second);
}
