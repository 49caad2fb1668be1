/*
 * Gson fills and reads the fields through their SerializedName keys, which match the box_plants
 * column names, so one object serves both as JSON and as a table row. Coordinates are kept as
 * text. The nested BoxPlantEntry holds the table name and the CREATE statement that
 * DatabaseOpenHelper runs.
 */
package it.fenletec.censimento.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plant assigned to a box: a row of box_plants and an entry of a box's "plants" list in JSON.
 */
public class BoxPlant {

    /**
     * Matches the table's INTEGER PRIMARY KEY, which SQLite uses as the rowid.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("plant_code")
    private String plant_code;

    @SerializedName("box_id")
    private int box_id;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("autogenerate")
    private int autogenerate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlant_code() {
        return plant_code;
    }

    public void setPlant_code(String plant_code) {
        this.plant_code = plant_code;
    }

    public int getBox_id() {
        return box_id;
    }

    public void setBox_id(int box_id) {
        this.box_id = box_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getAutogenerate() {
        return autogenerate;
    }

    public void setAutogenerate(int autogenerate) {
        this.autogenerate = autogenerate;
    }

    public static class BoxPlantEntry {
        public static final String TABLE_NAME = "box_plants";
        /**
         * IF NOT EXISTS lets DatabaseOpenHelper.onUpgrade run this again without an error on an
         * existing table. The table's delete_date column has no field here, so a row read into
         * BoxPlant leaves it out.
         */
        public static final String SQL_CREATE_BOX_PLANTS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY,plant_code TEXT,box_id INTEGER,latitude TEXT,longitude TEXT,"
                + "autogenerate INTEGER,delete_date TEXT)";
    }
}
