package org.quaroro.request;

/**
 * A public key (Base64 of an X.509 RSA key) and its version.
 */
public class KeyPack {
    public final String key;
    public final int version;

    public KeyPack(String key, int version) {
        this.key = key;
        this.version = version;
    }
}
