/*
 * Models one box both as the JSON object Gson reads and writes and as a row of the local SQLite
 * table that BoxEntry describes. The scalar fields map to columns, while the measure, plant and
 * dynamic-photo lists travel only in JSON and have no column in that table. DynamicPhoto and
 * BoxValue rows carry their own box_id columns. The copy constructor copies the identity, position
 * and picture fields but not the child lists, the delete value or the sync state.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Box {

    @SerializedName("id")
    private int id;

    @SerializedName("code")
    private String code;

    @SerializedName("notes")
    private String notes;

    @SerializedName("roadmap_id")
    private int roadmap_id;

    @SerializedName("point_id")
    private int point_id;

    @SerializedName("user_id")
    private int user_id;

    @SerializedName("closed")
    private int closed;

    @SerializedName("opening_date")
    private String opening_date;

    @SerializedName("closing_date")
    private String closing_date;

    /**
     * Both picture strings start as an empty string rather than null, but the copy constructor and
     * the setters replace them with whatever they are given, null included.
     */
    @SerializedName("dynamic_picture")
    private String dynamic_picture = "";

    @SerializedName("dynamic_picture_box")
    private String dynamic_picture_box = "";

    @SerializedName("dynamic_picture_map")
    private List<DynamicPhoto> dynamic_picture_map;

    /**
     * The JSON key is dynamic_picture_box_map while the field is named dynamic_picture_map_box, so
     * JSON built or read elsewhere has to use the key, not the field name.
     */
    @SerializedName("dynamic_picture_box_map")
    private List<DynamicPhoto> dynamic_picture_map_box;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("measures")
    private List<BoxValue> boxValues;

    @SerializedName("plants")
    private List<BoxPlant> boxPlants;

    /**
     * Arrives as "delete" in JSON but is stored in the delete_date column.
     */
    @SerializedName("delete")
    private String delete;

    @SerializedName("sync")
    private int sync;

    /**
     * Clone the values of the box passed as parameter to this one
     */
    public Box(Box b) {
        // The two picture lists are assigned by reference, so the copy and the source share the
        // same DynamicPhoto lists. boxValues, boxPlants, delete and sync are not copied and keep
        // their defaults of null or 0.
        this.id = b.id;
        this.code = b.code;
        this.notes = b.notes;
        this.roadmap_id = b.roadmap_id;
        this.point_id = b.point_id;
        this.user_id = b.user_id;
        this.closed = b.closed;
        this.opening_date = b.opening_date;
        this.closing_date = b.closing_date;
        this.dynamic_picture = b.dynamic_picture;
        this.dynamic_picture_map = b.dynamic_picture_map;
        this.dynamic_picture_box = b.dynamic_picture_box;
        this.dynamic_picture_map_box = b.dynamic_picture_map_box;
        // Latitude and longitude are read through the getters, which return the same fields a
        // direct read would.
        this.latitude = b.getLatitude();
        this.longitude = b.getLongitude();
    }

    /**
     * Leaves every field at its default, except the two picture strings, which the initializers
     * set to ""; Gson can build a box from JSON through this constructor.
     */
    public Box() {
    }

    public List<BoxPlant> getBoxPlants() {
        return boxPlants;
    }

    public List<BoxValue> getBoxValues() {
        return boxValues;
    }

    public int getClosed() {
        return closed;
    }

    public String getClosing_date() {
        return closing_date;
    }

    public String getCode() {
        return code;
    }

    public String getDelete() {
        return delete;
    }

    public String getDynamic_picture() {
        return dynamic_picture;
    }

    public String getDynamic_picture_box() {
        return dynamic_picture_box;
    }

    public List<DynamicPhoto> getDynamic_picture_map() {
        return dynamic_picture_map;
    }

    public List<DynamicPhoto> getDynamic_picture_map_box() {
        return dynamic_picture_map_box;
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

    public String getOpening_date() {
        return opening_date;
    }

    public int getPoint_id() {
        return point_id;
    }

    public int getRoadmap_id() {
        return roadmap_id;
    }

    public int getSync() {
        return sync;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBoxPlants(List<BoxPlant> boxPlants) {
        this.boxPlants = boxPlants;
    }

    public void setBoxValues(List<BoxValue> boxValues) {
        this.boxValues = boxValues;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public void setClosing_date(String closing_date) {
        this.closing_date = closing_date;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setDynamic_picture(String dynamic_picture) {
        this.dynamic_picture = dynamic_picture;
    }

    public void setDynamic_picture_box(String dynamic_picture_box) {
        this.dynamic_picture_box = dynamic_picture_box;
    }

    public void setDynamic_picture_map(List<DynamicPhoto> dynamic_picture_map) {
        this.dynamic_picture_map = dynamic_picture_map;
    }

    public void setDynamic_picture_map_box(List<DynamicPhoto> dynamic_picture_map_box) {
        this.dynamic_picture_map_box = dynamic_picture_map_box;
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

    public void setOpening_date(String opening_date) {
        this.opening_date = opening_date;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public void setRoadmap_id(int roadmap_id) {
        this.roadmap_id = roadmap_id;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    /**
     * Names the boxs table and its columns. Implementing BaseColumns adds the _ID and _COUNT
     * constants, but this table keys its rows on its own id column.
     */
    public static class BoxEntry implements BaseColumns {
        public static final String TABLE_NAME = "boxs";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_CODE = "code";
        public static final String COLUMN_NOTES = "notes";
        /**
         * The column that stores roadmap_id is named region, so queries must use this constant
         * rather than the field or JSON name.
         */
        public static final String COLUMN_ROADMAP_ID = "region";
        public static final String COLUMN_POINT_ID = "point_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_CLOSED = "closed";
        public static final String COLUMN_OPENING_DATE = "opening_date";
        public static final String COLUMN_CLOSING_DATE = "closing_date";
        public static final String COLUMN_DYNAMIC_PICTURE = "dynamic_picture";
        public static final String COLUMN_DYNAMIC_PICTURE_BOX = "dynamic_picture_box";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        /**
         * The value carried as "delete" in JSON goes in this column.
         */
        public static final String COLUMN_DELETE = "delete_date";
        public static final String COLUMN_SYNC = "sync";
        /**
         * Builds the full current schema, sync and delete_date included. IF NOT EXISTS leaves an
         * existing table unchanged, so an older table keeps only the columns it already had.
         */
        public static final String SQL_CREATE_BOXS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_CODE + " TEXT" + "," + COLUMN_NOTES + " TEXT" + "," + COLUMN_ROADMAP_ID + " INTEGER" + "," + COLUMN_POINT_ID + " INTEGER" + "," + COLUMN_CLOSED + " INTEGER" + "," + COLUMN_OPENING_DATE + " TEXT" + "," + COLUMN_CLOSING_DATE + " TEXT" + "," + COLUMN_DYNAMIC_PICTURE + " TEXT" + "," + COLUMN_DYNAMIC_PICTURE_BOX + " TEXT" + "," + COLUMN_LATITUDE + " TEXT" + "," + COLUMN_LONGITUDE + " TEXT" + "," + COLUMN_USER_ID + " INTEGER" + "," + COLUMN_SYNC + " INTEGER" +  "," + COLUMN_DELETE + " TEXT)";
        /**
         * These two ALTER statements add delete_date and sync to a table created without them.
         * SQLite rejects adding a column that is already present, so they must not run against a
         * table made by SQL_CREATE_BOXS.
         */
        public static final String SQL_ADD_COLUMN_DELETE = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_DELETE + " TEXT";
        public static final String SQL_ADD_COLUMN_SYNC= "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_SYNC + " INTEGER";
    }
}
