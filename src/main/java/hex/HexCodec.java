/*
 * Contract for streaming hex conversion: decode turns text into bytes and encode turns a byte
 * range into text, each writing to an OutputStream.
 */
package hex;

import java.io.IOException;
import java.io.OutputStream;

public interface HexCodec {
   int decode(String data, OutputStream out) throws IOException;

   int encode(byte[] data, int offset, int length, OutputStream out) throws IOException;
}
