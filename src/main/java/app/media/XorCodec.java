/*
 * Encodes bytes by XOR-ing each one with the key's characters in turn, wrapping the result in
 * frame bytes and returning the Base64 text as bytes; decodeXor checks the frame and reverses the
 * XOR. A byte whose XOR would be zero is kept as it is, and both directions apply this rule, so a
 * round trip still matches.
 */
package app.media;

import android.util.Base64;
import android.util.Log;

public abstract class XorCodec {
    public static byte[] decodeXor(final byte[] data, final String key) {
        final char[] keyArr = key.toCharArray();
        if (data == null || data.length == 0) {
            return null;
        }
        final byte[] base64DecodeData = Base64.decode(data, Base64.DEFAULT);
        // the XOR-ed payload is framed by an 's' byte before and an 'e' byte after it
        if (base64DecodeData[0] != 's' || base64DecodeData[base64DecodeData.length - 1] != 'e') {
            return null;
        }
        // Drops the two frame bytes, so the two-byte input "se" yields an empty array.
        final int dataLen = base64DecodeData.length - 2;
        final byte[] decodeData = new byte[dataLen];
        for (int i = 0; i < dataLen; i++) {
            try {
                final int dataIndex = i + 1;
                final byte originalData = base64DecodeData[dataIndex];
                // Only the low eight bits of each key char count after the cast. For example, key
                // char 'k' and stored byte 'k' give 0, so 'k' is returned unchanged.
                byte encodeData = (byte) (keyArr[i % keyArr.length] ^ originalData);
                if (encodeData == 0) {
                    encodeData = originalData;
                }
                decodeData[i] = encodeData;
            } catch (final Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return decodeData;
    }

    public static byte[] encodeXor(final byte[] data, final String key) {
        final char[] keyArr = key.toCharArray();
        Log.i("key", "length=" + keyArr.length);
        if (data == null || data.length == 0) {
            return null;
        }
        final int dataLen = data.length;
        final byte[] encodeData = new byte[dataLen + 2];
        try {
            encodeData[0] = 's';
            for (int i = 0; i < dataLen; i++) {
                byte originalData = data[i];
                byte result = (byte) (keyArr[i % keyArr.length] ^ originalData);
                if (result == 0) {
                    result = originalData;
                }
                encodeData[i + 1] = result;
            }
            encodeData[dataLen + 1] = 'e';
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // DEFAULT flags wrap the Base64 text in lines, and decoding with DEFAULT accepts them.
        return Base64.encodeToString(encodeData, Base64.DEFAULT).getBytes();
    }
}
