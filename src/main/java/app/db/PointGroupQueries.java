/*
 * Maps a point group row from a cursor into a PointGroup. pointGroupColumns lists exactly the four
 * columns the mapper reads, so a query using that projection can feed the mapper directly.
 */
package app.db;

import android.database.Cursor;

import it.fenletec.censimento.model.PointGroup;

public abstract class PointGroupQueries {

    public static PointGroup pointGroupFromCursor(Cursor res)
    {
        PointGroup p = new PointGroup();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setAddress(res.getString(res.getColumnIndexOrThrow("address")));
        p.setConnections(res.getInt(res.getColumnIndexOrThrow("connections")));
        p.setLoad_plants(res.getInt(res.getColumnIndexOrThrow("load_plants")));
        return p;
    }

    public static final String [] pointGroupColumns = new String[]{
            "id",
            "address",
            "connections",
            "load_plants"
    };
}
