/*
 * Holds the column names used to project map point rows from the database.
 */
package app.db;

public abstract class MapPointColumns {

        public static final String [] mapPointColumns = new String[]{
        "id",
        "x",
        "y",
        "box_id",
        "plant_code",
        "is_plant",
        "delete_date"
    };
}
