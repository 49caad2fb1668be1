/*
 * Links a roadmap to a lookup type and marks whether it is required; Gson maps it to JSON, and the
 * lookup table stores it. The nested LookupType arrives under the JSON key "lookup" but has no
 * column, so the table keeps only lookup_type_id.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class Lookup {

    @SerializedName("id")
    private int id;

    @SerializedName("roadmap_id")
    private int roadmap_id;

    /**
     * Unlike the other keys, this JSON key is camelCase, lookupTypeId, while the matching column
     * is lookup_type_id.
     */
    @SerializedName("lookupTypeId")
    private int lookupTypeId;

    @SerializedName("required")
    private int required;

    @SerializedName("lookup")
    private LookupType lookupType;

    public Lookup() {
    }

    public int getId() {
        return id;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public int getLookupTypeId() {
        return lookupTypeId;
    }

    public int getRequired() {
        return required;
    }

    public int getRoadmap_id() {
        return roadmap_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    public void setLookupTypeId(int lookupTypeId) {
        this.lookupTypeId = lookupTypeId;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setRoadmap_id(int roadmap_id) {
        this.roadmap_id = roadmap_id;
    }

    public static class LookupEntry implements BaseColumns {
        public static final String TABLE_NAME = "lookup";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ROADMAP_ID = "roadmap_id";
        public static final String COLUMN_LOOKUP_TYPE_ID = "lookup_type_id";
        public static final String COLUMN_REQUIRED = "required";
        /**
         * Holds the roadmap, type and required values as INTEGER columns beside the id primary
         * key.
         */
        public static final String SQL_CREATE_LOOKUP = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_ROADMAP_ID + " INTEGER" + "," + COLUMN_LOOKUP_TYPE_ID + " INTEGER" + "," + COLUMN_REQUIRED + " INTEGER)";

    }
}
