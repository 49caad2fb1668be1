/*
 * Runs one unit of deferred work chosen by an integer kind: writing a list through a session
 * store, starting the app's messaging event service with a queued intent, saving a config snapshot
 * as JSON to a private file, or one of three blocking calls through BoxApi (upload, fetch by id,
 * login). Both target and argument are untyped and cast inside call, so the caller must pair them
 * with the matching kind. Any kind other than 0 to 4 runs the login branch.
 */
package app.tasks2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import store.StoreRequest;

import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxRequest;
import it.fenletec.censimento.model.ResponseLogin;
import it.fenletec.censimento.model.User;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;

import analytics.LogHelper;

import api.BoxApi;
import api.BoxUploadResult;

import configcache.ConfigCache;
import configcache.ConfigFileStore;
import configcache.ConfigSnapshot;

import messaging.MessagingDefaults;
import messaging.ServiceResolver;
import messaging.WakeLockHelper;

import retrofit2.Call;
import retrofit2.Response;

public final class BackgroundTask implements Callable {

    /**
     * Selects the branch in call; values 0 to 4 have their own branch and every other value falls
     * through to the login request.
     */
    public final int type;

    /**
     * Object the work acts on; its runtime class must match type, or call fails with a
     * ClassCastException.
     */
    public final Object target;

    /**
     * Input for the chosen branch, cast to the type that branch expects.
     */
    public final Object argument;

    public BackgroundTask(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() throws Exception {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        // The task kind selects how target and argument are interpreted.
        switch (type) {
            // Kind 0 hands the list to the store for the request's session and returns null.
            case 0:
                StoreRequest storeRequest = (StoreRequest) target;
                List list = (List) argument;
                storeRequest.store.writeList(storeRequest.sessionId, list);
                return null;
            case 1:
                Context context = (Context) target;
                Intent intent = (Intent) argument;
                Object lock = MessagingDefaults.LOCK;
                ServiceResolver resolver = ServiceResolver.getInstance();
                String className = null;
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Starting service");
                }
                ((Queue) resolver.pendingIntents).offer(intent);
                // The caller's intent is queued on the shared resolver, while the service is
                // started with a new intent that carries only the action and this package.
                Intent serviceIntent = new Intent("com.google.firebase.MESSAGING_EVENT");
                serviceIntent.setPackage(context.getPackageName());
                // Resolving under the resolver's lock means only one task at a time queries the
                // package manager. A successful lookup is cached in serviceClassName for later
                // tasks, but a failed one is not cached, so the lookup is tried again next time.
                synchronized (resolver) {
                    String cached = (String) resolver.serviceClassName;
                    if (cached != null) {
                        className = cached;
                    } else {
                        ResolveInfo resolveService = context.getPackageManager().resolveService(serviceIntent, 0);
                        ServiceInfo serviceInfo;
                        // With no resolvable service, className stays null and the intent remains
                        // implicit, limited only by package.
                        if (resolveService == null || (serviceInfo = resolveService.serviceInfo) == null) {
                            Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement");
                        } else if (!context.getPackageName().equals(serviceInfo.packageName) || serviceInfo.name == null) {
                            Log.e("FirebaseMessaging", "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + serviceInfo.packageName + "/" + serviceInfo.name);
                        } else {
                            // A relative name is prefixed with the package, so ".MsgService" in
                            // package "com.example" becomes "com.example.MsgService".
                            if (serviceInfo.name.startsWith(".")) {
                                resolver.serviceClassName = context.getPackageName() + serviceInfo.name;
                            } else {
                                resolver.serviceClassName = serviceInfo.name;
                            }
                            className = (String) resolver.serviceClassName;
                        }
                    }
                }
                if (className != null) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Restricting intent to a specific service: ".concat(className));
                    }
                    serviceIntent.setClassName(context.getPackageName(), className);
                }
                try {
                    // With the wake-lock permission the service is started through WakeLockHelper;
                    // otherwise it is started directly with startService.
                    if (resolver.hasWakeLockPermission(context)) {
                        ComponentName started = WakeLockHelper.startWakefulService(context, serviceIntent);
                        // A null component means no service matched the intent, reported as 404.
                        if (started == null) {
                            Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
                            return 404;
                        }
                    } else {
                        ComponentName startService = context.startService(serviceIntent);
                        Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed");
                        if (startService == null) {
                            Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
                            return 404;
                        }
                    }
                    // -1 is the result of a successful start; each failure branch returns its own
                    // code.
                    return -1;
                } catch (IllegalStateException e) {
                    Log.e("FirebaseMessaging", "Failed to start service while in background: " + e);
                    return 402;
                } catch (SecurityException e) {
                    Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e);
                    return 401;
                }
            // The write holds the file store's lock, the same lock CacheLoadTask takes while
            // reading that file, so a read never overlaps a write in progress.
            case 2:
                ConfigCache configCache = (ConfigCache) target;
                ConfigSnapshot snapshot = (ConfigSnapshot) argument;
                ConfigFileStore fileStore = configCache.storage;
                synchronized (fileStore) {
                    // MODE_PRIVATE replaces any existing file instead of appending.
                    FileOutputStream openFileOutput = fileStore.context.openFileOutput(fileStore.fileName, Context.MODE_PRIVATE);
                    try {
                        openFileOutput.write(snapshot.json.toString().getBytes("UTF-8"));
                    } finally {
                        // The stream is closed even if the write throws; the exception still
                        // reaches the caller of call.
                        openFileOutput.close();
                    }
                }
                return null;
            // execute runs the upload synchronously, so this task blocks its thread until the
            // response arrives. A non-2xx status does not throw: the result keeps the status code
            // and the error body's text.
            case 3:
                BoxApi uploadService = (BoxApi) target;
                BoxRequest boxRequest = (BoxRequest) argument;
                try {
                    Call uploadCall = uploadService.uploadBoxes(boxRequest);
                    Response uploadResponse = uploadCall.execute();
                    BoxUploadResult result = new BoxUploadResult();
                    result.code = uploadResponse.code();
                    if (uploadResponse.isSuccessful()) {
                        result.message = "Caricamento cassette preso in carico";
                    } else {
                        result.message = uploadResponse.errorBody().string();
                    }
                    LogHelper.log("API", uploadCall.request().url().toString() + " -> " + uploadResponse.code());
                    return result;
                } catch (Exception e) {
                    LogHelper.log("API", e.getMessage());
                    throw new Exception("Request failed: " + e.getMessage(), e);
                }
            // The argument is parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException, which the catch below wraps. A non-2xx error thrown inside
            // the try is caught by the same catch, so the message becomes "Request failed:
            // Response error: <body>" and is logged twice.
            case 4:
                BoxApi boxService = (BoxApi) target;
                String boxId = (String) argument;
                try {
                    Call boxCall = boxService.getBox(Integer.parseInt(boxId));
                    Response boxResponse = boxCall.execute();
                    LogHelper.log("API", boxCall.request().url().toString() + " -> " + boxResponse.code());
                    if (boxResponse.isSuccessful()) {
                        return (Box) boxResponse.body();
                    }
                    String boxError = boxResponse.errorBody().string();
                    LogHelper.log("API", boxError);
                    throw new Exception("Response error: " + boxError);
                } catch (Exception e) {
                    LogHelper.log("API", e.getMessage());
                    throw new Exception("Request failed: " + e.getMessage(), e);
                }
            // Login follows the same pattern as kind 4; on a non-2xx status the URL and status
            // code are logged twice before the error body.
            default:
                BoxApi loginService = (BoxApi) target;
                User.LoginCredentials credentials = (User.LoginCredentials) argument;
                try {
                    Call loginCall = loginService.login(credentials);
                    Response loginResponse = loginCall.execute();
                    LogHelper.log("API", loginCall.request().url().toString() + " -> " + loginResponse.code());
                    if (loginResponse.isSuccessful()) {
                        return (ResponseLogin) loginResponse.body();
                    }
                    LogHelper.log("API", loginCall.request().url().toString() + " -> " + loginResponse.code());
                    String loginError = loginResponse.errorBody().string();
                    LogHelper.log("API", loginError);
                    throw new Exception("Response error: " + loginError);
                } catch (Exception e) {
                    LogHelper.log("API", e.getMessage());
                    throw new Exception("Request failed: " + e.getMessage(), e);
                }
        }
    }
}
