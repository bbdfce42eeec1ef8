package com.welrorel.protection.c;

import com.welrorel.protection.functional.ProtectionException;
import com.welrorel.protection.i.valueOf;
import com.welrorel.protection.j.blockingGetToken;
import com.welrorel.protection.model.setContentView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class BuildConfig {
    // Counters that drive the opaque branch conditions in every method.
    private static int stateA = 1;
    private static int stateB;
    public boolean BuildConfig;
    public boolean protection;
    public boolean getToken;
    public boolean Protection;
    public boolean blockingGetToken;
    public boolean values;
    public boolean ProtectionException;
    public boolean NetworkFailureException;
    public ProtectionException<Iterable<setContentView>> valueOf_2;
    public ProtectionException<String> Receiver;
    public int setContentView;
    public ProtectionException<String> onOptionsItemSelected;
    public blockingGetToken[] unregisterForContextMenu;
    public ProtectionException<Integer> registerForContextMenu;
    public ProtectionException<String> openContextMenu;
    public ProtectionException<Long> setHorizontalScrollbarThumbDrawable;
    public ProtectionException<Long> setFadingEdgeLength;
    public ProtectionException<String> setVerticalScrollbarThumbDrawable;
    public Locale setVerticalScrollbarTrackDrawable;
    public ProtectionException<com.welrorel.protection.b.blockingGetToken> onContextItemSelected;

    // Digests the given strings one after another.
    public static byte[] Protection(getToken token, Set<String> set) {
        int currentA1 = stateA;
        int i = (currentA1 & 0x19) + (currentA1 | 0x19);
        stateB = i % 128;
        MessageDigest digest;
        Iterator<String> iterator;
        if ((i % 2 != 0 ? 41 : 26) != 26) {
            digest = token.BuildConfig();
            iterator = set.iterator();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            digest = token.BuildConfig();
            iterator = set.iterator();
        }
        while (true) {
            if ((iterator.hasNext() ? 1 : 0) != 1) {
                byte[] digestBytes = digest.digest();
                int i1 = stateA + 5 - 1;
                int i2 = ((i1 | 0xffffffff) << 1) - ~i1;
                stateB = i2 % 128;
                int i3 = i2 % 2;
                return digestBytes;
            }
            int currentB1 = stateB;
            int i1 = (currentB1 ^ 0x53) + ((currentB1 & 0x53) << 1);
            stateA = i1 % 128;
            if ((i1 % 2 == 0 ? 14 : 30) != 30) {
                digest.update(iterator.next().getBytes(valueOf.Protection));
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                digest.update(iterator.next().getBytes(valueOf.Protection));
            }
            int currentA2 = stateA;
            int i2 = (currentA2 & 0x3c) + (currentA2 | 0x3c) - 0 - 1;
            stateB = i2 % 128;
            int i3 = i2 % 2;
        }
    }

    // Reads the whole stream as text.
    public static String protection(InputStream inputStream) throws IOException {
        Writer stringWriter = new StringWriter();
        Reader inputStreamReader = new InputStreamReader(inputStream, valueOf.Protection);
        char[] t = new char[4096];
        int currentA1 = stateA;
        int i = currentA1 ^ 0x21;
        int i1 = (currentA1 & 0x21) << 1;
        int i2 = (i & i1) + (i1 | i);
        stateB = i2 % 128;
        while (true) {
            int i3 = i2 % 2;
            int read = inputStreamReader.read(t);
            if ((read != -1 ? 0 : 1) != 0) {
                String stringWriterString = stringWriter.toString();
                int currentA2 = stateA;
                int i4 = (currentA2 & 0x3e) + (currentA2 | 0x3e);
                int i5 = ~i4 + ((i4 & ~0) << 1);
                stateB = i5 % 128;
                int i6 = i5 % 2;
                return stringWriterString;
            }
            int currentB1 = stateB;
            int i4 = (currentB1 ^ 5 | currentB1 & 5) << 1;
            int i5 = -(~currentB1 & 5 | currentB1 & ~5);
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            stateA = i6 % 128;
            int i7 = i6 % 2;
            stringWriter.write(t, 0, read);
            int currentA2 = stateA;
            int i8 = currentA2 & 0x59;
            int i9 = -(-(currentA2 ^ 0x59 | i8));
            i2 = (i8 & i9) + (i9 | i8);
            stateB = i2 % 128;
        }
    }

    @Override
    public final int hashCode() {
        int currentA1 = stateA;
        int i = ((currentA1 | 0x2f) << 1) - ~-(currentA1 ^ 0x2f) - 1;
        stateB = i % 128;
        int i1;
        l1: {
            l2: {
                if ((i % 2 != 0 ? 1 : 0) != 1) {
                    if ((BuildConfig ? 90 : 13) != 13) {
                        break l2;
                    }
                } else {
                    boolean z = BuildConfig;
                    int i2;
                    try {
                        ((BuildConfig) null).superHashCode();
                        i2 = z ? 80 : 73;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (i2 == 80) {
                        break l2;
                    }
                }
                int currentA2 = stateA;
                int i2 = currentA2 | 0x27;
                int i3 = i2 << 1;
                int i4 = -(~(currentA2 & 0x27) & i2);
                int i5 = (i3 & i4) + (i4 | i3);
                stateB = i5 % 128;
                int i6 = i5 % 2;
                i1 = 0;
                break l1;
            }
            int currentA2 = stateA;
            int i2 = ((currentA2 | 0x63) << 1) - (currentA2 ^ 0x63);
            stateB = i2 % 128;
            int i3 = i2 % 2;
            int i4 = currentA2 + 89 - 1 - 1;
            stateB = i4 % 128;
            int i5 = i4 % 2;
            i1 = 1;
        }
        int i2 = i1 * 31;
        int i3;
        if ((protection ? 1 : 0) != 0) {
            int currentB1 = stateB;
            int i4 = currentB1 + 115 - 1;
            int i5 = (i4 & ~0) + (i4 | 0xffffffff);
            stateA = i5 % 128;
            int i6 = i5 % 2;
            int i7 = currentB1 & 0x73;
            int i8 = ((currentB1 | 0x73) & ~i7) - ~-(-(i7 << 1)) - 1;
            stateA = i8 % 128;
            int i9 = i8 % 2;
            i3 = 1;
        } else {
            int currentA2 = stateA;
            int i4 = (currentA2 & 0x6d) + (currentA2 | 0x6d);
            stateB = i4 % 128;
            int i5 = i4 % 2;
            i3 = 0;
        }
        int i4 = -(-i3);
        int i5 = i2 & i4;
        int i6 = i2 ^ i4 | i5;
        int i7 = (((i5 | i6) << 1) - (i6 ^ i5)) * 31;
        int i8;
        if ((getToken ? 43 : 71) != 71) {
            int currentA2 = stateA;
            int i9 = currentA2 & 0x2f;
            int i10 = ((currentA2 | 0x2f) & ~i9) + (i9 << 1);
            int i11 = stateB = i10 % 128;
            int i12 = i10 % 2;
            int i13 = i11 + 6 - 1;
            stateA = i13 % 128;
            int i14 = i13 % 2;
            i8 = 1;
        } else {
            int currentB1 = stateB;
            int i9 = (currentB1 ^ 0x54) + ((currentB1 & 0x54) << 1);
            int i10 = ((i9 | 0xffffffff) << 1) - ~i9;
            stateA = i10 % 128;
            int i11 = i10 % 2;
            i8 = 0;
        }
        int i9 = -(~i8 & ~0 | i8 & 0);
        int i10 = (i7 ^ i9) + ((i9 & i7) << 1);
        int i11 = ((i10 & ~0) + (i10 | 0xffffffff)) * 31;
        int i12;
        if ((Protection ? 39 : 31) != 39) {
            int currentA2 = stateA;
            int i13 = (currentA2 ^ 0x2c) + ((currentA2 & 0x2c) << 1);
            int i14 = (i13 & ~0) + (i13 | 0xffffffff);
            stateB = i14 % 128;
            int i15 = i14 % 2;
            i12 = 0;
        } else {
            int currentB1 = stateB;
            int i13 = currentB1 | 0x51;
            int i14 = i13 << 1;
            int i15 = -(i13 & ~(currentB1 & 0x51));
            int i16 = (i14 ^ i15) + ((i15 & i14) << 1);
            stateA = i16 % 128;
            if ((i16 % 2 == 0 ? 1 : 0) != 1) {
                i12 = 1;
            } else {
                i12 = 0;
            }
            int i17 = currentB1 & 0x7b;
            int i18 = i17 - ~-(-(currentB1 ^ 0x7b | i17)) - 1;
            stateA = i18 % 128;
            int i19 = i18 % 2;
        }
        int i13 = ((i11 ^ i12) + ((i11 & i12) << 1)) * 31;
        int i14;
        if ((blockingGetToken ? 96 : 27) != 96) {
            int currentA2 = stateA;
            int i15 = currentA2 & 0x4d;
            int i16 = i15 - ~-(-(currentA2 ^ 0x4d | i15)) - 1;
            stateB = i16 % 128;
            int i17 = i16 % 2;
            i14 = 0;
        } else {
            int currentA2 = stateA;
            int i15 = currentA2 ^ 0x19;
            int i16 = (currentA2 & 0x19) << 1;
            int i17 = (i15 ^ i16) + ((i15 & i16) << 1);
            stateB = i17 % 128;
            int i18 = i17 % 2;
            int i19 = currentA2 & 0x27;
            int i20 = currentA2 ^ 0x27 | i19;
            int i21 = ((i19 | i20) << 1) - (i20 ^ i19);
            stateB = i21 % 128;
            int i22 = i21 % 2;
            i14 = 1;
        }
        int i15 = -(-i14);
        int i16 = ((i13 ^ i15) + ((i15 & i13) << 1)) * 31;
        int i17;
        if ((values ? 1 : 0) != 0) {
            int i18 = stateA + 98 - 1;
            stateB = i18 % 128;
            if ((i18 % 2 != 0 ? 1 : 0) != 1) {
                i17 = 1;
            } else {
                i17 = 0;
            }
        } else {
            int currentB1 = stateB;
            int i18 = currentB1 & 0x33;
            int i19 = i18 - ~-(-(currentB1 ^ 0x33 | i18)) - 1;
            stateA = i19 % 128;
            int i20 = i19 % 2;
            i17 = 0;
        }
        int i18 = -(-i17);
        int i19 = i16 & i18;
        int i20 = (((i16 ^ i18 | i19) << 1) - ((i18 | i16) & ~i19)) * 31;
        int i21;
        if ((ProtectionException ? 29 : 82) != 29) {
            int currentA2 = stateA;
            int i22 = ((currentA2 | 0x19) << 1)
                    - ~-(~currentA2 & 0x19 | currentA2 & ~0x19) - 1;
            stateB = i22 % 128;
            int i23 = i22 % 2;
            i21 = 0;
        } else {
            int currentB1 = stateB;
            int i22 = (currentB1 ^ 0x13) - ~-(-((currentB1 & 0x13) << 1)) - 1;
            stateA = i22 % 128;
            if ((i22 % 2 == 0 ? 52 : 88) != 52) {
                i21 = 1;
            } else {
                i21 = 0;
            }
        }
        int i22 = -(-i21);
        int i23 = -(~i22 & ~0 | i22 & 0);
        int i24 = (((i20 | i23) << 1) - (i23 ^ i20) - 1) * 31;
        int i25 = -(-valueOf_2.hashCode());
        int i26 = (i24 - (~i25 & ~0 | i25 & 0) - 1) * 31;
        int i27 = -~-(-Receiver.hashCode());
        int i28 = ((i26 | i27) << 1) - (i27 ^ i26);
        int i29 = (((i28 | 0xffffffff) << 1) - ~i28) * 31;
        int contentView = this.setContentView;
        int i30 = i29 & contentView;
        int i31 = (((i29 ^ contentView | i30) << 1) - ~-((i29 | contentView) & ~i30) - 1) * 31;
        int i32 = -~onOptionsItemSelected.hashCode();
        int i33 = ((i31 ^ i32) + ((i32 & i31) << 1) - 1) * 31;
        int hashCode = Arrays.hashCode(unregisterForContextMenu);
        int i34 = -(~hashCode & ~0 | hashCode & 0);
        int i35 = (((i33 | i34) << 1) - (i34 ^ i33) - 1) * 31;
        int hashCode1 = registerForContextMenu.hashCode();
        int i36 = ((i35 & hashCode1) + (hashCode1 | i35)) * 31;
        int hashCode2 = openContextMenu.hashCode();
        int i37 = i36 & hashCode2;
        int i38 = (i37 - ~(hashCode2 ^ i36 | i37) - 1) * 31;
        int hashCode3 = setHorizontalScrollbarThumbDrawable.hashCode();
        int i39 = (((i38 | hashCode3) << 1) - (hashCode3 ^ i38)) * 31;
        int hashCode4 = setFadingEdgeLength.hashCode();
        int i40 = i39 & hashCode4;
        int i41 = (hashCode4 | i39) & ~i40;
        int i42 = -(-(i40 << 1));
        int i43 = ((i41 & i42) + (i41 | i42)) * 31;
        int i44 = -~-(-setVerticalScrollbarThumbDrawable.hashCode());
        int i45 = ((i43 & i44) + (i44 | i43) - 1) * 31;
        int i46 = -(-setVerticalScrollbarTrackDrawable.hashCode());
        int i47 = i45 & i46;
        int i48 = (((i45 ^ i46 | i47) << 1) - ((i46 | i45) & ~i47)) * 31;
        int hashCode5 = onContextItemSelected.hashCode();
        int i49 = (i48 ^ hashCode5) + ((hashCode5 & i48) << 1);
        int currentB1 = stateB;
        int i50 = ((currentB1 | 0xe) << 1) - (currentB1 ^ 0xe);
        int i51 = (i50 & ~0) + (i50 | 0xffffffff);
        stateA = i51 % 128;
        if ((i51 % 2 == 0 ? 35 : 25) != 25) {
            try {
                int i52 = 58 / 0;
                return i49;
            } catch (Throwable th) {
                throw th;
            }
        }
        return i49;
    }

    public BuildConfig() {}

    public BuildConfig(boolean debug, boolean protection, boolean tokenEnabled, boolean protectionEnabled, boolean blocking, boolean values, boolean exceptionFlag, boolean networkFailure, ProtectionException<Iterable<setContentView>> items, ProtectionException<String> receiver, int contentView, ProtectionException<String> name, blockingGetToken[] ids, ProtectionException<Integer> count, ProtectionException<String> title, ProtectionException<Long> timeA, ProtectionException<Long> timeB, ProtectionException<String> tagA, Locale locale, ProtectionException<com.welrorel.protection.b.blockingGetToken> extra) {
        this.BuildConfig = debug;
        this.protection = protection;
        this.getToken = tokenEnabled;
        this.Protection = protectionEnabled;
        this.blockingGetToken = blocking;
        this.values = values;
        this.ProtectionException = exceptionFlag;
        this.NetworkFailureException = networkFailure;
        this.valueOf_2 = items;
        this.Receiver = receiver;
        this.setContentView = contentView;

        this.onOptionsItemSelected = name;
        this.unregisterForContextMenu = ids;

        this.registerForContextMenu = count;
        this.openContextMenu = title;

        this.setHorizontalScrollbarThumbDrawable = timeA;
        this.setFadingEdgeLength = timeB;

        this.setVerticalScrollbarThumbDrawable = tagA;
        this.setVerticalScrollbarTrackDrawable = locale;
        this.onContextItemSelected = extra;
    }

    @Override
    public final boolean equals(Object obj) {
        int currentB1 = stateB;
        int i = currentB1 & 7;
        int i1 = i + (currentB1 ^ 7 | i);
        stateA = i1 % 128;
        int i2 = i1 % 2 == 0 ? 74 : 37;
        int i3 = 31;
        int i4 = 1;
        l1: {
            if (i2 != 37) {
                int i5;
                try {
                    ((BuildConfig) null).superHashCode();
                    i5 = this == obj ? 73 : 2;
                } catch (Throwable th) {
                    throw th;
                }
                if (i5 == 73) {
                    break l1;
                }
            } else if ((this == obj ? 17 : 6) == 17) {
                break l1;
            }
            boolean z = false;
            if ((obj != null ? 1 : 0) != 0) {
                int currentB2 = stateB;
                int i5 = ((currentB2 ^ 0x4f | currentB2 & 0x4f) << 1)
                        - (~currentB2 & 0x4f | currentB2 & ~0x4f);
                stateA = i5 % 128;
                if ((i5 % 2 == 0 ? 1 : 0) != 1) {
                    if ((getClass() != obj.getClass() ? 69 : 77) != 77) {
                        int i6 = stateA + 64 - 0 - 1;
                        stateB = i6 % 128;
                        int i7 = i6 % 2;
                        return false;
                    }
                } else {
                    Class ownClass = getClass();
                    Class otherClass = obj.getClass();
                    int i6;
                    try {
                        int i7 = 89 / 0;
                        i6 = ownClass != otherClass ? 0 : 1;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (i6 == 0) {
                        int i7 = stateA + 64 - 0 - 1;
                        stateB = i7 % 128;
                        int i8 = i7 % 2;
                        return false;
                    }
                }
                BuildConfig buildConfig = (BuildConfig) obj;
                if ((BuildConfig != buildConfig.BuildConfig ? 82 : 91) != 91) {
                    int currentA1 = stateA;
                    int i6 = (currentA1 ^ 0x41) + ((currentA1 & 0x41) << 1);
                    int i7 = i6 % 128;
                    stateB = i7;
                    int i8 = i6 % 2;
                    int i9 = i7 & 0x5d;
                    int i10 = i7 ^ 0x5d | i9;
                    int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
                    stateA = i11 % 128;
                    int i12 = i11 % 2;
                    return false;
                }
                if ((protection != buildConfig.protection ? 1 : 0) != 0) {
                    int currentA1 = stateA;
                    int i6 = (currentA1 & 0x38) + (currentA1 | 0x38);
                    int i7 = ((i6 | 0xffffffff) << 1) - ~i6;
                    stateB = i7 % 128;
                    int i8 = i7 % 2;
                    int i9 = currentA1 ^ 0x7b;
                    int i10 = -(-((currentA1 & 0x7b) << 1));
                    int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
                    stateB = i11 % 128;
                    if ((i11 % 2 != 0 ? 1 : 0) != 1) {
                        return false;
                    }
                    try {
                        ((BuildConfig) null).superHashCode();
                        return false;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                if ((getToken != buildConfig.getToken ? 7 : 89) != 89) {
                    int currentA1 = stateA;
                    int i6 = currentA1 ^ 5;
                    int i7 = (currentA1 & 5 | i6) << 1;
                    int i8 = -i6;
                    int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
                    stateB = i9 % 128;
                    int i10 = i9 % 2;
                    return false;
                }
                if ((Protection != buildConfig.Protection ? 1 : 0) != 1) {
                    if ((blockingGetToken != buildConfig.blockingGetToken ? 56 : 84) != 56) {
                        if ((values != buildConfig.values ? 0 : 1) != 0) {
                            if ((ProtectionException != buildConfig.ProtectionException ? 57 : 81) != 81) {
                                int i6 = stateB + 58;
                                int i7 = ((i6 | 0xffffffff) << 1) - ~i6;
                                int i8 = stateA = i7 % 128;
                                int i9 = i7 % 2;
                                int i10 = i8 + 76 - 1;
                                stateB = i10 % 128;
                                if ((i10 % 2 != 0 ? 71 : 76) != 71) {
                                    return false;
                                }
                                try {
                                    int length = ((Object[]) null).length;
                                    return false;
                                } catch (Throwable th) {
                                    throw th;
                                }
                            }
                            int contentView = this.setContentView;
                            int otherContentView = buildConfig.setContentView;
                            int i6 = 80;
                            if ((contentView != otherContentView ? 41 : 80) != 80) {
                                int currentB3 = stateB;
                                int i7 = currentB3 | 0xd;
                                int i8 = (i7 << 1) - (~(currentB3 & 0xd) & i7);
                                stateA = i8 % 128;
                                int i9 = i8 % 2;
                                return false;
                            }
                            if ((!valueOf_2.equals(buildConfig.valueOf_2) ? 11 : 25) != 11) {
                                if ((!Receiver.equals(buildConfig.Receiver) ? 72 : 58) != 58) {
                                    int i7 = stateA + 89 - 1 - 0 - 1;
                                    int i8 = i7 % 128;
                                    stateB = i8;
                                    boolean z1 = i7 % 2 != 0 ? true : z;
                                    int i9 = i8 & 0x71;
                                    int i10 = (i8 | 0x71) & ~i9;
                                    int i11 = i9 << 1;
                                    int i12 = (i10 & i11) + (i11 | i10);
                                    stateA = i12 % 128;
                                    int i13 = i12 % 2;
                                    return z1;
                                }
                                if ((!onOptionsItemSelected.equals(buildConfig.onOptionsItemSelected) ? 0 : 1) != 1) {
                                    int currentB3 = stateB;
                                    int i7 = (currentB3 & 0x43)
                                            + (currentB3 | 0x43);
                                    stateA = i7 % 128;
                                    int i8 = i7 % 2;
                                    int i9 = currentB3 ^ 0x29;
                                    int i10 = -(-((currentB3 & 0x29) << 1));
                                    int i11 = (i9 & i10) + (i10 | i9);
                                    stateA = i11 % 128;
                                    if ((i11 % 2 == 0 ? 33 : 5) != 5) {
                                        try {
                                            ((BuildConfig) null).superHashCode();
                                            return false;
                                        } catch (Throwable th) {
                                            throw th;
                                        }
                                    }
                                    return false;
                                }
                                if ((!Arrays.equals(unregisterForContextMenu, buildConfig.unregisterForContextMenu) ? 1 : 0)
                                        != 1) {
                                    if ((!registerForContextMenu.equals(buildConfig.registerForContextMenu) ? 0 : 1) != 1) {
                                        int currentB3 = stateB;
                                        int i7 = currentB3 ^ 0x45;
                                        int i8 = (currentB3 & 0x45) << 1;
                                        int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
                                        stateA = i9 % 128;
                                        boolean z1 = !(i9 % 2 != 0);
                                        int i10 = currentB3 & 0x1d;
                                        int i11 = -(-(currentB3 | 0x1d));
                                        int i12 = (i10 & i11) + (i11 | i10);
                                        stateA = i12 % 128;
                                        if ((i12 % 2 == 0 ? 0 : i4) != 0) {
                                            return z1;
                                        }
                                        try {
                                            int i13 = 93 / 0;
                                            return z1;
                                        } catch (Throwable th) {
                                            throw th;
                                        }
                                    }
                                    if ((!openContextMenu.equals(buildConfig.openContextMenu) ? 1 : 0) != 1) {
                                        if ((!setHorizontalScrollbarThumbDrawable.equals(buildConfig.setHorizontalScrollbarThumbDrawable)
                                                ? 7 : 98) != 7) {
                                            if ((!setFadingEdgeLength.equals(buildConfig.setFadingEdgeLength) ? 50 : 85)
                                                    != 85) {
                                                int currentA1 = stateA;
                                                int i7 = (currentA1 ^ 0x47)
                                                        + ((currentA1 & 0x47) << 1);
                                                int i8 = i7 % 128;
                                                stateB = i8;
                                                int i9 = i7 % 2;
                                                int i10 = i8 | 0x35;
                                                int i11 = (i10 << 1) - (~(i8 & 0x35) & i10);
                                                stateA = i11 % 128;
                                                if ((i11 % 2 == 0 ? 0 : i4) != 0) {
                                                    return false;
                                                }
                                                try {
                                                    int i12 = 49 / 0;
                                                    return false;
                                                } catch (Throwable th) {
                                                    throw th;
                                                }
                                            }
                                            if ((!setVerticalScrollbarThumbDrawable.equals(buildConfig.setVerticalScrollbarThumbDrawable)
                                                    ? 0 : 1) != 1) {
                                                int currentA1 = stateA;
                                                int i7 = (currentA1 ^ 0x31)
                                                        + ((currentA1 & 0x31) << 1);
                                                stateB = i7 % 128;
                                                int i8 = i7 % 2;
                                                int i9 = currentA1 & 0x1f;
                                                int i10 = (currentA1 | 0x1f) & ~i9;
                                                int i11 = -(-(i9 << 1));
                                                int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
                                                stateB = i12 % 128;
                                                int i13 = i12 % 2;
                                                return false;
                                            }
                                            if ((!setVerticalScrollbarTrackDrawable.equals(buildConfig.setVerticalScrollbarTrackDrawable)
                                                    ? 1 : 0) != 1) {
                                                boolean equals = onContextItemSelected.equals(buildConfig.onContextItemSelected);
                                                int currentA1 = stateA;
                                                int i7 = currentA1 & ~0x23 | ~currentA1 & 0x23;
                                                int i8 = -(-((currentA1 & 0x23) << 1));
                                                int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
                                                stateB = i9 % 128;
                                                int i10 = i9 % 2;
                                                return equals;
                                            }
                                            int currentB3 = stateB;
                                            int i7 = currentB3 ^ 0x6b;
                                            int i8 = (currentB3 & 0x6b) << 1;
                                            int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                                            stateA = i9 % 128;
                                            return (i9 % 2 == 0 ? 48 : i6) == 48;
                                        }
                                        int currentA1 = stateA;
                                        int i7 = (currentA1 ^ 0x2c) + ((currentA1 & 0x2c) << 1);
                                        int i8 = ~i7 + ((i7 & ~0) << 1);
                                        stateB = i8 % 128;
                                        int i9 = i8 % 2;
                                        int i10 = currentA1 + 82;
                                        int i11 = ~i10 + ((i10 & ~0) << 1);
                                        stateB = i11 % 128;
                                        if ((i11 % 2 != 0 ? 50 : 77) != 77) {
                                            try {
                                                int length = ((Object[]) null).length;
                                                return false;
                                            } catch (Throwable th) {
                                                throw th;
                                            }
                                        }
                                        return false;
                                    }
                                    int currentB3 = stateB;
                                    int i7 = (currentB3 ^ 0x27)
                                            - ~((currentB3 & 0x27) << 1) - 1;
                                    stateA = i7 % 128;
                                    int i8 = i7 % 2;
                                    int i9 = currentB3 & ~0x11
                                            | ~currentB3 & 0x11;
                                    int i10 = (currentB3 & 0x11) << 1;
                                    int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                                    stateA = i11 % 128;
                                    if ((i11 % 2 == 0 ? 8 : 81) != 81) {
                                        try {
                                            ((BuildConfig) null).superHashCode();
                                            return false;
                                        } catch (Throwable th) {
                                            throw th;
                                        }
                                    }
                                    return false;
                                }
                                int currentB3 = stateB;
                                int i7 = currentB3 & 0x77;
                                int i8 = i7 + (currentB3 ^ 0x77 | i7);
                                int i9 = i8 % 128;
                                stateA = i9;
                                int i10 = i8 % 2;
                                int i11 = i9 & 0x4d;
                                int i12 = ((i9 | 0x4d) & ~i11) + (i11 << 1);
                                stateB = i12 % 128;
                                int i13 = i12 % 2;
                                return false;
                            }
                            int currentB3 = stateB;
                            int i7 = ((currentB3 | 0xd) << 1)
                                    - ~-(currentB3 ^ 0xd) - 1;
                            stateA = i7 % 128;
                            int i8 = i7 % 2;
                            int i9 = currentB3 & 0x6f;
                            int i10 = i9 - ~-(-(currentB3 ^ 0x6f | i9)) - 1;
                            stateA = i10 % 128;
                            if ((i10 % 2 == 0 ? 1 : 0) != 1) {
                                return false;
                            }
                            try {
                                int i11 = 49 / 0;
                                return false;
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        int currentA1 = stateA;
                        int i6 = currentA1 & 0x6f;
                        int i7 = currentA1 ^ 0x6f | i6;
                        int i8 = (i6 & i7) + (i7 | i6);
                        int i9 = i8 % 128;
                        stateB = i9;
                        int i10 = i8 % 2;
                        int i11 = (i9 ^ 0x13 | i9 & 0x13) << 1;
                        int i12 = -(~i9 & 0x13 | i9 & ~0x13);
                        int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
                        stateA = i13 % 128;
                        int i14 = i13 % 2;
                        return false;
                    }
                    int currentB3 = stateB;
                    int i6 = (currentB3 ^ 7) + ((currentB3 & 7) << 1);
                    stateA = i6 % 128;
                    boolean z1 = (i6 % 2 == 0 ? 1 : 0) == 1 ? true : z;
                    int i7 = ((currentB3 | 0x5c) << 1) - (currentB3 ^ 0x5c) - 1;
                    stateA = i7 % 128;
                    int i8 = i7 % 2;
                    return z1;
                }
                int currentA1 = stateA;
                int i6 = ((currentA1 | 0x1b) << 1) - (currentA1 ^ 0x1b);
                int i7 = i6 % 128;
                stateB = i7;
                boolean z1 = (i6 % 2 != 0 ? 66 : 11) != 11 ? true : z;
                int i8 = i7 ^ 0x59;
                int i9 = (i7 & 0x59) << 1;
                int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
                stateA = i10 % 128;
                int i11 = i10 % 2;
                return z1;
            }
            int i5 = stateA + 64 - 0 - 1;
            stateB = i5 % 128;
            int i6 = i5 % 2;
            return false;
        }
        int currentB2 = stateB;
        int i5 = currentB2 & 0x3f;
        int i6 = -(-(currentB2 ^ 0x3f | i5));
        int i7 = (i5 & i6) + (i6 | i5);
        stateA = i7 % 128;
        if ((i7 % 2 != 0 ? 43 : i3) != 43) {
            try {
                ((BuildConfig) null).superHashCode();
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
        return true;
    }

    // Hashes the contents of the given file.
    public static byte[] blockingGetToken(getToken getToken, File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        MessageDigest digest = getToken.BuildConfig();
        InputStream digestInputStream = new DigestInputStream(inputStream, digest);
        byte[] t = new byte[4096];
        int currentA1 = stateA;
        int i = ((currentA1 | 0x50) << 1) - (currentA1 ^ 0x50) - 1;
        stateB = i % 128;
        int i1 = i % 2;
        while ((digestInputStream.read(t) == -1 ? 9 : 78) != 9) {}
        int currentB1 = stateB;
        int i2 = currentB1 & 0x65;
        int i3 = (currentB1 ^ 0x65 | i2) << 1;
        int i4 = -((currentB1 | 0x65) & ~i2);
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        stateA = i5 % 128;
        int i6 = i5 % 2;
        digestInputStream.close();
        byte[] digestBytes = digest.digest();
        int currentA2 = stateA;
        int i7 = currentA2 & 0x7b;
        int i8 = (currentA2 ^ 0x7b | i7) << 1;
        int i9 = -((currentA2 | 0x7b) & ~i7);
        int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
        stateB = i10 % 128;
        int i11 = i10 % 2;
        return digestBytes;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
