/*
 * Creates the local SQLite database through SQLiteOpenHelper, which calls onCreate the first time
 * the file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * onCreate runs each model class's CREATE TABLE statement in turn. onUpgrade just runs the same
 * statements again.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxPlant;
import it.fenletec.censimento.model.BoxValue;
import it.fenletec.censimento.model.DynamicPhoto;
import it.fenletec.censimento.model.FileBox;
import it.fenletec.censimento.model.Lookup;
import it.fenletec.censimento.model.LookupType;
import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.model.OptionMeasure;
import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointGroup;
import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.model.Roadmap;
import it.fenletec.censimento.model.User;

/**
 * Opens the app's local database and creates every table from the model classes' CREATE strings.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "censimento.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold a database of
     * an older version.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        // A null cursor factory means SQLite's default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Box.BoxEntry.SQL_CREATE_BOXS);
        db.execSQL(BoxValue.BoxValueEntry.SQL_CREATE_BOX_VALUES);
        db.execSQL(BoxPlant.BoxPlantEntry.SQL_CREATE_BOX_PLANTS);
        db.execSQL(FileBox.FileBoxEntry.SQL_CREATE_FILES_BOX);
        db.execSQL(DynamicPhoto.DynamicPhotoEntry.SQL_CREATE_DYNAMIC_PHOTOS);
        db.execSQL(Point.PointEntry.SQL_CREATE_POINT);
        db.execSQL(PointPlant.PointPlantsEntry.SQL_CREATE_POINT_PLANTS);
        db.execSQL(PointGroup.PointGroupEntry.SQL_CREATE_POINT_GROUP);
        db.execSQL(Roadmap.RoadmapEntry.SQL_CREATE_ROADMAP);
        db.execSQL(Lookup.LookupEntry.SQL_CREATE_LOOKUP);
        db.execSQL(LookupType.LookupTypeEntry.SQL_CREATE_LOOKUP_TYPE);
        db.execSQL(Measure.MeasureEntry.SQL_CREATE_MEASURE);
        db.execSQL(OptionMeasure.OptionMeasureEntry.SQL_CREATE_OPTION_MEASURE);
        db.execSQL(User.UserEntry.SQL_CREATE_USERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables already present are kept as they are, with their old columns and rows, for
        // statements written with IF NOT EXISTS, such as those of box_plants and users.
        onCreate(db);
    }
}
