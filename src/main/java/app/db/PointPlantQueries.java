/*
 * Looks up point plant rows in the local database and turns them into PointPlant objects. Each
 * finder queries points_plants with pointPlantColumns, runs every cursor row through
 * pointPlantFromCursor, closes the cursor and returns what it built. The column array holds
 * exactly the columns the mapper reads.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseProvider;
import it.fenletec.censimento.model.PointPlant;

import java.util.ArrayList;

public abstract class PointPlantQueries {

    /**
     * Returns every points_plants row with no filter, in whatever order SQLite yields them,
     * because the orderBy is empty.
     */
    public static ArrayList findAllPointPlants(Context context)
    {
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        Cursor res = db.query("points_plants",PointPlantQueries.pointPlantColumns,null,new String[0], null,null, "");
        ArrayList data = new ArrayList();
        while(res.moveToNext()){
            PointPlant p = pointPlantFromCursor(res);
            data.add(p);
        }
        res.close();
        return data;
    }


    /**
     * Returns the plants of one point, sorted by customer_name ascending. point_id is pasted into
     * the selection text as given and read as SQL, so "42" gives point_id = 42.
     */
    public static ArrayList findPointPlantsByPoint(Context context, String point_id){
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        String res = "point_id = " + point_id;
        Cursor cur = db.query("points_plants",PointPlantQueries.pointPlantColumns,res,new String[0], null,null,  "customer_name ASC");
        ArrayList data = new ArrayList();
        while(cur.moveToNext()){
            PointPlant p = pointPlantFromCursor(cur);
            data.add(p);
        }
        cur.close();
        return data;
    }

    /**
     * Maps the current cursor row. Every column read here must be in the projection, or
     * getColumnIndexOrThrow throws.
     */
    public static PointPlant pointPlantFromCursor(Cursor res)
    {
        PointPlant p = new PointPlant();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setPoint_id(res.getInt(res.getColumnIndexOrThrow("point_id")));
        p.setPlant_code(res.getString(res.getColumnIndexOrThrow("plant_code")));
        p.setSerial_number(res.getString(res.getColumnIndexOrThrow("serial_number")));
        p.setContract(res.getString(res.getColumnIndexOrThrow("contract")));
        p.setCustomer_name(res.getString(res.getColumnIndexOrThrow("customer_name")));
        p.setCustomer_phone(res.getString(res.getColumnIndexOrThrow("customer_phone")));
        p.setCustomer_phone_2(res.getString(res.getColumnIndexOrThrow("customer_phone_2")));
        p.setNotes(res.getString(res.getColumnIndexOrThrow("notes")));
        p.setLatitude(res.getString(res.getColumnIndexOrThrow("latitude")));
        p.setLongitude(res.getString(res.getColumnIndexOrThrow("longitude")));
        p.setAccessibility_code(res.getString(res.getColumnIndexOrThrow("accessibility_code")));

        return p;
    }

    public static final String [] pointPlantColumns = new String[]{
            "id",
            "point_id",
            "plant_code",
            "serial_number",
            "contract",
            "customer_name",
            "customer_phone",
            "customer_phone_2",
            "notes",
            "latitude",
            "longitude",
            "accessibility_code"
    };

    /**
     * Returns the first points_plants row with the given id. The row must exist, because
     * data.get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public static PointPlant findPointPlantById(Context context, String pointPlantId)
    {
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        String expression = "id = " + pointPlantId;
        Cursor res = db.query("points_plants",PointPlantQueries.pointPlantColumns,expression,new String[0], null,null, "");
        ArrayList data = new ArrayList();
        while(res.moveToNext()) {
            PointPlant p = pointPlantFromCursor(res);
            data.add(p);
        }
        res.close();
        return (PointPlant)data.get(0);
    }
}
