/*
 * Decodes Base64 text into bytes through one shared Decoder instance, which getUrlDecoder returns.
 * Static lookup tables map each byte value to its 6-bit value, to -1 for bytes outside the
 * alphabet and to -2 for '='. decode reads only table fromBase64URL. It sizes the output from the input length
 * and any trailing padding, decodes whole 4-byte units in a fast loop, and then falls back to
 * byte-at-a-time decoding for the tail or after any non-alphabet byte.
 */
package j$.util;

import j$.time.g;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Base64 {

   /**
    * Returns a {@link Base64.Decoder} that decodes using the
    * URL and Filename safe type base64 alphabet.
    *
    * @return  A Base64.Decoder.
    */
   public static Decoder getUrlDecoder() {
       return Decoder.RFC4648_URLSAFE;
   }

   /**
    * Decoder for byte data in the Base64 encoding scheme.
    *
    * <p>Passing a {@code null} argument to a method of this class
    * will cause a {@link NullPointerException NullPointerException}
    * to be thrown.
    */
   public static class Decoder {

       /**
        * Both tables have 256 entries, so any unsigned byte value can index them directly. fromBase64
        * is filled from the 64 entries of a.a, and fromBase64URL from the 64 entries of a.b.
        */
       public final static int[] fromBase64 = new int[256];
       public final static int[] fromBase64URL = new int[256];
       static {
         Arrays.fill(fromBase64, -1);
         for (int i = 0; i < 64; i++)
           fromBase64[a.a[i]] = i;
         fromBase64['='] = -2; // marks padding.

         Arrays.fill(fromBase64URL, -1);
         for (int i = 0; i < 64; i++)
           fromBase64URL[a.b[i]] = i;
         fromBase64URL['='] = -2; // marks padding.
       }

       /**
        * Decodes all bytes from the input string using the {@link
        * Base64 Base64} encoding scheme, writing the results into a
        * newly-allocated output byte array. The returned byte array is of
        * the length of the resulting bytes.
        *
        * @param   s
        *          the string to decode
        *
        * @return  A newly-allocated byte array containing the decoded bytes.
        *
        * @throws  IllegalArgumentException
        *          if {@code s} is not in valid Base64 scheme
        */
       public byte[] decode(String s) {
           byte[] src = s.getBytes(StandardCharsets.ISO_8859_1);
           int srclen = src.length;
           if (srclen == 0)
               return new byte[0];
           if (srclen < 2)
               throw new IllegalArgumentException(
                   "Input byte[] should at least have 2 bytes for base64 bytes");

           // Counts padding from the trailing '=' characters (one or two). Without '=', an
           // unpadded length that is not a multiple of 4 counts the missing characters instead:
           // for example, length 6 gives mod 2 and so 2 paddings.
           int paddings = 0;
           if(src[srclen-1] == '=') {
               paddings++;
               if(src[srclen-2] == '=')
                   paddings++;
           } else {
               int mod = srclen & 0x3;
               if (mod != 0)
                   paddings = 4 - mod;
           }

           // Rounds the length up to whole units of four characters, three bytes each, then
           // subtracts padding. Length 8 ending in two '=' gives 3*2-2 = 4, and unpadded length 6
           // gives 3*((6+3)/4)-2 = 4 as well.
           byte[] dst = new byte[3*((srclen+3)/4) - paddings];

           int dp = 0;
           int bits = 0, bitsLength = 18;
           int b;
           int[] base64 = fromBase64URL;
           int sp = 0;
           while (sp < srclen) {
               // The fast loop starts only on a unit boundary (bitsLength 18) with more than four
               // bytes left. frameEnd rounds the remaining count down to a multiple of 4: for
               // example, 10 bytes left from position 0 gives frameEnd 8.
               if(bitsLength == 18 && sp + 4 < srclen) {
                   // decode whole 4-byte units as long as they hold only alphabet bytes
                   int frameEnd = sp + ((srclen-sp)&~3);
                   while (sp < frameEnd) {
                       int b1 = base64[src[sp]&0xff];
                       int b2 = base64[src[sp+1]&0xff];
                       int b3 = base64[src[sp+2]&0xff];
                       int b4 = base64[src[sp+3]&0xff];
                       // OR-ing the four values gives a negative result if any of them is -1 or
                       // -2. The loop then stops at the first unit holding padding or a foreign
                       // byte, with sp still at that unit's start for the slow path.
                       if ((b1 | b2 | b3 | b4) < 0)
                           break;
                       int frame = b1 << 18 | b2 << 12 | b3 << 6 | b4;
                       dst[dp++] = (byte)(frame >> 16);
                       dst[dp++] = (byte)(frame >> 8);
                       dst[dp++] = (byte)frame;
                       sp += 4;
                   }
                   if(sp >= srclen)
                       break;
               }

               // In the slow path each value is shifted into bits at bitsLength 18, 12, 6 and then
               // 0. Once bitsLength drops below zero, the 24 collected bits are written as three
               // bytes.
               b = src[sp++] & 0xff;
               if ((b = base64[b]) < 0) {
                   if (b == -2) {         // padding byte '='
                       // '=' is accepted after two characters (bitsLength 6), where a second '='
                       // must follow, or after three characters (bitsLength 0). A '=' that opens a
                       // unit throws. A '=' after a single character breaks out and is rejected
                       // below by the bitsLength 12 case.
                       if (bitsLength == 6 && (sp == srclen || src[sp++] != '=') || bitsLength == 18) {
                           throw new IllegalArgumentException(
                                   "Input byte array has wrong 4-byte ending unit");
                       }
                       break;
                   }
                   // src[sp - 1] is not masked, so the message shows the offending byte in hex as
                   // a signed value.
                   throw new IllegalArgumentException(
                       "Illegal base64 character " +
                       Integer.toString(src[sp - 1], 16));
               }

               bits |= (b << bitsLength);
               bitsLength -= 6;

               if(bitsLength < 0) {
                 dst[dp++] = (byte)(bits >> 16);
                 dst[dp++] = (byte)(bits >> 8);
                 dst[dp++] = (byte)bits;

                 bitsLength = 18;
                 bits = 0;
               }
           }

           // Flushes a partial unit: two characters yield one byte, and three yield two. The low
           // bits left over are discarded.
           switch (bitsLength) {
             case 6:		// two characters in the last unit
               dst[dp++] = (byte) (bits >> 16);
           	   break;

           	   case 0:		// three characters in the last unit
           	       dst[dp++] = (byte) (bits >> 16);
           	       dst[dp++] = (byte) (bits>> 8);
           	       break;

             case 12:
               throw new IllegalArgumentException(
                 "Last unit does not have enough valid bits");
           }

           if(sp < srclen) {
               throw new IllegalArgumentException(g.j("Input byte array has incorrect ending byte at ", sp));
           }

           // Trims the array when fewer bytes were written than the length estimate allowed for.
           if (dst.length != dp) {
             return Arrays.copyOf(dst, dp);
           }
           return dst;
       }

       /* The URL-safe variant of the decoder */
       public final static Decoder RFC4648_URLSAFE = new Decoder();
   }
}
