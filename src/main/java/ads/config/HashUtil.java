/*
 * Hashes a name to a stable file name: the MD5 of its UTF-8 bytes, as lowercase hex.
 */
package ads.config;

import java.security.MessageDigest;

/**
 * Turns a name (an image, icon or apk name) into the file name it is stored under.
 */
public class HashUtil {
    public static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking and %02x give two digits per byte, so byte 0x0a becomes "0a" and the
                // result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the decimal String.hashCode is used instead, which gives a
            // different and shorter name.
            return String.valueOf(key.hashCode());
        }
    }
}
