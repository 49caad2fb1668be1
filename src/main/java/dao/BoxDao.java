package dao;

/**
 * Static helpers over the box tables, files and navigation shared by the screens.
 */
public final class BoxDao {

    private BoxDao() {
    }

    /** Quotes a value as an SQL string literal, doubling embedded quotes. */
    public static String sqlString(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public static String quote(String value) {
        return sqlString(value);
    }

    public static String quoteValue(String value) {
        return sqlString(value);
    }

    // ---- issue 3 (start, home) ----

    // ---- issue 4 (login) ----

    // ---- issue 5 (browsing) ----

    // ---- issue 6 (boxes, photos) ----

    // ---- issue 7 (box form) ----

    // ---- issue 8 (sync) ----

    // ---- issue 9 (map) ----

    // ---- issue 11 (push) ----
}
