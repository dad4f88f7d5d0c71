package unnamed;

import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

/**
 * The report extra of a native data item: its JSON encrypted (AES) with a key derived from the item's group id.
 */
public class ReportExtHelper {

    /** The 16-character key of a seed: the first half of its MD5 in hex. */
    public static String deriveKey(String seed) {
        // The MD5 hex string has 32 characters; its first 16, as UTF-8 bytes, make a 16-byte
        // AES-128 key.
        return EncryptUtils.encryptMD5ToString(seed).substring(0, 16);
    }

    /** The text AES-encrypted with the seed's key, as Base64. */
    public static String encode(String text, String seed) {
        // ECB mode with PKCS5 padding takes no IV, hence the null. The Base64 bytes are returned
        // as a string.
        return new String(EncryptUtils.encryptAES2Base64(text.getBytes(StandardCharsets.UTF_8),
                deriveKey(seed).getBytes(StandardCharsets.UTF_8), "AES/ECB/PKCS5Padding", null), StandardCharsets.UTF_8);
    }
}
