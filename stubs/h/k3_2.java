package h;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import app.search.CursorLoader;
import app.search.SearchSuggestionsAdapter;

/**
 * Stand-in for appcompat's internal search suggestions adapter (no public equivalent).
 */
public class k3_2 extends CursorLoader implements SearchSuggestionsAdapter {

  public final Context context;
  public final View searchView;
  public final SearchableInfo searchable;

  public k3_2(Context context, View searchView, SearchableInfo searchable) {
    this.context = context;
    this.searchView = searchView;
    this.searchable = searchable;
  }

  public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query) {
    String authority = searchable == null ? null : searchable.getSuggestAuthority();
    if (authority == null) {
      return null;
    }
    Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority);
    if (searchable.getSuggestPath() != null) {
      uri.appendEncodedPath(searchable.getSuggestPath());
    }
    uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
    String selection = searchable.getSuggestSelection();
    String[] args = null;
    if (selection != null) {
      args = new String[] {query};
    } else {
      uri.appendPath(query);
    }
    // Fixed at 50; appcompat takes the limit as an argument and omits it when it is not positive.
    uri.appendQueryParameter("limit", "50");
    return context.getContentResolver().query(uri.build(), null, selection, args, null);
  }

  public CharSequence convertToString(Cursor cursor) {
    if (cursor == null) {
      return null;
    }
    // Always falls back to text 1; appcompat does so only if the searchable rewrites queries from
    // text.
    for (String column : new String[] {SearchManager.SUGGEST_COLUMN_QUERY, SearchManager.SUGGEST_COLUMN_TEXT_1}) {
      int index = cursor.getColumnIndex(column);
      if (index >= 0 && cursor.getString(index) != null) {
        return cursor.getString(index);
      }
    }
    return null;
  }

  public void changeCursor(Cursor newCursor) {
    if (cursor != null && cursor != newCursor) {
      cursor.close();
    }
    cursor = newCursor;
    dataValid = newCursor != null;
  }
}
