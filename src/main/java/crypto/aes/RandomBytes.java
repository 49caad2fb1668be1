/*
 * Fills a new array from a SecureRandom kept per thread, so no two threads share an instance. A
 * size of 0 returns an empty array.
 */
package crypto.aes;

import java.security.SecureRandom;

public final class RandomBytes {

    private static final ThreadLocal<SecureRandom> RANDOM = ThreadLocal.withInitial(SecureRandom::new);

    private RandomBytes() {
    }

    public static byte[] generate(int size) {
        byte[] bytes = new byte[size];
        RANDOM.get().nextBytes(bytes);
        return bytes;
    }
}
