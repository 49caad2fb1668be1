/*
 * Each thread builds its own Cipher on its first get, because one Cipher instance cannot be used
 * by several threads at once.
 */
package support;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** One Cipher per thread: kind 2 AES-GCM, kind 3 AES-CTR, both without padding. */
public final class CipherThreadLocal extends ThreadLocal<Cipher> {

    public final int kind;

    public CipherThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Cipher initialValue() {
        try {
            // Any kind other than 3 gets GCM. A missing algorithm is rethrown as an unchecked
            // IllegalStateException.
            return Cipher.getInstance(kind == 3 ? "AES/CTR/NoPadding" : "AES/GCM/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
