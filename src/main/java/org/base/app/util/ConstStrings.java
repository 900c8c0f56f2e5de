package org.base.app.util;

import java.nio.charset.StandardCharsets;

/**
 * Decoding always uses UTF-8, whatever the platform default charset is.
 */
public class ConstStrings {

    /** The bytes as UTF-8 text. */
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
