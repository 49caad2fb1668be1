/*
 * Maps a point row from a cursor into a Point. pointColumns lists the same ten columns the mapper
 * reads, so a query using it can be handed straight to pointFromCursor.
 */
package app.db;

import android.database.Cursor;

import it.fenletec.censimento.model.Point;

public abstract class PointQueries {


    /**
     * Region, zip_code and the other text columns stay strings. expected_plants_number and
     * roadmap_id are read as ints, and getInt gives 0 for a NULL value in Android's SQLite cursor.
     */
    public static Point pointFromCursor(Cursor res)
    {
        Point p = new Point();
        p.setId(res.getInt(res.getColumnIndexOrThrow("id")));
        p.setAddress(res.getString(res.getColumnIndexOrThrow("address")));
        p.setAddress_number(res.getString(res.getColumnIndexOrThrow("address_number")));
        p.setRegion(res.getString(res.getColumnIndexOrThrow("region")));
        p.setLocality(res.getString(res.getColumnIndexOrThrow("locality")));
        p.setConnection_subject(res.getString(res.getColumnIndexOrThrow("connection_subject")));
        p.setFraction(res.getString(res.getColumnIndexOrThrow("fraction")));
        p.setZip_code(res.getString(res.getColumnIndexOrThrow("zip_code")));
        p.setExpected_plants_number(res.getInt(res.getColumnIndexOrThrow("expected_plants_number")));
        p.setRoadmap_id(res.getInt(res.getColumnIndexOrThrow("roadmap_id")));
        return p;
    }

    public static final String [] pointColumns = new String[]{
        "id",
        "address",
        "address_number",
        "region",
        "locality",
        "connection_subject",
        "fraction",
        "zip_code",
        "expected_plants_number",
        "roadmap_id"
    };

}
