package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text as Base64 (UTF-8, no line breaks).
 */
public class EncodeUtils {

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line. A null text throws.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
