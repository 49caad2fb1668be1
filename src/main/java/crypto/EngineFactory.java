/*
 * Puts creation of any JCA engine type behind one method keyed by algorithm name, so callers
 * handle a single NoSuchAlgorithmException.
 */
package crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Creates a JCA engine (Mac, KeyAgreement, ...) for an algorithm, from the given provider or the default ones.
 */
public interface EngineFactory {

  Object createEngine(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
