/*
 * Holds one roadmap point as read from JSON by Gson, each @SerializedName key matching its field
 * name, and describes the local SQLite table that stores the same data. The getters and setters
 * only read and write the fields. The nested PointEntry supplies the table name, the column names
 * and the CREATE statement. The plants list has no column there: plant rows live in their own
 * table keyed by point_id, so they are saved and reloaded separately from the point row.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Point {
    @SerializedName("id")
    private int id;

    @SerializedName("address")
    private String address;

    @SerializedName("region")
    private String region;

    @SerializedName("locality")
    private String locality;

    /**
     * Refers back to the Roadmap whose roadmap_points list carries this point, and is stored in
     * the roadmap_id column.
     */
    @SerializedName("roadmap_id")
    private int roadmap_id;

    @SerializedName("address_number")
    private String address_number;

    @SerializedName("connection_subject")
    private String connection_subject;

    @SerializedName("fraction")
    private String fraction;

    @SerializedName("zip_code")
    private String zip_code;

    /**
     * This is a separate count from the size of plants, and nothing here compares the two.
     */
    @SerializedName("expected_plants_number")
    private int expected_plants_number;

    /**
     * Holds the nested plant records from the same JSON. Gson leaves it null when the key is
     * absent, and the points table does not persist it.
     */
    @SerializedName("plants")
    private List<PointPlant> plants;

    public String getAddress() {
        return address;
    }

    public String getAddress_number() {
        return address_number;
    }

    public String getConnection_subject() {
        return connection_subject;
    }

    public int getExpected_plants_number() {
        return expected_plants_number;
    }

    public String getFraction() {
        return fraction;
    }

    public int getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }

    public List<PointPlant> getPlants() {
        return plants;
    }

    public String getRegion() {
        return region;
    }

    public int getRoadmap_id() {
        return roadmap_id;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_number(String address_number) {
        this.address_number = address_number;
    }

    public void setConnection_subject(String connection_subject) {
        this.connection_subject = connection_subject;
    }

    public void setExpected_plants_number(int expected_plants_number) {
        this.expected_plants_number = expected_plants_number;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setPlants(List<PointPlant> plants) {
        this.plants = plants;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoadmap_id(int roadmap_id) {
        this.roadmap_id = roadmap_id;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * Schema constants for the points table. Implementing BaseColumns brings in _ID and _COUNT,
     * but the table declares its own id column rather than _id.
     */
    public static class PointEntry implements BaseColumns {
        public static final String TABLE_NAME = "points";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ADDRESS = "address";
        public static final String COLUMN_ADDRESS_NUMBER = "address_number";
        public static final String COLUMN_REGION = "region";
        public static final String COLUMN_LOCALITY = "locality";
        public static final String COLUMN_CONNECTION_SUBJECT = "connection_subject";
        public static final String COLUMN_FRACTION = "fraction";
        public static final String COLUMN_ZIP_CODE = "zip_code";
        public static final String COLUMN_ROADMAP_ID = "roadmap_id";
        public static final String COLUMN_EXPECTED_PLANTS_NUMBER = "expected_plants_number";
        /**
         * IF NOT EXISTS makes repeated runs harmless, but it also means an existing table keeps
         * its old columns. Because id is INTEGER PRIMARY KEY, inserting a point whose id already
         * exists fails unless the caller asks for replacement. The int fields map to INTEGER
         * columns and the rest map to TEXT.
         */
        public static final String SQL_CREATE_POINT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_ADDRESS + " TEXT" + "," +
                COLUMN_ADDRESS_NUMBER + " TEXT" + "," +
                COLUMN_REGION + " TEXT" + "," +
                COLUMN_LOCALITY + " TEXT" + "," +
                COLUMN_CONNECTION_SUBJECT + " TEXT" + "," +
                COLUMN_FRACTION + " TEXT" + "," +
                COLUMN_ZIP_CODE + " TEXT" + "," +
                COLUMN_ROADMAP_ID + " INTEGER" + "," +
                COLUMN_EXPECTED_PLANTS_NUMBER + " INTEGER)";
    }
}
