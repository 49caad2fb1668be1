/*
 * A single static field holds the key for every logger; it stays null until install runs.
 */
package security;

import javax.crypto.SecretKey;

/**
 * The AES key that encrypts the log lines (set by SecurityProvider.install).
 */
public final class LogKeys {

  public static SecretKey secretKey;

  private LogKeys() {
  }
}
