/*
 * Models one measure with a name, a type string, a position and a grid setting, plus its list of
 * options. Gson maps it from JSON. The measures table stores everything except the options, and
 * the options_measure table has its own measure_id column for those rows.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Measure {
    @SerializedName("id")
    private int id;

    /**
     * Read from the JSON key lookup_id; the table has no such column, and its link column is
     * lookup_type_id.
     */
    @SerializedName("lookup_id")
    private int lookupId;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    /**
     * Kept as an int under the JSON key "order"; the column is named order_type, because ORDER is
     * an SQL keyword.
     */
    @SerializedName("order")
    private int order;

    @SerializedName("options")
    private List<OptionMeasure> optionMeasures;

    /**
     * An int read from the JSON key grid_fill and stored in the INTEGER grid_fill column.
     */
    @SerializedName("grid_fill")
    private int grid_fill;

    public Measure() {
    }

    public int getGrid_fill() {
        return grid_fill;
    }

    public int getId() {
        return id;
    }

    public int getLookupId() {
        return lookupId;
    }

    public String getName() {
        return name;
    }

    public List<OptionMeasure> getOptionMeasures() {
        return optionMeasures;
    }

    public int getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    public void setGrid_fill(int grid_fill) {
        this.grid_fill = grid_fill;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLookupId(int lookupId) {
        this.lookupId = lookupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionMeasures(List<OptionMeasure> optionMeasures) {
        this.optionMeasures = optionMeasures;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class MeasureEntry implements BaseColumns {
        public static final String TABLE_NAME = "measures";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_LOOKUP_TYPE_ID = "lookup_type_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_ORDER = "order_type";
        public static final String COLUMN_GRID_FILL = "grid_fill";
        /**
         * Lists id, name, type, order_type, lookup_type_id and grid_fill. No ALTER statement
         * exists for this table, so adding a column later also needs a statement of its own.
         */
        public static final String SQL_CREATE_MEASURE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT" + "," + COLUMN_TYPE + " TEXT" + "," + COLUMN_ORDER + " INTEGER" + "," + COLUMN_LOOKUP_TYPE_ID + " INTEGER" + "," + COLUMN_GRID_FILL + " INTEGER)";
    }

}
