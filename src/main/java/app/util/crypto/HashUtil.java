/*
 * Computes MD5 digests of strings and renders bytes as lowercase hex. md5 hashes the UTF-8 bytes
 * and returns 32 hex characters, or null for null input or a failed lookup.
 */
package app.util.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5(String str) {
        if ( str == null ) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("utf-8"));
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String toHex(byte hash[]) {
        char buf[] = new char[hash.length * 2];
        int i = 0;
        for (byte b : hash) {
            // The byte is sign-extended to int, but masking after the shift keeps only the high
            // nibble, so byte 0xAB yields "a" here and "b" on the next line.
            buf[i++] = HEX_DIGITS[b >>> 4 & 0xf];
            buf[i++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }
}
