/*
 * A single static call writes the key into LogKeys. Running it again for the same package yields
 * an equal key.
 */
package security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * Installs the log key: an AES-128 key derived from the app's package name (the first 16 bytes of
 * its SHA-256), so that the same key decrypts the log files of every run.
 */
public final class SecurityProvider {

  private SecurityProvider() {
  }

  /**
   * Must run before any log line is encrypted, because LogKeys.secretKey stays null until then. It
   * throws when the platform has no SHA-256.
   */
  public static void install(Context context) throws NoSuchAlgorithmException {
    byte[] digest = MessageDigest.getInstance("SHA-256")
        .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
    LogKeys.secretKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
  }
}
