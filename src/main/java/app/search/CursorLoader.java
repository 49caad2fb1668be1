/*
 * Plain state holder with no logic of its own; every field is public and mutable.
 */
package app.search;

import android.database.Cursor;

/**
 * State of a cursor-backed list (the search suggestions): the cursor shown, whether a content change
 * requeries it (autoRequery), and whether its data is valid after the last requery (dataValid).
 * ChangeObserver kind 0 and SuggestionFilter kind 0 read it.
 */
public class CursorLoader {

    public boolean autoRequery;

    public Cursor cursor;

    public boolean dataValid;
}
