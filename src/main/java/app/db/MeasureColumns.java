/*
 * Holds the column names for measure rows and their option rows, which point back to a measure
 * through measure_id.
 */
package app.db;

public abstract class MeasureColumns {

        public static final String [] measureColumns = new String[]{
        "id",
        "name",
        "grid_fill",
        "order_type",
        "type",
        "lookup_type_id"
    };

    public static final String [] measureOptionColumns = new String[]{
        "id",
        "option",
        "measure_id"
    };
}
