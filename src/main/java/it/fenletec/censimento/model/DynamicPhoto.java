/*
 * Holds a pair of float coordinates with a plant flag and a plant code; Gson maps it to JSON, and
 * it is stored as a row of dynamic_photos with a box_id column. Box carries lists of these under
 * its two picture-map keys.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class DynamicPhoto {

    /**
     * Stored in REAL columns, so the float coordinates keep their fractional part in the table.
     */
    @SerializedName("x")
    private float x;

    @SerializedName("y")
    private float y;

    private int isPlant;

    @SerializedName("plant_code")
    private String plantCode;

    private int boxId;

    private int id;

    @SerializedName("delete")
    private String delete;

    public DynamicPhoto() {
    }

    public int getBoxId() {
        return boxId;
    }

    public String getDelete() {
        return delete;
    }

    public int getId() {
        return id;
    }

    public int getIsPlant() {
        return isPlant;
    }

    public String getPlantCode() {
        return plantCode;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPlant(int isPlant) {
        this.isPlant = isPlant;
    }

    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public static class DynamicPhotoEntry implements BaseColumns {
        public static final String TABLE_NAME = "dynamic_photos";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_X = "x";
        public static final String COLUMN_Y = "y";
        public static final String COLUMN_BOX_ID = "box_id";
        public static final String COLUMN_IS_PLANTS = "is_plant";
        public static final String COLUMN_PLANT_CODE = "plant_code";
        public static final String COLUMN_DELETE = "delete_date";
        /**
         * delete_date is already in the create statement; SQL_ADD_COLUMN_DELETE only suits a table
         * made before that column existed.
         */
        public static final String SQL_CREATE_DYNAMIC_PHOTOS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_X + " REAL" + "," + COLUMN_Y + " REAL" + "," + COLUMN_BOX_ID + " INTEGER" + "," + COLUMN_IS_PLANTS + " INTEGER" + "," + COLUMN_PLANT_CODE + " TEXT" + "," + COLUMN_DELETE + " TEXT)";
        public static final String SQL_ADD_COLUMN_DELETE = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_DELETE + " TEXT";
    }
}
