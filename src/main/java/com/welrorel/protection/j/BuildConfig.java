package com.welrorel.protection.j;

import com.welrorel.protection.i.protection;

import java.util.Collections;

public final class BuildConfig {
    // Branch-selection state, updated on every call.
    private static int stateA;
    private static int stateB = 1;
    public com.welrorel.protection.functional.ProtectionException<getToken> Protection;

    public BuildConfig() {}

    public static c.e.d.BuildConfig blockingGetToken(com.welrorel.protection.c.BuildConfig config) {
        int seed = stateA;
        int low = seed & 0x5f;
        int mixed = seed ^ 0x5f | low;
        int next = (low & mixed) + (mixed | low);
        stateB = next % 128;
        int parity = next % 2;
        com.welrorel.protection.functional.ProtectionException token = config.onContextItemSelected.getToken(com.welrorel.protection.j.Protection::BuildConfig);
        // The config's flags are packed into a single bit mask.
        c.e.d.BuildConfig result = protection.Protection()
                .getToken(Integer.valueOf(com.welrorel.protection.i.FlagBits.builder()
                .set(1, config.getToken).set(128, config.Protection).set(2, config.blockingGetToken)
                .set(4, config.values).set(8, config.ProtectionException)
                .set(16, config.NetworkFailureException).set(64, config.protection)
                .set(32, config.BuildConfig).build().bits))
                .BuildConfig(protection.Protection().Protection((Iterable) config.valueOf_2.getToken(iterable -> {
            int lambdaSeed = stateB;
            int lambdaLow = lambdaSeed & 0x5d;
            int lambdaMixed = -(-(lambdaSeed ^ 0x5d | lambdaLow));
            int lambdaNext = (lambdaLow ^ lambdaMixed) + ((lambdaMixed & lambdaLow) << 1);
            stateA = lambdaNext % 128;
            Iterable names;
            if ((lambdaNext % 2 == 0 ? 0 : 1) != 0) {
                names = com.welrorel.protection.functional.LazyMappedIterable.map(item -> {
                    int itemSeed = stateA;
                    int itemLow = itemSeed & 7;
                    int itemNext = ((itemSeed | 7) & ~itemLow) + (itemLow << 1);
                    stateB = itemNext % 128;
                    int marker = itemNext % 2 == 0 ? 57 : 25;
                    String name = item.BuildConfig;
                    if (marker != 25) {
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable e2) {
                            throw e2;
                        }
                    }
                    int tailSeed = stateA;
                    int tailNext = ((tailSeed | 0x17) << 1) - (tailSeed ^ 0x17);
                    stateB = tailNext % 128;
                    int tailParity = tailNext % 2;
                    return name;
                }, iterable);
                try {
                    ((BuildConfig) null).superHashCode();
                } catch (Throwable e1) {
                    throw e1;
                }
            } else {
                names = com.welrorel.protection.functional.LazyMappedIterable.map(item -> {
                    int itemSeed = stateA;
                    int itemLow = itemSeed & 7;
                    int itemNext = ((itemSeed | 7) & ~itemLow) + (itemLow << 1);
                    stateB = itemNext % 128;
                    int marker = itemNext % 2 == 0 ? 57 : 25;
                    String name = item.BuildConfig;
                    if (marker != 25) {
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable e2) {
                            throw e2;
                        }
                    }
                    int tailSeed = stateA;
                    int tailNext = ((tailSeed | 0x17) << 1) - (tailSeed ^ 0x17);
                    stateB = tailNext % 128;
                    int tailParity = tailNext % 2;
                    return name;
                }, iterable);
            }
            return names;
        }).blockingGetToken(Collections.emptySet())).protection()).Protection(config.Receiver.getToken())
                .getToken(Integer.valueOf(config.setContentView)).Protection(config.onOptionsItemSelected.getToken())
                .BuildConfig(registerForContextMenu.blockingGetToken(config.unregisterForContextMenu))
                .getToken(config.registerForContextMenu.getToken()).Protection(config.openContextMenu.getToken())
                .BuildConfig(config.setHorizontalScrollbarThumbDrawable.getToken())
                .BuildConfig(config.setFadingEdgeLength.getToken())
                .Protection(config.setVerticalScrollbarThumbDrawable.getToken())
                .Protection(config.setVerticalScrollbarTrackDrawable.toString())
                .getToken((c.e.d.getToken) token.getToken()).protection();
        int tail = stateB + 95;
        stateA = tail % 128;
        if ((tail % 2 != 0 ? 1 : 0) != 1) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    public BuildConfig(com.welrorel.protection.functional.ProtectionException<getToken> e) {
        Protection = e;
    }

    @Override
    public final boolean equals(Object o) {
        int seed = stateA + 20;
        int one = 1;
        int next = ~seed + ((seed & ~0) << 1);
        stateB = next % 128;
        int parity = next % 2;
        int zero = 0;
        l1: {
            if ((parity == 0 ? 1 : 0) != 0) {
                int same;
                try {
                    ((BuildConfig) null).superHashCode();
                    same = this == o ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (same == 1) {
                    break l1;
                }
            } else if ((this == o ? 81 : 83) == 81) {
                break l1;
            }
            l2: {
                if ((o != null ? 0 : 1) != 1) {
                    int mixSeed = stateB;
                    int mixXor = mixSeed ^ 0x65;
                    int mixShift = (mixSeed & 0x65 | mixXor) << 1;
                    int mixNeg = -mixXor;
                    int mixNext = (mixShift ^ mixNeg) + ((mixShift & mixNeg) << 1);
                    stateA = mixNext % 128;
                    if ((mixNext % 2 != 0 ? 43 : 35) != 35) {
                        Class ownClass = getClass();
                        Class otherClass = o.getClass();
                        int sameClass;
                        try {
                            int length = ((Object[]) null).length;
                            sameClass = ownClass != otherClass ? 0 : 1;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (sameClass == 0) {
                            break l2;
                        }
                    } else if ((getClass() != o.getClass() ? 77 : 3) != 3) {
                        break l2;
                    }
                    BuildConfig other = (BuildConfig) o;
                    boolean equals = Protection.equals(other.Protection);
                    int tailSeed = stateA;
                    int tailNext = ((tailSeed | 0x58) << 1) - (tailSeed ^ 0x58) - 0 - 1;
                    stateB = tailNext % 128;
                    if ((tailNext % 2 == 0 ? 0 : one) != 0) {
                        return equals;
                    }
                    try {
                        int quotient = 81 / 0;
                        return equals;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            int falseSeed = stateA;
            int falseLow = falseSeed & 0x23;
            int falseShift = (falseSeed ^ 0x23 | falseLow) << 1;
            int falseNeg = -((falseSeed | 0x23) & ~falseLow);
            int falseNext = (falseShift & falseNeg) + (falseNeg | falseShift);
            stateB = falseNext % 128;
            int falseParity = falseNext % 2;
            return false;
        }
        int sameSeed = stateB;
        int sameXor = sameSeed ^ 0x41;
        int sameShift = -(-((sameSeed & 0x41) << 1));
        int sameNext = (sameXor ^ sameShift) + ((sameXor & sameShift) << 1);
        stateA = sameNext % 128;
        boolean result;
        if ((sameNext % 2 != 0 ? 1 : 0) != 1) {
            result = true;
        } else {
            result = false;
        }
        int lastNext = (sameSeed & ~0x79 | ~sameSeed & 0x79) + ((sameSeed & 0x79) << 1);
        stateA = lastNext % 128;
        if ((lastNext % 2 == 0 ? 1 : zero) != 1) {
            try {
                ((BuildConfig) null).superHashCode();
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int seed = stateB;
        int next = (seed & 0x49) + (seed | 0x49);
        stateA = next % 128;
        int parity = next % 2;
        int hashCode = Protection.hashCode();
        int tailSeed = stateA;
        int tailXor = tailSeed & ~0x69 | ~tailSeed & 0x69;
        int tailShift = -(-((tailSeed & 0x69) << 1));
        int tailNext = (tailXor & tailShift) + (tailShift | tailXor);
        stateB = tailNext % 128;
        if ((tailNext % 2 == 0 ? 86 : 17) != 86) {
            return hashCode;
        }
        try {
            ((BuildConfig) null).superHashCode();
            return hashCode;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
