/*
 * Returns the MD5 digest of a byte array as upper-case hexadecimal, which is 32 characters for the
 * 16-byte digest.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {

  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  public static String toHexMd5(byte[] data) {
    byte[] md5 = md5Digest(data);

    StringBuilder ret = new StringBuilder(md5.length * 3);
    for (byte b : md5) {
      // Masking with 0xff turns a negative byte into the range 0–255. For example, -1 becomes 255,
      // which gives the digits f and f, later upper-cased to "FF".
      int i = b & 0xff;
      ret.append(HEX_DIGITS[i >> 4]);
      ret.append(HEX_DIGITS[i & 0xf]);
    }
    return ret.toString().toUpperCase();
  }

  private static byte[] md5Digest(byte[] data) {
    byte[] digest = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(data);
      digest = md.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return digest;
  }
}
