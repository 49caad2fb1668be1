package it.fenletec.censimento;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.dialog.j0_2;
import app.dialog.o_2;
import app.dialog.p0_2;
import app.dialog.p_2;
import app.dialog.q_2;
import app.dialog.u0_2;
import app.dialog.z0_2;

import g1.h0_2;
import g1.k_2;
import g1.v_2;

import ui.actionbar.c_2;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import l5.g_2;

import analytics.LogHelper;

import data.BoxDao;

import database.DatabaseOpenHelper;

import databinding.ActivityMainBinding;

import dialog.DialogHandler;

import events.EventLogger;

import lifecycle.LifecycleListener;

import listeners.OptionClickListener;
import listeners.TokenCompleteListener;

import q3.j_2;

import security.SecurityProvider;

import transmission.TransmissionCallback;

import x.e_2;

import y.f_2;

import y5.r_2;
import y5.u_2;

import z2.h_2;

import it.fenletec.censimento.prod.R;

/**
 * Main screen. It also listens for dialogs being shown, so that showing its own dialog starts a
 * transmission.
 */
public class MainActivity extends q_2 implements DialogInterface.OnShowListener, LifecycleListener {
    public static final int DEFAULT_INT = 0;

    public FloatingActionButton syncButton;

    public boolean optionsExpanded = false;
    public final ArrayList<FloatingActionButton> optionButtons = new ArrayList<>();

    public c_2 appBarConfiguration;

    public ActivityMainBinding binding;

    public DialogHandler dialog;

    public MainActivity() {
        // Salvataggio dello stato e inizializzazione del delegate di AppCompat
        s.b.c("androidx:appcompat", new o_2(this));
        j(new p_2(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new EventLogger(this, 1);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // If the provider cannot be installed, the error is rethrown unchecked and onCreate stops.
        // Startup does not go on without it.
        try {
            SecurityProvider.install(this);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // Logger
        File logsDir = this.getExternalFilesDir("logs");
        // getExternalFilesDir returns null when external storage is unavailable. In that case no
        // log files are created here, and the LogHelper file fields are left unchanged.
        if (logsDir != null) {
            // Ottieni la data attuale
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            // Nomi dei file in base alla data
            LogHelper.logTag = currentDate + "-generic.encrypted";
            LogHelper.logSession = currentDate + "-apis.encrypted";
            LogHelper.logPackage = currentDate + "-sendboxes.encrypted";

            // Percorsi per i file
            LogHelper.logFile = new File(logsDir, LogHelper.logTag);
            LogHelper.apiLogFile = new File(logsDir, LogHelper.logSession);
            LogHelper.sendLogFile = new File(logsDir, LogHelper.logPackage);

            // The exists checks keep existing files from being touched. The first IOException
            // skips creation of any file after it.
            try {
                // Crea i file se non esistono
                if (!LogHelper.logFile.exists()) {
                    LogHelper.logFile.createNewFile();
                }
                if (!LogHelper.apiLogFile.exists()) {
                    LogHelper.apiLogFile.createNewFile();
                }
                if (!LogHelper.sendLogFile.exists()) {
                    LogHelper.sendLogFile.createNewFile();
                }
            } catch (IOException e) {
                Log.e("LOG_FILES", "Unable to create log file", e);
            }
        }

        {
            // Cartella dei log
            File logsDirectory = this.getExternalFilesDir("logs");
            // Cleanup runs after today's files are created. Their fresh timestamps keep them from
            // being deleted.
            if (logsDirectory != null && logsDirectory.exists() && logsDirectory.isDirectory()) {
                File[] logFiles = logsDirectory.listFiles();
                if (logFiles != null) {
                    for (File logFile : logFiles) {
                        // Controlla se il file è più vecchio di 20 giorni
                        long lastModified = logFile.lastModified();
                        long currentTime = System.currentTimeMillis();
                        // 20 days = 20 × 24 × 60 × 60 × 1000 = 1,728,000,000 ms. The 20L keeps the
                        // product in long arithmetic. Every file in the folder is checked, not
                        // only log files, and a failed delete is ignored.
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
                BoxDao.clearDirectory(externalCacheDir);
            }
        }

        {
            // Abilita la raccolta dati di Crashlytics
            u5.c_2 crashlytics = (u5.c_2) g_2.c().b(u5.c_2.class);
            // The Crashlytics component is required, so startup fails outright if it is absent.
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            r_2 core = crashlytics.a;

            // enabled is always true here, so every null branch below never runs, and the stored
            // preference always ends up true.
            Boolean enabled = true;
            u_2 settings = core.b;
            synchronized (settings) {
                if (enabled != null) {
                    settings.f = false;
                }

                Boolean hasSpecificValue = enabled;
                if (hasSpecificValue == null) {
                    g_2 firebaseApp = settings.b;
                    firebaseApp.a();
                    hasSpecificValue = settings.a(firebaseApp.a);
                }
                settings.g = hasSpecificValue;

                // The preference is written with apply(), so the write finishes in the background.
                SharedPreferences.Editor editor = settings.a.edit();
                if (enabled != null) {
                    editor.putBoolean("firebase_crashlytics_collection_enabled", true);
                } else {
                    editor.remove("firebase_crashlytics_collection_enabled");
                }
                editor.apply();

                synchronized (settings.c) {
                    if (settings.b()) {
                        if (!settings.e) {
                            settings.d.d((Object) null);
                            settings.e = true;
                        }
                    } else if (settings.e) {
                        settings.d = new j_2();
                        settings.e = false;
                    }
                }
            }

            // Abilita Firebase Performance
            d7.a_2 logger = y6.c_2.d;
            y6.c_2 performance = (y6.c_2) g_2.c().b(y6.c_2.class);
            synchronized (performance) {
                boolean appAvailable = false;
                // An IllegalStateException from getting the Firebase app leaves the performance
                // settings untouched.
                try {
                    g_2.c();
                    appAvailable = true;
                } catch (IllegalStateException e) {
                    // FirebaseApp non inizializzata: nessuna modifica
                }
                if (appAvailable) {
                    if (performance.b.g()) {
                        if (logger.b) {
                            Log.i("FirebasePerformance", "Firebase Performance is permanently disabled");
                        }
                    } else {
                        a7.a_2 configResolver = performance.b;
                        if (!configResolver.g()) {
                            a7.c_2.r0();
                            if (enabled != null) {
                                configResolver.c.g("isEnabled", Boolean.TRUE.equals(enabled));
                            } else {
                                configResolver.c.a.edit().remove("isEnabled").apply();
                            }
                        }

                        if (enabled != null) {
                            performance.c = enabled;
                        } else {
                            performance.c = performance.b.h();
                        }

                        // With enabled always true, this branch is taken whenever performance.c
                        // was set from it above.
                        if (enabled.equals(performance.c)) {
                            if (logger.b) {
                                Log.i("FirebasePerformance", "Firebase Performance is Enabled");
                            }
                        } else if (Boolean.FALSE.equals(performance.c)) {
                            if (logger.b) {
                                Log.i("FirebasePerformance", "Firebase Performance is Disabled");
                            }
                        }
                    }
                }
            }

            // Abilita la raccolta di Analytics
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            h1_2 analyticsClient = analytics.a;
            analyticsClient.e(new i1_2(analyticsClient, enabled, 1));
        }

        // Inflate del layout e verifica delle viste richieste
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId tracks the next view to look up. Each lookup runs only after the previous one
        // succeeded, so the exception names the first required view that is missing.
        int missingId = R.id.bottomAppBar;
        BottomAppBar bottomAppBar = (BottomAppBar) n1.a_2.p(root, R.id.bottomAppBar);
        FloatingActionButton mainButton = null;
        MaterialToolbar toolbar = null;
        if (bottomAppBar != null) {
            missingId = R.id.syncButton;
            mainButton = (FloatingActionButton) n1.a_2.p(root, R.id.syncButton);
            if (mainButton != null) {
                missingId = R.id.toolbar;
                toolbar = (MaterialToolbar) n1.a_2.p(root, R.id.toolbar);
            }
        }
        if (toolbar == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new ActivityMainBinding((CoordinatorLayout) root, bottomAppBar, mainButton, toolbar);
        setContentView((CoordinatorLayout) root);

        // Imposta la toolbar come action bar
        MaterialToolbar actionToolbar = (MaterialToolbar) this.binding.toolbar;
        // The toolbar replaces the action bar only when the delegate's host is an Activity. The
        // theme must not provide a window action bar, or this throws.
        j0_2 delegate = (j0_2) n();
        if (delegate.x_3 instanceof Activity) {
            delegate.B();
            h_2 currentActionBar = delegate.C;
            if (currentActionBar instanceof z0_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.D = null;
            if (currentActionBar != null) {
                currentActionBar.l();
            }
            delegate.C = null;
            if (actionToolbar != null) {
                Object host = delegate.x_3;
                u0_2 toolbarActionBar = new u0_2(actionToolbar,
                        host instanceof Activity ? ((Activity) host).getTitle() : delegate.E,
                        delegate.A);
                delegate.C = toolbarActionBar;
                delegate.A.p = toolbarActionBar.g;
                actionToolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.A.p = null;
            }
            delegate.c();
        }

        getWindow().setNavigationBarColor(Color.WHITE);

        // Collega l'action bar alla navigazione
        v_2 navController = BoxDao.findNavController(this);
        h0_2 graph = navController.i();
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        // Only the graph's start destination is top-level, so every other destination shows an Up
        // arrow.
        topLevelDestinations.add(d7.b_2.l(graph).v);
        appBarConfiguration = new c_2(topLevelDestinations);

        j1.a_2 destinationListener = new j1.b_2(this, appBarConfiguration);
        navController.p.add(destinationListener);
        i9.g_2 backStack = navController.g;
        // The listener is added after navigation may already have started. It is called once with
        // the entry already on the back stack so the action bar matches the current screen.
        if (!backStack.isEmpty()) {
            k_2 entryFirst = (k_2) backStack.q();
            destinationListener.a(navController, entryFirst.p, entryFirst.c());
        }

        o().i();

        // All missing permissions are gathered into a single request with code 999.
        List<String> permissionsLeft = new ArrayList<>();
        // Permession notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (f_2.a(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionsLeft.add(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                subscribeToAllTopic();
            }
        } else {
            subscribeToAllTopic();
        }

        String CHANNEL_ID = "testcensimento";
        // Creating a channel whose ID already exists is allowed. It updates only the name and
        // description, so running this on every launch is harmless.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Default Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("This is the default notification channel");
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);

        // Permession camera
        if (f_2.a(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            permissionsLeft.add(Manifest.permission.CAMERA);
        }

        // Permession Geolocation
        if (f_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsLeft.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // The instance is obtained only once location permission is held. Otherwise it waits
            // for the permission result.
            ActivityMainBinding.getInstance(this);
        }

        // Verifica e richiedi il permesso per le notifiche
        if (f_2.a(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            permissionsLeft.add(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Ottieni il token FCM
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            j_2 tokenSource = new j_2();
            messaging.f.execute(new p0_2(messaging, 14, tokenSource));
            tokenSource.a.l(new TokenCompleteListener(this, 0));
        }

        var permissionsLeftHandler = new String[permissionsLeft.size()];
        for (int i = 0; i < permissionsLeft.size(); i++) {
            permissionsLeftHandler[i] = permissionsLeft.get(i);
        }


        // No request is made when everything is already granted.
        if (!permissionsLeft.isEmpty()) {
            // The answer arrives in onRequestPermissionsResult under request code 999.
            e_2.c(this, permissionsLeftHandler,  999);
        }


        // Apre (e crea se necessario) il database locale
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(this);
        // Opening the database here creates or upgrades it at startup rather than on first use.
        databaseOpenHelper.getWritableDatabase();




        ///// Sync
        FloatingActionButton syncOptionButton = new FloatingActionButton(this, null);
        // Imposta l'icona personalizzata da risorsa drawable
        Drawable imageDrawable = y.a_2.b(this, R.drawable.sync);
        syncOptionButton.setImageDrawable(imageDrawable);
        syncOptionButton.setVisibility(View.INVISIBLE);
        syncOptionButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BASELINE);

        // A corner size of 0 gives the option buttons square corners.
        l4.a_2 cornerSize = new l4.a_2(0f);
        l4.k_2 shapeBuilder = l4.k_2.a(
                this,
                0,
                R.style.ShapeAppearanceOverlay_Material3_Button,
                cornerSize
        );
        syncOptionButton.setShapeAppearanceModel(shapeBuilder.c());

        syncOptionButton.setOnClickListener(new OptionClickListener(this, 1));
        ((CoordinatorLayout) this.binding.root).addView(syncOptionButton, params);
        optionButtons.add(syncOptionButton);

        ////// Log
        FloatingActionButton logButton = new FloatingActionButton(this, null);
        logButton.setImageDrawable(y.a_2.b(this, R.drawable.logs));
        logButton.setVisibility(View.INVISIBLE);
        logButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_BASELINE);

        l4.a_2 logCornerSize = new l4.a_2(0f);
        l4.k_2 logShapeBuilder = l4.k_2.a(
                this,
                0,
                R.style.ShapeAppearanceOverlay_Material3_Button,
                logCornerSize
        );
        logButton.setShapeAppearanceModel(logShapeBuilder.c());

        logButton.setOnClickListener(new OptionClickListener(this, 2));
        ((CoordinatorLayout) this.binding.root).addView(logButton, params2);
        optionButtons.add(logButton);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {
        itemSelected.getItemId();
        return super.onOptionsItemSelected(itemSelected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA and ACCESS_FINE_LOCATION results are acted on, and other permissions are
        // ignored. The length check covers a cancelled request, which delivers empty arrays.
        if (requestCode == 999) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        // A granted CAMERA result triggers the topic subscription.
                        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            subscribeToAllTopic();
                        } else {
                            // Permesso negato
                            Log.d("FCM", "Notification permission denied");
                        }
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            ActivityMainBinding.getInstance(this);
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
        // single-thread executor.
        if (dialog.equals(this.dialog)) {
            LogHelper.log("Generic", "Effettuata trasmissione");
            TransmissionCallback callback = new TransmissionCallback(8);

            Executor executorService = Executors.newSingleThreadExecutor();
            Handler mainHandler = new Handler(Looper.getMainLooper());

            executorService.execute(new p0_2(this, 19, callback));
        }
    }

    // Funzione per collassare i pulsanti
    public final void collapseOptions() {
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

            button.setVisibility(View.INVISIBLE);
        }

        animatorSet.playTogether(animators);
        animatorSet.start();
    }


    /**
     * Subscribes this device to the "all" messaging topic and attaches a completion listener to
     * the result.
     */
    public final void subscribeToAllTopic() {
        FirebaseMessaging.getInstance().h
                .m(new o0.b_2(15, "all"))
                .l(new o0.b_2(3, this));

    }

    /**
     * Toggles the option buttons open or closed. syncButton is looked up again on each call, and
     * optionsExpanded is flipped only at the end. The caller's view is not used.
     */
    public void showOption(View view) {
        syncButton = findViewById(R.id.syncButton); // Pulsante principale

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

                // Example: sync button at x=500, y=1200, width 140. Index 0 moves to (360, 1020)
                // and index 1 to (640, 1020). The 180 offset is in pixels. Any button past index 1
                // stays on the sync button's position.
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
            Drawable imageDrawable1 = y.a_2.b(this, R.drawable.x);
            syncButton.setImageDrawable(imageDrawable1);
        } else {
            // Riposiziona i pulsanti verso il pulsante principale
            collapseOptions();

            // Ripristina l'icona originale del pulsante principale
            Drawable imageDrawable = y.a_2.b(this, R.drawable.arrowup);
            syncButton.setImageDrawable(imageDrawable);
        }

        // Inverti lo stato espanso
        optionsExpanded = !optionsExpanded;
    }
}
