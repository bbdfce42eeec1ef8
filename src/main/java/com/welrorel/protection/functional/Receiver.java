/*
 * Callback that takes one value of type T and returns nothing; its single abstract method lets a
 * lambda implement it.
 */
package com.welrorel.protection.functional;

public interface Receiver<T> {

    void accept(T value);
}
