package com.welrorel.protection.functional;

public interface Mapper<F, T> {

    T map(F input);
}
