/*
 * Turns bytes into their MD5 digest as text, through the single shared INSTANCE.
 */
package lib.app.common.request.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the request mac: the lowercase hex MD5 of the bytes.
 */
public final class Encryptor {
    public static final Encryptor INSTANCE = new Encryptor();

    private Encryptor() {
    }

    public final String encrypt(byte[] data) {
        try {
            // Signum 1 makes BigInteger read the digest as non-negative, and %032x pads with
            // leading zeros, so a digest starting with byte 0x0a keeps its leading "0".
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
