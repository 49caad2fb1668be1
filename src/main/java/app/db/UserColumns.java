/*
 * Holds the column names used to project user rows from the database.
 */
package app.db;

public abstract class UserColumns {

        public static final String [] userColumns = new String[]{
        "id",
        "email",
        "name",
        "created_at",
        "updated_at"
    };
}
