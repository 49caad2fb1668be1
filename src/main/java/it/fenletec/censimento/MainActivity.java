/*
 * Sets up the app's main screen at startup: it prepares dated log files and prunes old ones,
 * clears caches, enables Firebase collection, builds the view binding, wires navigation to the
 * action bar, asks for missing runtime permissions and opens the local database. Two extra
 * floating buttons are built in code and kept in optionButtons, and showOption fans them out
 * around the main sync button or folds them back, toggling optionsExpanded. Permission results
 * that arrive under request code 999 start the topic subscription or location helper that onCreate
 * skipped. When the held transmission dialog is shown, a background task is dispatched on its own
 * executor.
 */
package it.fenletec.censimento;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.FirebasePerformance;

import app.dialog.TaskDispatcher;

import ui.actionbar.ActionBarDelegate;
import ui.actionbar.ActionBarDrawerDelegate;
import ui.actionbar.AppBarConfiguration;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.LogHelper;

import dao.BoxDao;

import database.DatabaseProvider;

import databinding.ActivityMainBinding;

import dialog.TransmissionDialog;

import location.LocationHelper;

import prefs.AppPreferences;

import lifecycle.MyFragmentCallback;

import listeners.OptionClickListener;
import listeners.TokenCompleteListener;

import security.SecurityProvider;

import transmission.TransmissionResult;

import it.fenletec.censimento.prod.R;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnShowListener, MyFragmentCallback {

    /**
     * Main floating button, looked up again on every showOption call; collapseOptions reads its
     * position, so showOption must have run first or this is still null.
     */
    public FloatingActionButton syncButton;

    /**
     * False until the first showOption call; each call flips it, so it says which of expand or
     * collapse ran last.
     */
    public boolean optionsExpanded = false;
    /**
     * Order matters: index 0 is the sync option and index 1 the log option, and showOption places
     * each by its index.
     */
    public final ArrayList<FloatingActionButton> optionButtons = new ArrayList<>();

    /**
     * Holds only the navigation graph's start destination as top level; built in onCreate and
     * handed to the destination listener.
     */
    public AppBarConfiguration appBarConfiguration;

    public ActivityMainBinding binding;

    /**
     * onShow compares the shown dialog against this field and does nothing for any other dialog.
     */
    public TransmissionDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppPreferences(this, 1);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        try {
            // The checked exception is rethrown unchecked, so a missing algorithm stops onCreate
            // instead of letting startup go on without the provider.
            SecurityProvider.install(this);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // Logger
        File logsDir = this.getExternalFilesDir("logs");
        // getExternalFilesDir returns null when shared storage is unavailable; then no log file
        // paths are set and the LogHelper file fields keep whatever they held before.
        if (logsDir != null) {
            // Ottieni la data attuale
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            // Nomi dei file in base alla data
            LogHelper.logFileName = currentDate + "-generic.encrypted";
            // Each day gets its own three files, named by the yyyy-MM-dd prefix plus a fixed
            // suffix, so a new day starts new files and older ones are left for the pruning below.
            LogHelper.apiLogFileName = currentDate + "-apis.encrypted";
            LogHelper.sendLogFileName = currentDate + "-sendboxes.encrypted";

            // Percorsi per i file
            LogHelper.logFile = new File(logsDir, LogHelper.logFileName);
            LogHelper.apiLogFile = new File(logsDir, LogHelper.apiLogFileName);
            LogHelper.sendLogFile = new File(logsDir, LogHelper.sendLogFileName);

            try {
                // Crea i file se non esistono
                if (!LogHelper.logFile.exists()) {
                    // createNewFile is only reached for files that don't exist yet, so an existing
                    // file for today keeps its content.
                    LogHelper.logFile.createNewFile();
                }
                if (!LogHelper.apiLogFile.exists()) {
                    LogHelper.apiLogFile.createNewFile();
                }
                if (!LogHelper.sendLogFile.exists()) {
                    LogHelper.sendLogFile.createNewFile();
                }
            } catch (IOException e) {
                // A failure here is only logged; startup carries on, and later writes may find no
                // file.
                Log.e("LOG_FILES", "Unable to create log file", e);
            }
        }

        {
            // Cartella dei log
            File logsDirectory = this.getExternalFilesDir("logs");
            // This pruning runs after today's files were made, and a freshly created file has a
            // current modification time, so it is never removed on the same run.
            if (logsDirectory != null && logsDirectory.exists() && logsDirectory.isDirectory()) {
                File[] logFiles = logsDirectory.listFiles();
                if (logFiles != null) {
                    for (File logFile : logFiles) {
                        // Controlla se il file è più vecchio di 20 giorni
                        long lastModified = logFile.lastModified();
                        long currentTime = System.currentTimeMillis();
                        // The limit is 20 × 24 × 60 × 60 × 1000 = 1,728,000,000 ms; the long
                        // literal keeps the product in long arithmetic. Any file in the folder
                        // older than that is deleted, whatever its name.
                        if (currentTime - lastModified > 20L * 24 * 60 * 60 * 1000) {
                            // Elimina il file
                            logFile.delete();
                        }
                    }
                }
            }
        }

        LogHelper.log("Generic", "Version App 1.4.0 Version code: 18");

        // clear cache
        {
            // Get the cache directory (internal storage cache)
            File cacheDir = this.getCacheDir();

            // Clear internal cache directory
            BoxDao.clearDirectory(cacheDir);

            // If using external cache directory, clear it
            File externalCacheDir = this.getExternalCacheDir();
            if (externalCacheDir != null) {
                // getExternalCacheDir can be null when shared storage is missing, so the external
                // cache is only cleared when it exists.
                BoxDao.clearDirectory(externalCacheDir);
            }
        }

        {
            // Abilita la raccolta dati di Crashlytics
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

            // Abilita Firebase Performance
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);

            // Abilita la raccolta di Analytics
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        }

        // Inflate del layout e verifica delle viste richieste
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId always names the view being looked up next, so when a lookup fails it still
        // points at the first absent view; for example, with no sync button it stays at
        // R.id.syncButton and the error names that resource.
        int missingId = R.id.bottomAppBar;
        BottomAppBar bottomAppBar = (BottomAppBar) ViewBindings.findChildViewById(root, R.id.bottomAppBar);
        FloatingActionButton mainButton = null;
        MaterialToolbar toolbar = null;
        if (bottomAppBar != null) {
            missingId = R.id.syncButton;
            mainButton = (FloatingActionButton) ViewBindings.findChildViewById(root, R.id.syncButton);
            if (mainButton != null) {
                missingId = R.id.toolbar;
                toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            }
        }
        // toolbar is only looked up after both earlier views were found, so a null here covers
        // every missing case at once.
        if (toolbar == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new ActivityMainBinding((CoordinatorLayout) root, bottomAppBar, mainButton, toolbar);
        // The same root is used for the binding and the content view, so the binding's views are
        // the ones on screen.
        setContentView((CoordinatorLayout) root);

        // Imposta la toolbar come action bar
        MaterialToolbar actionToolbar = (MaterialToolbar) this.binding.toolbar;
        // The theme must not provide a window action bar, or this throws.
        setSupportActionBar(actionToolbar);

        getWindow().setNavigationBarColor(Color.WHITE);

        // Collega l'action bar alla navigazione
        NavController navController = BoxDao.findNavController(this);
        NavGraph graph = navController.getGraph();
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        // Only the start destination counts as top level; every other destination is treated as
        // nested by the configuration.
        topLevelDestinations.add(NavGraph.findStartDestination(graph).getId());
        appBarConfiguration = new AppBarConfiguration(topLevelDestinations);

        ActionBarDelegate destinationListener = new ActionBarDrawerDelegate(this, appBarConfiguration);
        // The listener stays registered on the controller and updates the action bar on each
        // destination change.
        navController.addOnDestinationChangedListener(destinationListener);

        // The toolbar stays the support action bar and keeps receiving navigation updates, but it
        // is hidden from view.
        getSupportActionBar().hide();

        List<String> permissionsLeft = new ArrayList<>();
        // Permession notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Before API 33 there is no runtime notification permission, so the subscription
            // starts at once; from API 33 it waits until the permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionsLeft.add(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                subscribeToAllTopic();
            }
        } else {
            subscribeToAllTopic();
        }

        String CHANNEL_ID = "testcensimento";
        // The channel is created on every start; creating it again with the same id is allowed by
        // Android, and an existing channel keeps the importance it already has.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Default Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("This is the default notification channel");
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);

        // Permession camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            permissionsLeft.add(Manifest.permission.CAMERA);
        }

        // Permession Geolocation
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsLeft.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // With location already granted the helper is obtained now; otherwise
            // onRequestPermissionsResult obtains it once the user grants the permission.
            LocationHelper.getInstance(this);
        }

        // Verifica e richiedi il permesso per le notifiche
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            permissionsLeft.add(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Ottieni il token FCM
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(this, 0));
        }

        // Copies the collected names in order into the array form that requestPermissions takes.
        var permissionsToRequest = new String[permissionsLeft.size()];
        for (int i = 0; i < permissionsLeft.size(); i++) {
            permissionsToRequest[i] = permissionsLeft.get(i);
        }


        if (!permissionsLeft.isEmpty()) {
            // 999 is the request code that onRequestPermissionsResult checks; the request is
            // skipped when nothing is missing, so no empty prompt is shown.
            ActivityCompat.requestPermissions(this, permissionsToRequest,  999);
        }


        // Apre (e crea se necessario) il database locale
        // Opening the database here creates or upgrades it at startup rather than on first use.
        DatabaseProvider.getWritableDatabase(this);




        ///// Sync
        FloatingActionButton syncOptionButton = new FloatingActionButton(this, null);
        // Imposta l'icona personalizzata da risorsa drawable
        Drawable imageDrawable = ContextCompat.getDrawable(this, R.drawable.sync);
        syncOptionButton.setImageDrawable(imageDrawable);
        // Starts hidden; showOption makes it visible while animating it out from the main button.
        syncOptionButton.setVisibility(View.INVISIBLE);
        syncOptionButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BASELINE);

        // Zero is the builder's fallback corner size, used for any corner the overlay style
        // doesn't set.
        AbsoluteCornerSize cornerSize = new AbsoluteCornerSize(0f);
        ShapeAppearanceModel.Builder shapeBuilder = ShapeAppearanceModel.builder(
                this,
                null,
                0,
                R.style.ShapeAppearanceOverlay_Material3_Button,
                cornerSize
        );
        syncOptionButton.setShapeAppearanceModel(shapeBuilder.build());

        // The number given to OptionClickListener differs per option button, 1 here and 2 for the
        // log button.
        syncOptionButton.setOnClickListener(new OptionClickListener(this, 1));
        ((CoordinatorLayout) this.binding.root).addView(syncOptionButton, params);
        // Added first, so this is index 0, which showOption moves up and to the left.
        optionButtons.add(syncOptionButton);

        ////// Log
        FloatingActionButton logButton = new FloatingActionButton(this, null);
        logButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logs));
        logButton.setVisibility(View.INVISIBLE);
        logButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_BASELINE);

        AbsoluteCornerSize logCornerSize = new AbsoluteCornerSize(0f);
        ShapeAppearanceModel.Builder logShapeBuilder = ShapeAppearanceModel.builder(
                this,
                null,
                0,
                R.style.ShapeAppearanceOverlay_Material3_Button,
                logCornerSize
        );
        logButton.setShapeAppearanceModel(logShapeBuilder.build());

        logButton.setOnClickListener(new OptionClickListener(this, 2));
        ((CoordinatorLayout) this.binding.root).addView(logButton, params2);
        // Added second, so this is index 1, which showOption moves up and to the right.
        optionButtons.add(logButton);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown, though no items are added to it here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {
        return super.onOptionsItemSelected(itemSelected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only POST_NOTIFICATIONS and ACCESS_FINE_LOCATION results are acted on, and other
        // permissions are ignored. The length check covers a cancelled request, which delivers
        // empty arrays.
        if (requestCode == 999) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                switch (permission) {
                    case Manifest.permission.POST_NOTIFICATIONS:
                        // A granted notification permission triggers the topic subscription.
                        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // This is the deferred path for API 33 and later when onCreate found
                            // the permission missing.
                            subscribeToAllTopic();
                        } else {
                            // Permesso negato
                            Log.d("FCM", "Notification permission denied");
                        }
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // Grant received, so the location helper skipped in onCreate is
                            // obtained now.
                            LocationHelper.getInstance(this);
                        } else {
                            // Permesso negato
                            Toast.makeText(this, "Location permission denied.", Toast.LENGTH_SHORT).show();
                            // Puoi mostrare un dialogo per spiegare perché serve il permesso
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only the dialog held in this.dialog starts a transmission. Each show creates a new
        // single-thread executor, which ends once its task is done.
        if (dialog.equals(this.dialog)) {
            LogHelper.log("Generic", "Effettuata trasmissione");
            // The result object is passed straight to the dispatched task together with this
            // activity.
            TransmissionResult transmissionResult = new TransmissionResult(8);

            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new TaskDispatcher(this, 19, transmissionResult));
            executorService.shutdown();
        }
    }

    // Funzione per collassare i pulsanti
    public final void collapseOptions() {
        // The translations of all buttons are played together as one set, each over 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();

        ArrayList<ImageView> remainingButtons = new ArrayList<>();

        for (int i = 0; i < optionButtons.size(); i++) {
            ImageView button = optionButtons.get(i);

            // Aggiungi il pulsante alla lista dei pulsanti rimanenti
            remainingButtons.add(button);

            // Imposta l'animazione per tornare al pulsante principale
            ObjectAnimator animX = ObjectAnimator.ofFloat(button, "translationX", syncButton.getX());
            ObjectAnimator animY = ObjectAnimator.ofFloat(button, "translationY", syncButton.getY());

            // Imposta la durata e aggiungi le animazioni
            animX.setDuration(300);
            animY.setDuration(300);

            animators.add(animX);
            animators.add(animY);

            // Visibility is set at once, before the animation runs, so the buttons vanish right
            // away instead of sliding back into view.
            button.setVisibility(View.INVISIBLE);
        }

        animatorSet.playTogether(animators);
        animatorSet.start();
    }


    public final void subscribeToAllTopic() {
        // Completion is reported to a TokenCompleteListener built with 1, the same class used with
        // 0 for the token request in onCreate.
        FirebaseMessaging.getInstance()
                .subscribeToTopic("all")
                .addOnCompleteListener(new TokenCompleteListener(this, 1));

    }

    public void showOption(View view) {
        // Looked up on each call and stored in the field that collapseOptions reads later.
        syncButton = findViewById(R.id.syncButton); // Pulsante principale

        // optionsExpanded is read here and flipped only at the end, so the next call takes the
        // other branch.
        if (!optionsExpanded) {
            // Espandi i pulsanti
            AnimatorSet animatorSet = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();

            ArrayList<ImageView> remainingButtons = new ArrayList<>();

            for (int i = 0; i < optionButtons.size(); i++) {
                ImageView button = optionButtons.get(i);

                // Aggiungi il pulsante alla lista dei pulsanti rimanenti
                remainingButtons.add(button);

                // Imposta l'animazione per espandere i pulsanti
                float targetX = syncButton.getX();
                float targetY = syncButton.getY();

                // Only indexes 0 and 1 get an offset; a third button would keep the main button's
                // own position.
                switch (i) {
                    case 0: // Pulsante sinistro
                        targetX -= syncButton.getWidth(); // Sposta a sinistra
                        targetY -= 180; // Sposta in alto
                        break;
                    case 1: // Pulsante destro
                        targetX += syncButton.getWidth(); // Sposta a destra
                        targetY -= 180; // Sposta in alto
                        break;
                }

                // Each animation starts from the main button's position, so the buttons always
                // slide out from it whatever their current translation is.
                ObjectAnimator animX = ObjectAnimator.ofFloat(button, "translationX", syncButton.getX(), targetX);
                ObjectAnimator animY = ObjectAnimator.ofFloat(button, "translationY", syncButton.getY(), targetY);

                // Imposta la durata e aggiungi le animazioni
                animX.setDuration(300);
                animY.setDuration(300);

                animators.add(animX);
                animators.add(animY);

                // Visualizza il pulsante
                button.setVisibility(View.VISIBLE);
            }

            animatorSet.playTogether(animators);
            animatorSet.start();

            // Cambia l'icona del pulsante principale
            Drawable imageDrawable1 = ContextCompat.getDrawable(this, R.drawable.x);
            // The main button's icon marks the open state; the else branch puts the closed-state
            // icon back.
            syncButton.setImageDrawable(imageDrawable1);
        } else {
            // Riposiziona i pulsanti verso il pulsante principale
            collapseOptions();

            // Ripristina l'icona originale del pulsante principale
            Drawable imageDrawable = ContextCompat.getDrawable(this, R.drawable.arrowup);
            syncButton.setImageDrawable(imageDrawable);
        }

        // Inverti lo stato espanso
        optionsExpanded = !optionsExpanded;
    }
}
