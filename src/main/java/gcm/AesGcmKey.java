/*
 * Checks the raw key's length with KeyChecks, wraps the key as an AES SecretKeySpec, and offers a
 * helper that builds GCM parameters for a given IV.
 */
package gcm;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.aes.KeyChecks;

import support.CipherThreadLocal;

/** An AES-GCM key; its ciphertexts carry their 12-byte IV in front (prependIv). */
public final class AesGcmKey {

    /**
     * Static, so every key shares this one holder.
     */
    public static final CipherThreadLocal cipherHolder = new CipherThreadLocal(2);

    public final SecretKeySpec key;

    public final boolean prependIv;

    public AesGcmKey(byte[] key) throws GeneralSecurityException {
        // Throws before anything is stored when KeyChecks rejects the length.
        KeyChecks.checkKeySize(key.length);
        this.key = new SecretKeySpec(key, "AES");
        this.prependIv = true;
    }

    /** A 128-bit tag over the given IV. */
    public static AlgorithmParameterSpec newGcmParameterSpec(byte[] iv) {
        // Takes the whole iv array from offset 0, so a 12-byte IV gives a 12-byte nonce.
        return new GCMParameterSpec(128, iv, 0, iv.length);
    }
}
