package provider;

/**
 * Small helpers of the library copies: the FIPS gate of the crypto ciphers and the message joins of
 * the parcel readers. (Not the app's database: that is database.DatabaseProvider.)
 */
public final class DatabaseProvider {

    /** Set when only FIPS-validated crypto may run; this build has no BoringCrypto module. */
    public static boolean fipsOnly = false;

    private DatabaseProvider() {
    }

    /**
     * Whether an algorithm of the given FIPS class may run: 1 an algorithm outside FIPS, 2 one that
     * needs the BoringCrypto module. Outside FIPS-only mode both may; in it neither can here.
     */
    public static boolean isModuleAvailable(int fipsClass) {
        return !fipsOnly;
    }

    public static String concat(String message, int value) {
        return message + value;
    }
}
