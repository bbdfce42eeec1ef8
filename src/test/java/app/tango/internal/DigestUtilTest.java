package app.tango.internal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DigestUtilTest {

    @Test
    public void sha256OfAbcInHexIsTheFips180Vector() {
        // the strings are hashed one after another in the set's order
        byte[] digest = DigestUtil.hash(() -> sha256(), new LinkedHashSet<>(Arrays.asList("ab", "c")));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HexEncoder.toHexString(digest));
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
