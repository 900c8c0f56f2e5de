/*
 * Encrypts bytes with an RSA public key given as Base64 text.
 */
package org.core.app.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {
    private RsaUtils() {}

    /**
     * Encrypts data with the Base64 X.509 RSA public key; empty bytes when that fails.
     */
    public static byte[] encrypt(String key, byte[] data) {
        try {
            // The text is Base64-decoded, wrapped as an X.509 key spec and turned into a PublicKey
            // by an RSA KeyFactory.
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding limits data to the key size in bytes minus 11; longer input
            // fails in doFinal and lands in the catch.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
