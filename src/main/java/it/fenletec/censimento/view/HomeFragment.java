/*
 * Builds the home screen: a grid of action tiles whose contents depend on whether an access token
 * is stored, plus barcode and NFC scan tiles once logged in. onCreateView creates the HomeBinding
 * that onViewCreated fills, and onItemClick maps each tile title to a navigation action or to an
 * external activity started through one of the two result launchers. onResume shows the host's top
 * bar, bottom bar and sync button and colours the navigation bar; onDestroyView hides them again
 * and collapses the host's options when they are expanded. The host is held in homeListener from
 * onAttach to onDetach and must implement MyFragmentCallback.
 */
package it.fenletec.censimento.view;

import app.forms.ScanResultListener;
import app.forms.VersionLongClickListener;
import lifecycle.MyFragmentCallback;
import listener.SelectionListener;
import cards.HomeAdapter;
import dao.BoxDao;
import layouts.HomeBinding;
import prefs.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.User;

import java.util.ArrayList;

public class HomeFragment extends Fragment
        implements SelectionListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is valid only while the view exists.
     */
    public HomeBinding binding;
    /**
     * Set in onAttach and cleared in onDetach; outside that window it is null.
     */
    public MyFragmentCallback homeListener;
    public final ActivityResultLauncher barcodeLauncher;
    public final ActivityResultLauncher nfcLauncher;
    /**
     * Both launchers are registered in the constructor, before the fragment is created, as
     * registerForActivityResult requires. Results go to a ScanResultListener built with 0 for the
     * barcode launcher and 1 for the NFC launcher.
     */
    public HomeFragment() {
        barcodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScanResultListener(this, 0));
        nfcLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScanResultListener(this, 1));
    }
    /**
     * Undoes onResume before the view is torn down: it hides the host's bottom bar and sync button
     * and makes the navigation bar transparent.
     */
    @Override
    public void onDestroyView() {
        ((AppCompatActivity) requireActivity()).findViewById(it.fenletec.censimento.prod.R.id.bottomAppBar).setVisibility(View.GONE);
        ((AppCompatActivity) requireActivity()).findViewById(it.fenletec.censimento.prod.R.id.syncButton).setVisibility(View.GONE);
        ((AppCompatActivity) requireActivity()).getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // This cast requires the host to be MainActivity. onAttach only checks for MyFragmentCallback.
        MainActivity homeListenerCopy = (MainActivity) homeListener;

        System.out.println("home destroy");

        // When the host's options are expanded, they are collapsed, the sync button gets the
        // arrowup drawable and the flag flips from true to false. When they are already collapsed,
        // nothing is touched.
        if ( homeListenerCopy .optionsExpanded) {
            homeListenerCopy.collapseOptions();

            Drawable src = ContextCompat.getDrawable(
                    homeListenerCopy,
                    it.fenletec.censimento.prod.R.drawable.arrowup);


            homeListenerCopy.syncButton.setImageDrawable(src);
            homeListenerCopy.optionsExpanded = !homeListenerCopy.optionsExpanded;
        }
        // Dropping binding after super.onDestroyView keeps the fragment from holding the old views
        // once its view is gone.
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.homeListener = null;
    }
    /**
     * Reverses what onDestroyView hides: the navigation bar takes the theme's colorPrimary, and the top bar,
     * bottom bar and sync button are shown again. An exception in any step silently skips the
     * remaining ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            TypedValue typedValue = new TypedValue();
            // resolveRefs true follows attribute references, so typedValue.data holds the final
            // colour value for colorPrimary.
            requireActivity().getTheme().resolveAttribute(it.fenletec.censimento.prod.R.attr.colorPrimary,typedValue, true);
            ((AppCompatActivity) requireActivity()).getWindow().setNavigationBarColor(typedValue.data);
            ((AppCompatActivity) this.requireActivity()).getSupportActionBar().show();
            ((AppCompatActivity) this.requireActivity()).findViewById(it.fenletec.censimento.prod.R.id.bottomAppBar).setVisibility(View.VISIBLE);
            ((AppCompatActivity) this.requireActivity()).findViewById(it.fenletec.censimento.prod.R.id.syncButton).setVisibility(View.VISIBLE);
            }catch (Exception e){}

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            ArrayList<String> titleAction = null;
            Context context = this.requireContext();
            // Login state is decided only by whether an accessToken preference exists; its value
            // is not checked here.
            AppPreferences sharedPref = new AppPreferences(context,1);
            if (sharedPref.getString("accessToken") != null) {

                ((ImageView) this.binding.profileImage).setVisibility(ImageView.VISIBLE);
                ((TextView) this.binding.welcomeText).setVisibility(TextView.VISIBLE);
                ((TextView) this.binding.readerName).setVisibility(TextView.VISIBLE);

                ((ImageView) this.binding.profileImage).setImageAlpha(255);

                // The stored user supplies the name shown in readerName. getName is called on the
                // result at once, so a user must exist whenever a token does.
                User user = BoxDao.getUser(this.requireContext());

                ((TextView) this.binding.readerName).setText(user.getName());

                // Action tiles use a one-column grid and scan tiles a two-column one, so BARCODE
                // and NFC sit side by side.
                GridLayoutManager layoutManager = new GridLayoutManager(this.requireContext(), 1);
                ((RecyclerView) this.binding.homeRecycler).setLayoutManager(layoutManager);

                GridLayoutManager layoutManagerScan = new GridLayoutManager(this.requireContext(), 2);
                ((RecyclerView) this.binding.scanRecycler).setLayoutManager(layoutManagerScan);

                // Logged-in users get these four actions in this order; onItemClick matches each
                // title literally.
                titleAction = new ArrayList<>();
                titleAction.add("ALLACCIAMENTI");
                titleAction.add("IMPIANTI");
                titleAction.add("CASSETTE");
                titleAction.add("INDIRIZZI");


                ArrayList<String> titleScanAction = new ArrayList<>();
                titleScanAction.add("BARCODE");
                titleScanAction.add("NFC");


                // The scan recycler gets an adapter only in this branch, so logged-out users see
                // no scan tiles.
                HomeAdapter adapter = new HomeAdapter(titleScanAction, this);
                ((RecyclerView) this.binding.scanRecycler).setAdapter(adapter);
            } else {
                ((TextView) this.binding.readerName).setText("Accedi per iniziare");
                ((ImageView) this.binding.profileImage).setImageAlpha(50);


                GridLayoutManager layoutManager = new GridLayoutManager(this.requireContext(), 1);
                ((RecyclerView) this.binding.homeRecycler).setLayoutManager(layoutManager);
                // Logged-out users get a single ACCEDI tile, which onItemClick sends to the login
                // screen.
                titleAction = new ArrayList<>();
                titleAction.add("ACCEDI");
            }

            ((ImageView) this.binding.profileImage).setOnLongClickListener(new VersionLongClickListener(this));


                // titleAction is non-null here in both branches: it holds either the four action
                // titles or ACCEDI alone.
                HomeAdapter adapter = new HomeAdapter(titleAction, this);
            ((RecyclerView) this.binding.homeRecycler).setAdapter(adapter);
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw before the call lets Java treat this branch as
            // ending, and the original throwable propagates unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(it.fenletec.censimento.prod.R.layout.fragment_home, container, false);

        // 2. Collega le view usando il binding con il layout appena inflatato
        int id = it.fenletec.censimento.prod.R.id.imageViewProfile;
        // id is updated just before each lookup, so a missing child leaves this labeled block with
        // id naming that child. The root must be a NestedScrollView for the cast below to succeed.
        missingId: {
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.imageViewProfile);
            if (imageView == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.nomeLetturista;
            TextView nomeLetturista = (TextView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.nomeLetturista);
            if (nomeLetturista == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.recycler_view_home;
            RecyclerView recycler_view_home = (RecyclerView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.recycler_view_home);
            if (recycler_view_home == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.recycler_view_scan;
            RecyclerView recycler_view_scan = (RecyclerView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.recycler_view_scan);
            if (recycler_view_scan == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.welcome;
            TextView welcome = (TextView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.welcome);
            if (welcome == null)
                break missingId;
            NestedScrollView rootView = (NestedScrollView) view;
            HomeBinding binding =
                    new HomeBinding(rootView, imageView, nomeLetturista, recycler_view_home, recycler_view_scan, welcome);

            // Salva l'istanza del binding per accedere alle view in altri metodi
            this.binding = binding;

            // Ritorna la view radice
            return view;
        }
        // Reached only by a break; the message carries the resource name of the first missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onItemClick(String value) {

        // The database is closed before any action, including those that stay on this screen, such
        // as a denied camera permission or a missing NFC app. A title matching no case does
        // nothing else.
        BoxDao.closeDatabase(this.requireContext());

        Bundle bundle;
        switch (value) {
            case "CASSETTE":
                bundle = new Bundle();
                // ALL in both id and connectionSubject makes BoxesFragment load every box not
                // marked deleted and hide its action button. The same bundle also becomes this
                // fragment's own arguments.
                bundle.putString("id", "ALL");
                bundle.putString("connectionSubject", "ALL");
                (HomeFragment.this).setArguments(bundle);
                NavHostFragment.findNavController(HomeFragment.this).navigate(it.fenletec.censimento.prod.R.id.action_HomeFragment_to_BoxesFragment, bundle);
                break;
            case "ALLACCIAMENTI":
                NavHostFragment.findNavController(HomeFragment.this).navigate(it.fenletec.censimento.prod.R.id.action_HomeFragment_to_PointFragment, null);
                break;
            case "BARCODE":
                // A denied permission ends the action without starting the scanner.
                if (ContextCompat.checkSelfPermission(this.requireContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                    return;
                // The scanner's result returns through barcodeLauncher to its ScanResultListener.
                Intent intent = new Intent(this.requireContext(), QrBarCodeReaderActivity.class);
                this.barcodeLauncher.launch(intent);
                break;
            case "NFC":
                // The NFC reader is a separate app found by its package name;
                // getLaunchIntentForPackage returns null when it is not installed, which leads to
                // the toast below.
                Intent intent_NFC = this.requireActivity().getPackageManager().getLaunchIntentForPackage("com.idnova.cryptonfc");
                if(intent_NFC != null) {
                    intent_NFC.putExtra("ACTION_TYPE", "ACTION_TYPE_READ");
                    // setFlags(0) replaces whatever flags the launch intent carried, so the reader
                    // starts without them.
                    intent_NFC.setFlags(0);
                    this.nfcLauncher.launch(intent_NFC);
                } else {
                    Toast.makeText(requireActivity(), "App CryptoNfc non installata sul terminale.", Toast.LENGTH_SHORT).show();
                }

                break;
            case "ACCEDI":
                NavHostFragment.findNavController(HomeFragment.this).navigate(it.fenletec.censimento.prod.R.id.action_HomeFragment_to_LoginFragment, null);
                break;
            case "INDIRIZZI":
                NavHostFragment.findNavController(HomeFragment.this).navigate(it.fenletec.censimento.prod.R.id.action_HomeFragment_to_PointGroupFragment, null);
                break;
            case "IMPIANTI":
                Bundle bundle_b = new Bundle();
                // IMPIANTI sends only isALL as true and no point id.
                bundle_b.putBoolean("isALL", true);
                NavHostFragment.findNavController(HomeFragment.this).navigate(it.fenletec.censimento.prod.R.id.action_HomeFragment_to_PointPlantFragment, bundle_b);
                break;
        }
    }

    @Override
    public void onPlantCodeSelected(String value) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyFragmentCallback. Checking on attach makes a wrong host fail at
        // once.
        if (!(requireContext() instanceof MyFragmentCallback)) {
            throw new RuntimeException(requireContext().toString() + " must implement MyFragmentCallback");
        }
        this.homeListener = (MyFragmentCallback) requireContext();

    }

    // Propaga qualsiasi eccezione senza incapsularla, anche quelle controllate
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter T is erased and never checked at run time, so any
        // throwable, checked or not, leaves the method as it was thrown.
        throw (T) thrown;
    }

}
