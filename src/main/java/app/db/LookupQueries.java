/*
 * Maps lookup and lookup type rows from the local database into model objects; the column arrays
 * name what each query projects.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseProvider;
import it.fenletec.censimento.model.Lookup;
import it.fenletec.censimento.model.LookupType;

public abstract class LookupQueries {

    public static Lookup lookupFromCursor(Cursor res)
    {
        Lookup p = new Lookup();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setRequired(res.getInt(res.getColumnIndexOrThrow("required")));
        p.setRoadmap_id(res.getInt(res.getColumnIndexOrThrow("roadmap_id")));
        p.setLookupTypeId(res.getInt(res.getColumnIndexOrThrow("lookup_type_id")));
        return p;
    }


    /**
     * Fetches the lookup_type row with the given id. The result of moveToNext is not checked, so
     * the row must exist, since reading a cursor with no current row throws. The empty orderBy
     * adds no ORDER BY clause.
     */
    public static LookupType findLookupType(Context context, int id)
    {
        SQLiteDatabase db = DatabaseProvider.getDatabase(context);
        String exp = "id = " + id;
        Cursor res = db.query("lookup_type",LookupQueries.lookupTypeColumns,exp,new String[0], null,null, "");
        res.moveToNext();
        LookupType p = new LookupType();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setName(res.getString(res.getColumnIndexOrThrow("name")));
        p.setGrid_string(res.getInt(res.getColumnIndexOrThrow("grid_string")));
        res.close();
        return p;
    }

    public static final String[] lookupTypeColumns = new String[]{
            "id",
            "name",
            "grid_string"
    };

    public static final String[] lookupColumns = new String[]{
            "id",
            "required",
            "roadmap_id",
            "lookup_type_id"
    };
}
