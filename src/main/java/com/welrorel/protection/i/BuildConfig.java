package com.welrorel.protection.i;

import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.functional.Attempt;

import java.util.ArrayList;
import java.util.Iterator;

public final class BuildConfig {
    // Opaque counters, advanced on every call
    private static int state = 1;
    private static int mark;
    public Supplier<Attempt<Boolean, Exception>> protection;
    public Supplier<Attempt<Boolean, Exception>> blockingGetToken;
    public Supplier<Attempt<Boolean, Exception>> BuildConfig;

    public BuildConfig() {
    }

    public BuildConfig(Supplier<Attempt<Boolean, Exception>> protection, Supplier<Attempt<Boolean, Exception>> blockingGetToken, Supplier<Attempt<Boolean, Exception>> buildConfig) {
        this.protection = protection;
        this.blockingGetToken = blockingGetToken;
        this.BuildConfig = buildConfig;
    }

    public static <T> ArrayList<T> toArrayList(Iterable<T> iterable) {
        ArrayList<T> arrayList = new ArrayList<>();
        Iterator<T> it = iterable.iterator();
        int i4 = mark + 95;
        state = i4 % 128;
        int i5 = i4 % 2;
        while (it.hasNext()) {
            int i10 = mark + 99;
            state = i10 % 128;
            arrayList.add(it.next());
            if (i10 % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
        }
        int i12 = mark + 21;
        state = i12 % 128;
        if (i12 % 2 == 0) {
            int i13 = 16 / 0;
        }
        return arrayList;
    }
}
