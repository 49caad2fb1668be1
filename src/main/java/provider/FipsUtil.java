/*
 * Holds one static switch that each cipher consults before it runs.
 */
package provider;

/**
 * The FIPS gate of the crypto ciphers.
 */
public final class FipsUtil {

    /** Set when only FIPS-validated crypto may run; this build has no BoringCrypto module. */
    public static boolean fipsOnly = false;

    private FipsUtil() {
    }

    /**
     * Whether an algorithm of the given FIPS class may run: 1 an algorithm outside FIPS, 2 one that
     * needs the BoringCrypto module. Outside FIPS-only mode both may; in it neither can here.
     */
    public static boolean isCompatible(int fipsClass) {
        // The result depends only on fipsOnly, so both FIPS classes always get the same answer.
        return !fipsOnly;
    }
}
