/*
 * Describes a file tied to a box code and a measure id, kept in the local files_box table. None of
 * its fields carries a Gson name. It records whether and when the file was sent, and when it was
 * created, with the dates stored as TEXT and the sent flag as INTEGER.
 */
package it.fenletec.censimento.model;

import android.provider.BaseColumns;

public class FileBox {
    private String name;
    private int id;
    /**
     * sent and sentDate are separate fields, and nothing in this class keeps them consistent with
     * each other.
     */
    private int sent;
    private String sentDate;
    private String createDate;
    private int measureId;
    private String delete;
    /**
     * Links the file to a box by its text code in the box_code column, not by the numeric box id.
     */
    private String boxCode;

    public FileBox() {
    }

    public String getBoxCode() {
        return boxCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDelete() {
        return delete;
    }

    public int getId() {
        return id;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getName() {
        return name;
    }

    public int getSent() {
        return sent;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    /**
     * Names the files_box table and its columns. The id column is an INTEGER PRIMARY KEY, so in
     * SQLite it is an alias for the rowid.
     */
    public static class FileBoxEntry implements BaseColumns {
        public static final String TABLE_NAME = "files_box";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_MEASURE_ID = "measure_id";
        public static final String COLUMN_BOX_CODE = "box_code";
        public static final String COLUMN_SENT = "sent";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_SENT_DATE = "sent_date";
        public static final String COLUMN_CREATE_DATE = "create_date";
        public static final String COLUMN_DELETE = "delete_date";
        public static final String SQL_CREATE_FILES_BOX = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT" + "," + COLUMN_SENT + " INTEGER" + "," + COLUMN_CREATE_DATE + " TEXT" + "," + COLUMN_SENT_DATE + " TEXT" + "," + COLUMN_MEASURE_ID + " INTEGER" + "," + COLUMN_BOX_CODE + " TEXT" + "," + COLUMN_DELETE + " TEXT)";
        /**
         * Adds delete_date to a files_box table created without it; the create statement above
         * already has that column.
         */
        public static final String SQL_ADD_COLUMN_DELETE = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_DELETE + " TEXT";
    }
}
