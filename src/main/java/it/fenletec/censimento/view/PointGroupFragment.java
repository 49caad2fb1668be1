/*
 * Shows point groups as cards, loading them from the "points_group" table ten at a time, ordered
 * by load_plants from highest to lowest. onViewCreated creates a fresh list, hands it to the
 * adapter and loads the first page. It then attaches a GroupScrollListener and a
 * SearchTextWatcher, both given this fragment. loadGroups appends each page to that shared list
 * and moves offset forward, with isLoading set while it runs.
 */
package it.fenletec.censimento.view;

import database.DatabaseProvider;

import common.PointGroupBinding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import cards.MultiCardAdapter;
import cards.GroupItem;

import watchers.SearchTextWatcher;

import it.fenletec.censimento.model.PointGroup;
import it.fenletec.censimento.prod.R;

import java.util.ArrayList;

import scroll.GroupScrollListener;

import app.db.PointGroupQueries;

import androidx.viewbinding.ViewBindings;

public class PointGroupFragment extends Fragment {

    public PointGroupBinding binding;
    public MultiCardAdapter groupAdapter;
    /**
     * The adapter holds this same list, so appending to it and notifying the adapter updates the
     * cards.
     */
    public ArrayList groups;

    /**
     * Row index where the next page starts; it grows by 10 after each non-empty page.
     */
    public int offset = 0;
    /**
     * True only while loadGroups is running.
     */
    public boolean isLoading = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
        } catch (Exception ignored) {}

        RecyclerView recyclerView = (RecyclerView) binding.recyclerViewBoxes;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter holds this same list, and loadGroups appends to it from the first page.
        groups = new ArrayList();
        // Reset so that a recreated view starts again from the first page.
        offset = 0;
        groupAdapter = new MultiCardAdapter(requireContext(), groups);

        ((RecyclerView) binding.recyclerViewBoxes).setAdapter(groupAdapter);
        loadGroups();

        ((RecyclerView) binding.recyclerViewBoxes).addOnScrollListener(new GroupScrollListener(1, this));
        ((EditText) binding.searchViewBox).addTextChangedListener(new SearchTextWatcher(3, this));
    }

    /**
     * Reads one page and appends it. For example, offset 20 gives the limit "20,10", which returns
     * rows 21 to 30 in load_plants order.
     */
    public final void loadGroups() {
        isLoading = true;
        Context context = requireContext();
        int currentOffset = offset;
        SQLiteDatabase database = DatabaseProvider.getDatabase(context);
        // pages of 10 groups, starting at the current offset
        String limit = currentOffset + ",10";
        // An empty selection matches every row in the table.
        Cursor cursor = database.query("points_group", PointGroupQueries.pointGroupColumns, "", new String[0], null, null,
                "load_plants DESC", limit);
        ArrayList list = new ArrayList();
        while (cursor.moveToNext()) {
            list.add(PointGroupQueries.pointGroupFromCursor(cursor));
        }
        cursor.close();

        // An empty page leaves offset unchanged and does not notify the adapter, so calling again
        // after the last page re-reads the same position.
        if (!list.isEmpty()) {
            for (PointGroup item : (ArrayList<PointGroup>) list) {
                GroupItem groupItem = new GroupItem(item.getAddress(), item.getConnections(), item.getLoad_plants());
                groups.add(groupItem);
            }

            groupAdapter.notifyDataSetChanged();
            // The offset advances by 10 even on a short page: 7 rows read at offset 20 still move
            // it to 30.
            offset += 10;
        }
        isLoading = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point_group, container, false);
        // id tracks the view being looked up, so the exception names the first required view that
        // is missing.
        int id = R.id.recyclerViewBoxes;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewBoxes);
        if (recyclerView != null) {
            id = R.id.searchViewBox;
            EditText searchView = (EditText) ViewBindings.findChildViewById(rootView, R.id.searchViewBox);
            if (searchView != null) {
                ConstraintLayout root = (ConstraintLayout) rootView;
                binding = new PointGroupBinding(root, recyclerView, searchView);
                return root;
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
