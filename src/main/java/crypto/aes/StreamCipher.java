/*
 * Defines one call for both directions; encrypt chooses the direction, and out must hold inLength
 * bytes starting at outOffset.
 */
package crypto.aes;

import java.security.GeneralSecurityException;

/** A cipher that turns inLength bytes of in into as many bytes of out under an IV. */
public interface StreamCipher {

    void crypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset, byte[] iv, boolean encrypt) throws GeneralSecurityException;
}
