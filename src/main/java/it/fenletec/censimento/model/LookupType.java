/*
 * Models a named lookup type with its list of measures, read from JSON through Gson and stored in
 * the lookup_type table. Only id, name and grid_string have columns. The measures list travels
 * only in JSON, and the measures table has its own lookup_type_id column.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LookupType {

    @SerializedName("id")
    private int id;

    @SerializedName("measures")
    private List<Measure> measures;

    @SerializedName("name")
    private String name;

    /**
     * An int despite its name, stored in the INTEGER grid_string column.
     */
    @SerializedName("grid_string")
    private int grid_string;

    public LookupType() {
    }

    public int getGrid_string() {
        return grid_string;
    }

    public int getId() {
        return id;
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    public String getName() {
        return name;
    }

    public void setGrid_string(int grid_string) {
        this.grid_string = grid_string;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeasures(List<Measure> measures) {
        this.measures = measures;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class LookupTypeEntry implements BaseColumns {
        public static final String TABLE_NAME = "lookup_type";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_GRID_STRING = "grid_string";
        public static final String SQL_CREATE_LOOKUP_TYPE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT" + "," + COLUMN_GRID_STRING + " INTEGER)";
    }
}
