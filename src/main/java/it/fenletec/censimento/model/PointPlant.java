/*
 * Describes one plant belonging to a point, both as read from JSON by Gson and as stored in the
 * points_plants SQLite table. point_id ties each plant to its Point, whose plants list carries
 * these objects in the JSON; in the database that column is the only link. The accessors are
 * plain. The nested entry class holds the column names, the CREATE statement and an ALTER
 * statement that adds accessibility_code to a table created without it.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public final class PointPlant {

    @SerializedName("id")
    private int id;

    /**
     * Holds the id of the owning point. It is stored as a plain INTEGER with no foreign key, so
     * the database does not check that the point exists.
     */
    @SerializedName("point_id")
    private int point_id;

    @SerializedName("plant_code")
    private String plant_code;

    @SerializedName("serial_number")
    private String serial_number;

    @SerializedName("contract")
    private String contract;

    @SerializedName("customer_name")
    private String customer_name;

    @SerializedName("customer_phone")
    private String customer_phone;

    /**
     * The second phone number is kept in its own column rather than in a list.
     */
    @SerializedName("customer_phone_2")
    private String customer_phone_2;

    @SerializedName("notes")
    private String notes;

    /**
     * Coordinates are kept as strings, both here and in TEXT columns, so this class does no
     * numeric parsing or range check. An empty or malformed value passes through unchanged.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * Read from JSON like the other fields; in an existing table this column comes from
     * SQL_ADD_COLUMN_ACCESSIBILITY_CODE.
     */
    @SerializedName("accessibility_code")
    private String accessibility_code;

    public String getAccessibility_code() {
        return accessibility_code;
    }

    public String getContract() {
        return contract;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCustomer_phone_2() {
        return customer_phone_2;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNotes() {
        return notes;
    }

    public String getPlant_code() {
        return plant_code;
    }

    public int getPoint_id() {
        return point_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setAccessibility_code(String accessibility_code) {
        this.accessibility_code = accessibility_code;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public void setCustomer_phone_2(String customer_phone_2) {
        this.customer_phone_2 = customer_phone_2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlant_code(String plant_code) {
        this.plant_code = plant_code;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Column names for points_plants. BaseColumns adds _ID and _COUNT, but the table keys its rows
     * on its own id column.
     */
    public static class PointPlantsEntry implements BaseColumns {
        public static final String TABLE_NAME = "points_plants";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_POINT_ID = "point_id";
        public static final String COLUMN_PLANT_CODE = "plant_code";
        public static final String COLUMN_SERIAL_NUMBER = "serial_number";
        public static final String COLUMN_CONTRACT = "contract";
        public static final String COLUMN_CUSTOMER_NAME = "customer_name";
        public static final String COLUMN_CUSTOMER_PHONE = "customer_phone";
        public static final String COLUMN_CUSTOMER_PHONE_2 = "customer_phone_2";
        public static final String COLUMN_NOTES = "notes";

        public static final String COLUMN_LATITUDE = "latitude";

        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_ACCESSIBILITY_CODE = "accessibility_code";

        /**
         * The column order differs from the field order, because accessibility_code comes before
         * longitude. Code that reads or writes by column name is unaffected, but anything that
         * relies on column positions must follow this order.
         */
        public static final String SQL_CREATE_POINT_PLANTS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_POINT_ID + " INTEGER" + "," +
                COLUMN_PLANT_CODE + " TEXT" + "," +
                COLUMN_SERIAL_NUMBER + " TEXT" + "," +
                COLUMN_CONTRACT + " TEXT" + "," +
                COLUMN_CUSTOMER_NAME + " TEXT" + "," +
                COLUMN_CUSTOMER_PHONE + " TEXT" + "," +
                COLUMN_CUSTOMER_PHONE_2 + " TEXT" + "," +
                COLUMN_NOTES + " TEXT" + "," +
                COLUMN_LATITUDE + " TEXT" + "," +
                COLUMN_ACCESSIBILITY_CODE + " TEXT" + "," +
                COLUMN_LONGITUDE + " TEXT)";

        /**
         * This statement is needed because CREATE TABLE IF NOT EXISTS skips a table that already
         * exists, so such a table never gains the column that way. SQLite rejects ADD for a column
         * that is already present, so this must run only on a table that lacks it.
         */
        public static final String SQL_ADD_COLUMN_ACCESSIBILITY_CODE = "ALTER TABLE " + TABLE_NAME + " ADD "
                + COLUMN_ACCESSIBILITY_CODE + " TEXT";


    }
}
