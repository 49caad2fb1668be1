/*
 * Holds one measure value attached to a box. Gson reads and writes it as JSON, and it is stored as
 * a row of the box_values table. The box_id, lookup_id and lookup_measure_id columns refer by
 * number to other records, and the value itself is kept as text.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class BoxValue {

    @SerializedName("id")
    private int id;

    @SerializedName("box_id")
    private int box_id;

    @SerializedName("lookup_id")
    private int lookup_id;

    /**
     * The field is named measure_id, but both the JSON key and the column are lookup_measure_id,
     * the same JSON key OptionMeasure uses for its measure link.
     */
    @SerializedName("lookup_measure_id")
    private int measure_id;

    /**
     * Stays a plain string both in JSON and in its TEXT column; this class neither parses nor
     * splits it.
     */
    @SerializedName("lookup_value_ids")
    private String lookup_value_ids;

    @SerializedName("lookup_value")
    private String lookup_value;

    /**
     * Arrives as "delete" in JSON and is stored in delete_date.
     */
    @SerializedName("delete")
    private String delete;

    public BoxValue() {
    }

    public int getBox_id() {
        return box_id;
    }

    public String getDelete() {
        return delete;
    }

    public int getId() {
        return id;
    }

    public int getLookup_id() {
        return lookup_id;
    }

    public String getLookup_value() {
        return lookup_value;
    }

    public String getLookup_value_ids() {
        return lookup_value_ids;
    }

    public int getMeasure_id() {
        return measure_id;
    }

    public void setBox_id(int box_id) {
        this.box_id = box_id;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLookup_id(int lookup_id) {
        this.lookup_id = lookup_id;
    }

    public void setLookup_value(String lookup_value) {
        this.lookup_value = lookup_value;
    }

    public void setLookup_value_ids(String lookup_value_ids) {
        this.lookup_value_ids = lookup_value_ids;
    }

    public void setMeasure_id(int measure_id) {
        this.measure_id = measure_id;
    }

    public static class BoxValueEntry implements BaseColumns {
        public static final String TABLE_NAME = "box_values";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_BOX_ID = "box_id";
        public static final String COLUMN_LOOKUP_ID = "lookup_id";
        public static final String COLUMN_MEASURE_ID = "lookup_measure_id";
        public static final String COLUMN_LOOKUP_VALUE_IDS = "lookup_value_ids";
        public static final String COLUMN_LOOKUP_VALUE = "lookup_value";
        public static final String COLUMN_DELETE = "delete_date";
        /**
         * The create statement already includes delete_date. SQL_ADD_COLUMN_DELETE only suits a
         * table created before that column existed, since SQLite refuses to add a column that is
         * already there.
         */
        public static final String SQL_CREATE_BOX_VALUES = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_BOX_ID + " INTEGER" + "," + COLUMN_LOOKUP_ID + " INTEGER" + "," + COLUMN_MEASURE_ID + " INTEGER" + "," + COLUMN_LOOKUP_VALUE_IDS + " TEXT" + "," + COLUMN_LOOKUP_VALUE + " TEXT" + "," + COLUMN_DELETE + " TEXT)";
        public static final String SQL_ADD_COLUMN_DELETE = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_DELETE + " TEXT";

    }
}
