/*
 * Carries one grouped summary per address (an id, the address and two counts) as read from JSON by
 * Gson, and defines the matching points_group SQLite table. Instances arrive as a list through
 * PointGroupResponse. The nested entry class holds the table and column names and the CREATE
 * statement, which stores each field in one column.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class PointGroup {
    @SerializedName("id")
    private int id;

    @SerializedName("address")
    private String address;

    @SerializedName("connections")
    private int connections;

    @SerializedName("load_plants")
    private int load_plants;

    public String getAddress() {
        return address;
    }

    public int getConnections() {
        return connections;
    }

    public int getId() {
        return id;
    }

    public int getLoad_plants() {
        return load_plants;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConnections(int connections) {
        this.connections = connections;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoad_plants(int load_plants) {
        this.load_plants = load_plants;
    }

    public static class PointGroupEntry implements BaseColumns {
        public static final String TABLE_NAME = "points_group";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ADDRESS = "address";
        public static final String COLUMN_CONNECTIONS = "connections";
        public static final String COLUMN_LOAD_PLANTS = "load_plants";
        /**
         * id is the INTEGER PRIMARY KEY, so it must be unique per row; both counts are INTEGER and
         * the address is TEXT. IF NOT EXISTS leaves an existing table untouched.
         */
        public static final String SQL_CREATE_POINT_GROUP = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_ADDRESS + " TEXT" + "," +
                COLUMN_CONNECTIONS + " INTEGER" + "," +
                COLUMN_LOAD_PLANTS + " INTEGER)";
    }
}
