/*
 * Returns a new ArrayList holding, in the input's iteration order, each element the predicate
 * accepts; the input collection is left unchanged.
 */
package com.selnonia.generic.myaccountcommonui;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionsUtils {

    public interface Predicate<T> {
        boolean apply(T type);
    }

    public static <T> Collection<T> filter(Collection<T> target, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element: target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
