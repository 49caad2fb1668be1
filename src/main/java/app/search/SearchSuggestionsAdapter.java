package app.search;

/**
 * The search view's suggestions list, as SuggestionFilter kind 0 sees it: the suggestions adapter
 * (h.k3_2), a cursor-backed list (CursorLoader).
 */
public interface SearchSuggestionsAdapter {
}
