/*
 * Encrypts and authenticates byte arrays with AES-GCM, using a fresh random 12-byte IV and a
 * 16-byte tag, through a Cipher shared per thread via AesGcmKey.cipherHolder. The key object
 * decides the layout. With prependIv set, the output is the IV followed by ciphertext and tag;
 * otherwise it is only ciphertext and tag. decrypt reads the IV from the first 12 bytes and must
 * be given the same associated data for the tag check to pass.
 */
package crypto.aes;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import provider.FipsUtil;

import aead.AeadCipher;

import gcm.AesGcmKey;

public final class AesGcmCipher implements AeadCipher {

    public final AesGcmKey gcm;

    public AesGcmCipher(byte[] key) throws GeneralSecurityException {
        if (!FipsUtil.isCompatible(2)) {
            throw new GeneralSecurityException("Can not use AES-GCM in FIPS-mode, as BoringCrypto module is not available.");
        }
        gcm = new AesGcmKey(key);
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] iv = RandomBytes.generate(12);
        AesGcmKey gcmKey = gcm;

        if (iv.length != 12) {
            throw new GeneralSecurityException("iv is wrong size");
        }
        // 2147483619 is Integer.MAX_VALUE minus 28, so adding the 12-byte IV and 16-byte tag below
        // cannot overflow an int.
        if (plaintext.length > 2147483619) {
            throw new GeneralSecurityException("plaintext too long");
        }
        // For a 5-byte plaintext this is 33 bytes with a prepended IV, or 21 without.
        byte[] output = new byte[gcmKey.prependIv
                ? plaintext.length + 12 + 16
                : plaintext.length + 16];

        if (gcmKey.prependIv) {
            System.arraycopy(iv, 0, output, 0, 12);
        }
        AlgorithmParameterSpec parameterSpec = AesGcmKey.newGcmParameterSpec(iv);
        ((Cipher) AesGcmKey.cipherHolder.get()).init(Cipher.ENCRYPT_MODE, gcmKey.key, parameterSpec);
        // Null and empty associated data are both treated as none.
        if (associatedData != null && associatedData.length != 0) {
            ((Cipher) AesGcmKey.cipherHolder.get()).updateAAD(associatedData);
        }
        int written = ((Cipher) AesGcmKey.cipherHolder.get()).doFinal(
                plaintext, 0, plaintext.length, output, gcmKey.prependIv ? 12 : 0);
        // The Cipher writes ciphertext and tag in one call, so a count other than length plus 16
        // means the tag came out short.
        if (written != plaintext.length + 16) {
            int tagSize = written - plaintext.length;
            throw new GeneralSecurityException(
                    String.format("encryption failed; GCM tag must be %s bytes, but got only %s bytes", 16, tagSize));
        }
        return output;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // A ciphertext shorter than 12 bytes is padded with zeros here, then rejected by the
        // length check below.
        byte[] iv = Arrays.copyOf(ciphertext, 12);
        AesGcmKey gcmKey = gcm;
        if (iv.length != 12) {
            throw new GeneralSecurityException("iv is wrong size");
        }
        if (ciphertext.length < (gcmKey.prependIv ? 12 + 16 : 16)) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        if (gcmKey.prependIv && !ByteBuffer.wrap(iv).equals(
                ByteBuffer.wrap(ciphertext, 0, 12))) {

            throw new GeneralSecurityException("iv does not match prepended iv");
        }
        AlgorithmParameterSpec parameterSpec = AesGcmKey.newGcmParameterSpec(iv);
        ((Cipher) AesGcmKey.cipherHolder.get()).init(Cipher.DECRYPT_MODE, gcmKey.key, parameterSpec);
        if (associatedData != null && associatedData.length != 0) {
            ((Cipher) AesGcmKey.cipherHolder.get()).updateAAD(associatedData);
        }
        // doFinal checks the tag over the bytes after the IV and throws if it, or the associated
        // data, does not match.
        return ((Cipher) AesGcmKey.cipherHolder.get()).doFinal(ciphertext,
                gcmKey.prependIv ? 12 : 0,
                gcmKey.prependIv ? ciphertext.length - 12 : ciphertext.length);
    }
}
