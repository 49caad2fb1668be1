/*
 * Shows the plants of one point, or of all points in pages, as a list of cards with search, map
 * and box-management buttons. onCreateView builds the view binding by hand. onViewCreated loads
 * the rows from local queries, turns each into a PlantDetailItem carrying its point's address and
 * a box flag, and wires up the adapter and listeners. In the all-points mode, loadMorePlants
 * appends further pages to the same list the adapter shows. A selected card comes back through
 * onItemClick, which navigates to the plant screen with the plant id.
 */
package it.fenletec.censimento.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cards.PlantAdapter;
import cards.PlantDetailItem;

import bindings.PointPlantBinding;

import dao.BoxDao;

import app.db.PointPlantQueries;

import androidx.appcompat.app.AppCompatActivity;

import forms.FormClickListener;

import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointPlant;

import scroll.GroupScrollListener;

import app.search.SuggestionFilter;

import listener.SelectionListener;

import local.LocalDataCleaner;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PointPlantFragment extends Fragment implements SelectionListener {
    public PointPlantBinding binding;
    /**
     * The row list built in onViewCreated; the adapter's items field refers to this same list, so
     * pages added by loadMorePlants appear here as well.
     */
    public ArrayList plants;
    /**
     * The paging offset of the all-points mode, passed to loadPointPlants; it starts at 0.
     */
    public int plantOffset = 0;
    /**
     * True only while loadMorePlants runs.
     */
    public boolean pending = false;
    /**
     * Set from whether the last page read by loadMorePlants was empty, and reset to true when
     * onViewCreated reloads the all-points list.
     */
    public boolean hasMorePlants = true;
    public int pendingCount = 0;
    /**
     * Plant codes of the rows loaded by onViewCreated; as a set, it holds a code shared by several
     * rows only once.
     */
    public HashSet plantCodes;
    /**
     * Kept across view recreation, because it is read from the "id" argument only while it is
     * still null or empty.
     */
    public String pointId;
    public LinearLayoutManager layoutManager;
    public PlantAdapter adapter;
    /**
     * Once true, it stays true for this instance, because onViewCreated reads the argument only while it is
     * false.
     */
    public boolean showAll;
    public ProgressBar progressBar;

    /**
     * Binds the required views one by one; missingId always holds the id looked up last, so when a
     * lookup returns null the thrown NullPointerException names that view's resource.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(it.fenletec.censimento.prod.R.layout.fragment_point_plant, container, false);
        // id della vista cercata, usato nel messaggio d'errore se manca
        int missingId = it.fenletec.censimento.prod.R.id.imageViewMap;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, missingId);
        if (imageView != null) {
            missingId = it.fenletec.censimento.prod.R.id.linearLayoutSearch;
            LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (searchLayout != null) {
                missingId = it.fenletec.censimento.prod.R.id.openBoxesManagementButton;
                Button openBoxesButton = (Button) ViewBindings.findChildViewById(view, missingId);
                if (openBoxesButton != null) {
                    missingId = it.fenletec.censimento.prod.R.id.progressBar;
                    ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
                    if (progress != null) {
                        missingId = it.fenletec.censimento.prod.R.id.recyclerViewPointPlant;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, missingId);
                        if (recyclerView != null) {
                            missingId = it.fenletec.censimento.prod.R.id.searchButton;
                            Button searchButton = (Button) ViewBindings.findChildViewById(view, missingId);
                            if (searchButton != null) {
                                missingId = it.fenletec.censimento.prod.R.id.searchViewPointPlant;
                                EditText searchText = (EditText) ViewBindings.findChildViewById(view, missingId);
                                if (searchText != null) {
                                    // The layout's top element is cast to ConstraintLayout, so it
                                    // has to be one.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    binding = new PointPlantBinding(root, imageView, searchLayout, openBoxesButton, progress,
                                            recyclerView, searchButton, searchText);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Hiding the action bar is best effort: a failure such as a host that is not an
        // AppCompatActivity, or a null action bar, is swallowed and the screen still loads.
        try {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().hide();
        } catch (Exception e) {
        }
        // binding is set in onCreateView and cleared in onDestroyView(), so this method must run between those
        // two.
        progressBar = binding.root.findViewById(it.fenletec.censimento.prod.R.id.progressBar);

        if (!showAll) {
            showAll = getArguments().getBoolean("isALL");
        }

        List<PointPlant> pointPlants = new ArrayList<>();
        if (!showAll) {
            if (pointId == null || pointId.isEmpty()) {
                pointId = getArguments().getString("id");
            }
            // In the single-point mode only the plants linked to pointId are read.
            pointPlants = PointPlantQueries.findPointPlantsByPoint(requireContext(), pointId);
        } else {
            // In the all-points mode the list follows plantOffset, and the button held in
            // binding.openBoxesManagementButton is hidden.
            pointPlants = LocalDataCleaner.loadPointPlants(requireContext(), plantOffset);
            // a new list starts again from its first page
            hasMorePlants = true;
            binding.openBoxesManagementButton.setVisibility(View.GONE);
        }

        layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerViewPointPlant.setLayoutManager(layoutManager);

        plants = new ArrayList<PlantDetailItem>();
        plantCodes = new HashSet<>();
        // Each row needs two more local lookups: whether its plant code is in a box, which sets
        // the card's present flag, and its point, which supplies locality, address and number.
        for (PointPlant pointPlant : pointPlants) {
            boolean present = BoxDao.isPlantInBox(requireContext(), pointPlant.getPlant_code());
            // findPoint takes the point id as text, so the numeric point_id is converted first.
            Point point = LocalDataCleaner.findPoint(requireContext(), String.valueOf(pointPlant.getPoint_id()));
            String customerName = pointPlant.getCustomer_name();
            String plantCode = pointPlant.getPlant_code();
            String serialNumber = pointPlant.getSerial_number();
            PlantDetailItem plantDetailItem = new PlantDetailItem(  customerName,
                                                                    plantCode,
                                                                    serialNumber,
                                                                    pointPlant.getId(),
                                                                    present,
                                                                    point.getLocality(),
                                                                    point.getAddress(),
                                                                    point.getAddress_number(),
                                                                    pointPlant.getAccessibility_code());
            plants.add(plantDetailItem);
            plantCodes.add(pointPlant.getPlant_code());
        }
        // plants itself, not a copy, becomes the adapter's item list; the adapter also receives
        // this fragment's context and progress bar.
        ArrayList items = plants;
        Context context = requireContext();
        PlantAdapter plantAdapter = new PlantAdapter();
        plantAdapter.filter = new SuggestionFilter(plantAdapter, 5);
        plantAdapter.items = items;
        // With this fragment as the listener, a selected row ends up in onItemClick.
        plantAdapter.listener = this;
        plantAdapter.context = context;
        adapter = plantAdapter;
        plantAdapter.progressBar = progressBar;
        binding.recyclerViewPointPlant.setAdapter(plantAdapter);


        binding.recyclerViewPointPlant.addOnScrollListener(new GroupScrollListener(2, this));

        // The three click handlers share one class and are told apart by the code passed with this
        // fragment: 0 for search, 1 for the map image, 2 for box management.
        binding.searchButton.setOnClickListener(new FormClickListener(this, 0));

        binding.imageViewMap.setOnClickListener(new FormClickListener(this, 1));

        binding.openBoxesManagementButton.setOnClickListener(new FormClickListener(this, 2));
    }

    /**
     * Appends the next page of the all-plants list; an empty page ends the paging.
     */
    public final void loadMorePlants() {
        // The next offset is plantOffset plus the rows already shown: with plantOffset 0 and 20
        // rows loaded, the query starts at 20.
        pending = true;
        ArrayList page = LocalDataCleaner.loadPointPlants(requireContext(), plantOffset + adapter.items.size());
        // An empty page sets hasMorePlants to false; it is still appended, which adds nothing.
        hasMorePlants = !page.isEmpty();
        adapter.items.addAll(PlantAdapter.buildPlantItems(adapter, page));
        // notifyDataSetChanged redraws the whole list rather than only the appended range.
        adapter.notifyDataSetChanged();
        pending = false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping binding releases the destroyed views; any access to binding after this and
        // before the next onCreateView throws.
        binding = null;
    }

    @Override
    public void onItemClick(String id) {
        try {
            // The box database is closed before leaving this screen.
            BoxDao.closeDatabase(requireContext());
            Bundle bundle = new Bundle();
            // The plant id travels under "id"; this screen keeps its own arguments, where "id" is
            // the point id.
            bundle.putString("id", id);
            NavHostFragment.findNavController(PointPlantFragment.this)
                    .navigate(it.fenletec.censimento.prod.R.id.action_PointPlantFragment_to_PlantFragment, bundle);
        } catch (Exception e) {
            System.out.println("Fragment 'action_PointPlantFragment_to_PlantFragment' non pronto");
        }
    }

    /**
     * This fragment's cards report no plant codes.
     */
    @Override
    public void onPlantCodeSelected(String plantCode) {

    }
}
