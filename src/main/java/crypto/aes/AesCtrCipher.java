/*
 * Runs AES counter-mode encryption or decryption over byte ranges, using a Cipher taken from a
 * per-thread holder. The constructor rejects the key unless FipsUtil reports compatibility and the
 * key size passes its check. It then reads the block size from the thread's cipher to bound the IV
 * size. crypt re-initializes that cipher on every call, so calls share no stream state.
 */
package crypto.aes;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import provider.FipsUtil;

import support.CipherThreadLocal;

public final class AesCtrCipher implements StreamCipher {

    public final SecretKeySpec keySpec;
    public final int ivSize;
    public final int blockSize;

    public static final CipherThreadLocal cipherThreadLocal = new CipherThreadLocal(3);

    public AesCtrCipher(int ivSize, byte[] key) throws GeneralSecurityException {
        if (!FipsUtil.isCompatible(2)) {
            throw new GeneralSecurityException("Can not use AES-CTR in FIPS-mode, as BoringCrypto module is not available.");
        }
        KeyChecks.checkKeySize(key.length);
        keySpec = new SecretKeySpec(key, "AES");
        blockSize = ((Cipher) cipherThreadLocal.get()).getBlockSize();

        // With a 16-byte block, only IV sizes 12 through 16 are accepted.
        if (ivSize < 12 || ivSize > blockSize) {
            throw new GeneralSecurityException("invalid IV size");
        }
        this.ivSize = ivSize;
    }

    public final void crypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset, byte[] iv, boolean encrypt) throws GeneralSecurityException {
        Cipher cipher = (Cipher) cipherThreadLocal.get();
        // Only ivSize bytes are copied, so for a 12-byte IV in a 16-byte block the last 4 bytes
        // stay zero.
        byte[] fullIv = new byte[blockSize];
        System.arraycopy(iv, 0, fullIv, 0, ivSize);
        IvParameterSpec fullIvParameterSpec = new IvParameterSpec(fullIv);
        if (encrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, fullIvParameterSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, fullIvParameterSpec);
        }

        // Counter-mode output is as long as its input, so any other count is treated as failure.
        if (cipher.doFinal(in, inOffset, inLength, out, outOffset) != inLength) {
            throw new GeneralSecurityException("stored output's length does not match input's length");
        }
    }
}
