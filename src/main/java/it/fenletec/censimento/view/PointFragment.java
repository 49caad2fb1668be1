/*
 * Lists connection points and lets the user filter them by text within a chosen field.
 * onCreateView checks the layout, builds a PointAdapter whose SuggestionFilter works over the
 * shared points list, and wraps the layout in a FrameLayout with a hidden, centred progress bar.
 * It then wires the spinner and the search field to listeners that write to AppPreferences.
 * onViewCreated attaches the adapter to the RecyclerView, which is why onCreateView must run
 * first. Tapping a point navigates to the point-plant screen with that point's id.
 */
package it.fenletec.censimento.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dao.BoxDao;

import app.forms.OptionSpinnerListener;
import app.forms.SearchTextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import cards.PointAdapter;

import listener.SelectionListener;

import holders.PointBinding;

import it.fenletec.censimento.prod.R;

import java.util.ArrayList;
import java.util.List;

import app.search.SuggestionFilter;

import prefs.AppPreferences;

import androidx.viewbinding.ViewBindings;

/**
 * Lists points with a search field and a field-type spinner. The last search text and type are
 * read back through AppPreferences when the view is built.
 */
public class PointFragment extends Fragment implements SelectionListener {

    public PointBinding binding;
    /**
     * The same list object becomes adapter.items, so anything added to it is what the adapter
     * shows and filters.
     */
    public final ArrayList points = new ArrayList();
    public PointAdapter adapter;
    /**
     * Sits over the list inside the FrameLayout wrapper and starts hidden.
     */
    public ProgressBar progressBar;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // the binding must not outlive the view
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Hiding fails if the activity is not an AppCompatActivity or has no action bar; the
        // exception is swallowed so the list still shows.
        try {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
        } catch (Exception ignored) {}

        // The adapter was created in onCreateView, which the lifecycle always runs before this
        // method.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        ((RecyclerView) binding.recyclerViewPoint).setLayoutManager(layoutManager);
        ((RecyclerView) binding.recyclerViewPoint).setAdapter(adapter);
        ((RecyclerView) binding.recyclerViewPoint).setFocusable(true);
        ((RecyclerView) binding.recyclerViewPoint).requestFocus();
        ((RecyclerView) binding.recyclerViewPoint).setNestedScrollingEnabled(false);
    }

    @Override
    public final void onPlantCodeSelected(String pointId) {}

    /**
     * pointId is the id of the tapped point.
     */
    @Override
    public final void onItemClick(String pointId) {

        try {
            // The database is closed before leaving the list.
            BoxDao.closeDatabase(requireContext());
            Bundle bundle = new Bundle();
            bundle.putString("id", pointId);
            // The bundle is also stored as this fragment's own arguments before it is passed to
            // navigate.
            setArguments(bundle);
            // If navigation throws, for example because this fragment is not the current
            // destination, the failure is only printed and the user stays on the list.
            NavHostFragment.findNavController(PointFragment.this).navigate(R.id.action_PointFragment_to_PointPlantFragment, bundle);
        } catch (Exception e) {
            System.out.println("Fragment 'action_PointFragment_to_PointPlantFragment' non pronto ");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point, container, false);
        // id tracks the view being looked up, so the exception names the first required view that
        // is missing.
        int id = R.id.linearLayoutSearchSpinner;
        LinearLayout searchSpinnerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView,
                R.id.linearLayoutSearchSpinner);
        if (searchSpinnerLayout != null) {
            id = R.id.recyclerViewPoint;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewPoint);
            if (recyclerView != null) {
                id = R.id.searchViewPoint;
                EditText searchView = (EditText) ViewBindings.findChildViewById(rootView, R.id.searchViewPoint);
                if (searchView != null) {
                    id = R.id.spinnerSearch;
                    Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.spinnerSearch);
                    if (spinner != null) {
                        ConstraintLayout root = (ConstraintLayout) rootView;
                        binding = new PointBinding(root, searchSpinnerLayout, recyclerView, searchView, spinner, 10);

                        Context context = requireContext();
                        PointAdapter pointAdapter = new PointAdapter();
                        // The filter gets the adapter itself in mode 2, so filtering runs over
                        // pointAdapter.items.
                        pointAdapter.filter = new SuggestionFilter(pointAdapter, 2);
                        pointAdapter.items = points;
                        pointAdapter.listener = this;
                        pointAdapter.context = context;
                        adapter = pointAdapter;

                        // The wrapper, not the ConstraintLayout, is returned, so the progress bar
                        // can overlay the list; binding.root still refers to the inner layout.
                        FrameLayout frameLayout = new FrameLayout(requireContext());
                        frameLayout.addView((ConstraintLayout) binding.root);

                        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleLarge);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );

                        params.gravity = Gravity.CENTER;
                        progressBar.setLayoutParams(params);
                        frameLayout.addView(progressBar);
                        progressBar.setVisibility(View.GONE);

                        // The same preferences object goes to both listeners in mode 1, and the
                        // saved search is read from it.
                        AppPreferences preferences = new AppPreferences(requireContext(), 1);

                        String searchText = preferences.getString("searchPoint");
                        String searchTypeSelected = preferences.getString("searchPointType");

                        // The saved type is this list's index, so index 2 means "Località";
                        // reordering these entries changes the meaning of stored values.
                        List<String> searchType = new ArrayList<>();
                        searchType.add("Tutti i campi");
                        searchType.add("Codice Allacciamento");
                        searchType.add("Località");
                        searchType.add("Indirizzo");

                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireContext(),
                                android.R.layout.simple_spinner_item, searchType);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        ((Spinner) binding.spinnerSearch).setAdapter(spinnerAdapter);
                        ((Spinner) binding.spinnerSearch).setOnItemSelectedListener(
                                new OptionSpinnerListener(this, preferences, 1));
                        ((EditText) binding.searchViewPoint).addTextChangedListener(
                                new SearchTextWatcher(this, preferences, 1));

                        // setText runs after the watcher is added, so the watcher also sees the
                        // restored text; the filter is then applied directly as well.
                        if (searchText != null && !searchText.isEmpty()) {
                            ((EditText) binding.searchViewPoint).setText(searchText);
                            adapter.filter.filter(searchText);
                        }

                        if (searchTypeSelected != null && !searchTypeSelected.isEmpty()) {
                            // The saved value must be numeric or parseInt throws
                            // NumberFormatException; the spinner listener is already set when
                            // setSelection runs.
                            int selected = Integer.parseInt(searchTypeSelected);
                            ((Spinner) binding.spinnerSearch).setSelection(selected);
                        }

                        return frameLayout;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }
}
