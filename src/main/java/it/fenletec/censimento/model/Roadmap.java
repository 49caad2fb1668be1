/*
 * Maps one roadmap from JSON with Gson, including its points and lookups as nested lists, and
 * defines the roadmap SQLite table for the scalar fields only. The points link back through their
 * own roadmap_id column instead of being stored in this table, and the lookups list has no column
 * here. The nested entry class holds the table and column names and the CREATE statement.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Roadmap {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * The start date is kept as the string received and stored in a TEXT column; nothing here
     * parses it or checks its format.
     */
    @SerializedName("start_date")
    private String start_date;

    @SerializedName("user_id")
    private int user_id;

    /**
     * This class treats status as free text and enforces no set of allowed values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("assegnatario_id")
    private int assegnatario_id;

    @SerializedName("roadmap_points")
    private List<Point> roadmap_points;

    /**
     * Lookup entries delivered with the roadmap. They are held only in memory here, since the
     * roadmap table has no column for them.
     */
    @SerializedName("lookups")
    private List<Lookup> lookups;

    public int getAssegnatario_id() {
        return assegnatario_id;
    }

    public int getId() {
        return id;
    }

    public List<Lookup> getLookups() {
        return lookups;
    }

    public String getName() {
        return name;
    }

    public List<Point> getRoadmap_points() {
        return roadmap_points;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAssegnatario_id(int assegnatario_id) {
        this.assegnatario_id = assegnatario_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLookups(List<Lookup> lookups) {
        this.lookups = lookups;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoadmap_points(List<Point> roadmap_points) {
        this.roadmap_points = roadmap_points;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public static class RoadmapEntry implements BaseColumns {
        public static final String TABLE_NAME = "roadmap";

        public static final String COLUMN_ID = "id";

        public static final String COLUMN_NAME = "name";

        public static final String COLUMN_START_DATE = "start_date";

        public static final String COLUMN_USER_ID = "user_id";

        public static final String COLUMN_STATUS = "status";

        public static final String COLUMN_ASSEGNATARIO_ID = "assegnatario_id";

        /**
         * id is the INTEGER PRIMARY KEY. user_id and assegnatario_id are separate INTEGER columns
         * with no constraint between them.
         */
        public static final String SQL_CREATE_ROADMAP = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY" + "," +
                COLUMN_NAME + " TEXT" + "," +
                COLUMN_START_DATE + " TEXT" + "," +
                COLUMN_USER_ID + " INTEGER" + "," +
                COLUMN_STATUS + " TEXT" + "," +
                COLUMN_ASSEGNATARIO_ID + " INTEGER)";
    }
}
