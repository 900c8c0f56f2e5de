/*
 * Makes random AES keys from one SecureRandom shared by all calls.
 */
package org.core.app.util;

import java.security.SecureRandom;

public final class AesKeys {
    private static final SecureRandom random = new SecureRandom();

    private AesKeys() {}

    /** A fresh 128-bit AES key. */
    public static byte[] generate() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }
}
