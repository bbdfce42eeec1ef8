package app.tango.o;

import app.tango.security.ByteHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MacStateTest {

    @Test
    public void poly1305TagOfRfc7539Section252() throws Exception {
        byte[] key = HexFormat.of().parseHex("85d6be7857556d337f4452fe42d506a80103808afb0db2fd4abff6af4149f51b");
        byte[] message = "Cryptographic Forum Research Group".getBytes(StandardCharsets.US_ASCII);
        byte[] padded = new byte[message.length + 3];
        System.arraycopy(message, 0, padded, 3, message.length);
        MacState mac = new MacState();
        mac.setKey(new ByteHolder(key));
        mac.update(padded, 3, message.length);
        byte[] tag = new byte[20];
        assertEquals(16, mac.finish(tag, 2));
        assertArrayEquals(HexFormat.of().parseHex("a8061dc1305136c6c22b8baf0c0127a9"), Arrays.copyOfRange(tag, 2, 18));
    }
}
