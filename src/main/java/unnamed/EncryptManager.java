package unnamed;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * Turns a device id into the signature the attribution server compares (its MD5, in hex).
 */
public class EncryptManager {

    private static final EncryptManager INSTANCE = new EncryptManager();

    public static EncryptManager getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        // EncryptUtils gives the 16-byte digest as 32 hex characters.
        return EncryptUtils.encryptMD5ToString(text);
    }
}
