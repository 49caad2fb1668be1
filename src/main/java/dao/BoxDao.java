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
}
