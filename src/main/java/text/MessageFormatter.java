/*
 * One static method that joins its arguments in the order given.
 */
package text;

/**
 * Joins the parts of a message or an SQL condition into one string.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /**
     * Each part goes through StringBuilder.append(Object), so a null part becomes "null". For
     * example, concat("id = ", 5) gives "id = 5".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
