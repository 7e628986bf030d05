/*
 * Converts between bytes and hex text using two tables built once in the constructor: digits maps
 * a value from 0 to 15 to its output byte, and lookup maps a character code below 128 back to that
 * value, or to -1. encode emits two digits per byte, high half first; decode skips whitespace,
 * pairs up characters and rebuilds each byte from their two values.
 */
package hex;

import java.io.IOException;
import java.io.OutputStream;

public class HexCodecImpl implements HexCodec {
   protected final byte[] digits;
   protected final byte[] lookup;

   public HexCodecImpl() {
      byte[] hexDigits = new byte[]{(byte)48, (byte)49, (byte)50, (byte)51, (byte)52, (byte)53, (byte)54, (byte)55, (byte)56, (byte)57, (byte)97, (byte)98, (byte)99, (byte)100, (byte)101, (byte)102};
      this.digits = hexDigits;
      this.lookup = new byte[128];
      this.initTable();
   }

   private static boolean isWhitespace(char c) {
      boolean result;
      if (c != '\n' && c != '\r' && c != '\t' && c != ' ') {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   protected void initTable() {
      int i = 0;

      int j;
      // Every entry starts at -1, so characters that are not digits decode to a negative value.
      for(j = 0; j < this.lookup.length; ++j) {
         this.lookup[j] = -1;
      }

      while(i < this.digits.length) {
         // Each digit's byte becomes an index whose entry is its position, 0 to 15, making lookup
         // the inverse of digits.
         this.lookup[this.digits[i]] = (byte)i;
         ++i;
      }

      // upper-case letters map to the same values as lower-case ones
      byte[] table = this.lookup;
      table[65] = this.lookup[97];
      table[66] = table[98];
      table[67] = table[99];
      table[68] = table[100];
      table[69] = table[101];
      table[70] = table[102];
   }

   public int decode(String data, OutputStream out) throws IOException {
      int end = data.length();

      // Trailing whitespace is trimmed first so the main loop never starts a pair on it.
      while(end > 0 && isWhitespace(data.charAt(end - 1))) {
         --end;
      }

      int pos = 0;
      int count = 0;

      while(pos < end) {
         while(pos < end && isWhitespace(data.charAt(pos))) {
            ++pos;
         }

         byte high = this.lookup[data.charAt(pos)];

         byte low;
         for(pos += 1; pos < end && isWhitespace(data.charAt(pos)); ++pos) {
         }

         low = this.lookup[data.charAt(pos)];
         byte combined = (byte)(high | low);
         // Valid values are 0 to 15, so the OR is negative exactly when either side was -1, which
         // rejects the pair.
         if(combined < 0) {
            throw new IOException("invalid characters encountered in Hex string");
         }

         // The first value is the high half: values 10 and 3 give 10<<4 | 3 = 163.
         out.write(low | high << 4);
         pos += 1;
         ++count;
      }

      return count;
   }

   public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
      for(int i = offset; i < offset + length; ++i) {
         int value = data[i] & 255;
         // Byte 163 splits into 163>>>4 = 10 and 163&15 = 3, each written as one digit byte.
         out.write(this.digits[value >>> 4]);
         out.write(this.digits[value & 15]);
      }

      // Two output bytes per input byte, so a length of 4 reports 8.
      return length * 2;
   }
}
