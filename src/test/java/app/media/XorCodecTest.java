/*
 * Checks XorCodec in both directions. A JSON body encoded with a key decodes back to the same
 * bytes, and Base64 data without the frame around its payload makes decodeXor give null.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request and response bodies travel as Base64('s' + xor(json, key) + 'e'). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XorCodecTest {

    @Test
    public void encodedBodyDecodesToTheSameJson() {
        byte[] json = "{\"phone\":\"13800000000\",\"code\":\"1234\"}".getBytes(StandardCharsets.UTF_8);
        byte[] encoded = XorCodec.encodeXor(json, "key");
        assertArrayEquals(json, XorCodec.decodeXor(encoded, "key"));
    }

    @Test
    public void bodyWithoutTheFrameIsRefused() {
        // Valid Base64 whose content is only "xyz", without the frame markers at either end.
        byte[] unframed = Base64.encode("xyz".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        assertNull(XorCodec.decodeXor(unframed, "key"));
    }
}
