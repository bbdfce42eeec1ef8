package androidx.work.impl.utils;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class NetworkApi23OutlineTest {

    @Test
    public void outlinesCallThePlatform() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        ColorSpace srgb = ColorSpace.get(ColorSpace.Named.SRGB);
        NetworkApi23$$ExternalSyntheticApiModelOutline0.m(options, srgb);
        assertSame(srgb, options.inPreferredColorSpace);

        Uri uri = Uri.parse("content://media/external");
        assertEquals(uri, NetworkApi23$$ExternalSyntheticApiModelOutline0.m(uri, 1).getUri());
        assertThrows(NullPointerException.class, () -> NetworkApi23$$ExternalSyntheticApiModelOutline0.m(null, 1));
    }
}
