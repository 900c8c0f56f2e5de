package analytics.config;

import org.quaroro.request.KeyPack;

/**
 * The bundled RSA-2048 public key (Base64 X.509) that wraps each upload's AES key.
 */
public final class Keys {
    private Keys() {}

    /**
     * Changing this key needs the server to hold the matching private key, or it cannot unwrap
     * uploaded AES keys.
     */
    public static final KeyPack PUBLIC_KEY = new KeyPack(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr5AtgubE4bzjDFTOBPOWl3BBIEyWED+cXrEQS6DcTYmYQtIzg0E9Sp9kxi/sdCejOgt+SV91t9lsWcPcruR2tEyZqYBTLxGQGPtaoodfV/gLVimFhNFKiSsugSadDjozawHKcCdET4ccSq77Dg6ogM9NwzZigEDXvA1rQpg0eX9BsCFFTFAWAq8CjC4oywVi9Q9v3dVohNR6rBVF3r+Y031UZ0lbWFBNM3mRbwjtXBcsaRRqzLOK8a+Sn1PwDcxK4XqW/PKhgE3Oac+CJVLo8+N5KkySSFreNKzjupgSz8yegwf6junaXLHv/b4Q47hKCQNU5YWi+Ux6spLXB6Q4LwIDAQAB", 1);
}
