/*
 * Static front end over one shared HexCodecImpl: each call writes into a fresh in-memory stream
 * and returns its bytes. Any codec exception becomes an unchecked HexDecodeException or
 * HexEncodeException carrying the original as its cause.
 */
package hex;

import java.io.ByteArrayOutputStream;

public abstract class Hex {
   private static final HexCodec codec = new HexCodecImpl();

   public static byte[] decode(String data) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      try {
         codec.decode(data, out);
      } catch (Exception e) {
         throw new HexDecodeException("exception decoding Hex string: " + e.getMessage(), e);
      }

      return out.toByteArray();
   }

   public static byte[] encode(byte[] data) {
      // data must not be null, since its length is read before the try block that wraps errors.
      return encodeRange(data, 0, data.length);
   }

   public static byte[] encodeRange(byte[] data, int offset, int length) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      try {
         codec.encode(data, offset, length, out);
      } catch (Exception e) {
         throw new HexEncodeException("exception encoding Hex string: " + e.getMessage(), e);
      }

      return out.toByteArray();
   }
}
