/*
 * Holds one text option of a measure, read from JSON by Gson and stored as a row of
 * options_measure.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class OptionMeasure {

    @SerializedName("id")
    private int id;

    /**
     * Uses the JSON key lookup_measure_id, the same key BoxValue uses for its measure, but the
     * table column is measure_id.
     */
    @SerializedName("lookup_measure_id")
    private int measureId;

    @SerializedName("option")
    private String optionMeasure;

    public OptionMeasure() {
    }

    public int getId() {
        return id;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getOptionMeasure() {
        return optionMeasure;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setOptionMeasure(String optionMeasure) {
        this.optionMeasure = optionMeasure;
    }

    public static class OptionMeasureEntry implements BaseColumns {
        public static final String TABLE_NAME = "options_measure";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_MEASURE_ID = "measure_id";
        public static final String COLUMN_OPTION = "option";
        /**
         * Has three columns: the id primary key, the INTEGER measure_id link and the option text.
         */
        public static final String SQL_CREATE_OPTION_MEASURE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_MEASURE_ID + " INTEGER" + "," + COLUMN_OPTION + " TEXT)";
    }
}
