/*
 * Validates AES key lengths, which are given in bytes.
 */
package crypto.aes;

import java.security.InvalidAlgorithmParameterException;

public final class KeyChecks {

    private KeyChecks() {
    }

    /** Accepts 128-bit and 256-bit AES keys only. */
    public static void checkKeySize(int size) throws InvalidAlgorithmParameterException {
        // The size is checked in bytes but reported in bits: 24 bytes fails with "invalid key size
        // 192".
        if (size != 16 && size != 32) {
            throw new InvalidAlgorithmParameterException(String.format("invalid key size %d; only 128-bit and 256-bit AES keys are supported", size * 8));
        }
    }
}
