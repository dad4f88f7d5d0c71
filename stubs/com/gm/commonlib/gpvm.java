/*
 * Stand-in for the game SDK's native request signing (library "native-gamesdk"): the hex MD5 of the body's first
 * length characters, which the stand-in server checks. On this host LoginManager's System.loadLibrary is a no-op
 * (Robolectric's interceptor, reaching LoginManager through robolectric.properties' instrumentedPackages).
 */
package com.gm.commonlib;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class gpvm {

    public static String stringFromJNI(String body, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(body.substring(0, length).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
