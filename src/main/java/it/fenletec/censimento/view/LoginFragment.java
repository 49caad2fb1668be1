/*
 * Shows a login form and performs the login whenever a dialog this fragment listens to is shown.
 * onShow reads the username and password from the binding, sends them with the stored fcm value
 * through a BackgroundTask on a one-thread executor, and waits on the result. When the response
 * carries user data, it saves the user into the users table, stores the access token and replaces
 * ApiClientFactory.retrofit with a client built with an AuthInterceptor for that token. The dialog
 * is then dismissed and a toast reports the outcome; on success the fragment pops back to the
 * previous screen. onCreateView must run first, as both onViewCreated and onShow read
 * loginBinding.
 */
package it.fenletec.censimento.view;

import api.ApiClientFactory;
import api.AuthInterceptor;
import api.BoxApi;
import app.dialog.ButtonHandler;
import app.tasks2.BackgroundTask;
import bindings.ScreenBinding;
import database.DatabaseProvider;
import dialogs.LoadingDialog;
import prefs.AppPreferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import it.fenletec.censimento.model.ResponseLogin;
import it.fenletec.censimento.model.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginFragment extends Fragment implements DialogInterface.OnShowListener {
    // interfaccia
    public ScreenBinding loginBinding;

    // popup di caricamento
    public LoadingDialog progressDialog;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(it.fenletec.censimento.prod.R.layout.fragment_login, container, false);

        // 2. Collega le view usando il binding con il layout appena inflatato
        int id = it.fenletec.censimento.prod.R.id.buttonLogin;
        // id is updated just before each lookup, so a missing child leaves this labeled block with
        // id naming that child for the exception below.
        missingId: {
            Button buttonLogin = (Button) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.buttonLogin);
            if (buttonLogin == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.editTextPassword;
            EditText editTextPassword = (EditText) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.editTextPassword);
            if (editTextPassword == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.editTextUsername;
            EditText editTextUsername = (EditText) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.editTextUsername);
            if (editTextUsername == null)
                break missingId;
            id = it.fenletec.censimento.prod.R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, it.fenletec.censimento.prod.R.id.imageView);
            if (imageView == null)
                break missingId;
            NestedScrollView rootView = (NestedScrollView) view;
            ScreenBinding binding =
                    new ScreenBinding(rootView, buttonLogin, editTextPassword, editTextUsername, imageView, 9);

            // Salva l'istanza del binding per accedere alle view in altri metodi
            this.loginBinding = binding;

            // Ritorna la view radice
            return view;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        try {
            ((AppCompatActivity) this.requireActivity()).getSupportActionBar().hide();
        } catch(Exception e){

        }
        ((Button) loginBinding.actionButton).setOnClickListener(new ButtonHandler(5, this));
    }


    @Override
    public void onShow(DialogInterface dialog) {
        try{
            Context context = this.requireContext();
            String username = ((EditText) this.loginBinding.thirdView).getText().toString();
            String password = ((EditText) this.loginBinding.secondView).getText().toString();

            Retrofit retrofit = ApiClientFactory.getClient(context);
            BoxApi apiService = retrofit.create(BoxApi.class);

            AppPreferences sharedPref = new AppPreferences(context,1);
            // fcm is sent as stored, even when the preference is absent.
            String fcm = sharedPref.getString("fcm");


            User.LoginCredentials credentials = new User.LoginCredentials();
            credentials.setEmail(username);
            credentials.setPassword(password);
            credentials.setFcm(fcm);

            // A new single-thread executor runs each login. future.get blocks this thread until
            // the request ends, and finally shuts the executor down whether or not get threw.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            Future future = executor.submit(new BackgroundTask(apiService, 5, credentials));
            boolean isLogged = false;
            // response starts as an empty ResponseLogin, so a failed get leaves it with no user
            // data and the login counts as failed.
            ResponseLogin response = new ResponseLogin();

            try {
                response = (ResponseLogin) future.get();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                executor.shutdown();
            }
            // Success needs both a response and its user data; a null result from the task also
            // counts as failure.
            if (response != null && response.getUserData() != null) {

                User user = response.getUserData();

                SQLiteDatabase db = DatabaseProvider.getWritableDatabase(context);

                // Inserisci il nuovo aggiornamento
                ContentValues values = new ContentValues();
                values.put("name", user.getName());
                values.put("email", user.getEmail());
                values.put("created_at", user.getCreated_at());
                values.put("updated_at", user.getUpdated_at());
                // If the insert conflicts with a constraint on an existing row, that row is
                // replaced instead of the insert failing.
                db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);


                AppPreferences sharedPrefs = new AppPreferences(context, 1);
                sharedPrefs.putString("accessToken", response.getAccessToken());

                // The token is read back from preferences, so the interceptor gets exactly what
                // was stored.
                String token = sharedPrefs.getString("accessToken");

                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // BODY logs the full request and response bodies.
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .addInterceptor(new AuthInterceptor(token))
                        .build();

                // From here on, code that reads ApiClientFactory.retrofit gets this client with
                // the token interceptor.
                ApiClientFactory.retrofit = new Retrofit.Builder()
                        .baseUrl(ApiClientFactory.getBaseUrl(context))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

                isLogged = true;
            }
            // The dialog is dismissed on both outcomes, before the toast appears.
            if (progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            if (isLogged) {
                Toast.makeText(this.requireContext(), "Accesso Eseguito", Toast.LENGTH_SHORT).show();
                // popBackStack returns to the screen that opened the login, which is HomeFragment
                // when reached from its ACCEDI tile.
                NavHostFragment.findNavController(this).popBackStack();
            }else {
                Toast.makeText(this.requireContext(), "Credenziali Errate", Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable thrown){
            // rethrow never returns; the original throwable, checked or not, propagates unchanged.
            throw rethrow(thrown);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after super.onDestroyView keeps the old views from outliving the
        // fragment's view.
        this.loginBinding = null;
    }

    // Propaga qualsiasi eccezione senza incapsularla, anche quelle controllate
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
