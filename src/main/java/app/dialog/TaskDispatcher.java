/*
 * Runs one of several small tasks chosen by an integer kind, each reading its two inputs from the
 * shared target and argument fields and casting them to the types that kind expects. Most kinds
 * hand a value to a callback, future, task source, executor or transport. The default kind
 * performs a full transmission cycle for a MainActivity. First it uploads closed, unsynced boxes
 * one at a time with their files zipped and Base64-encoded. Then it removes local data for
 * roadmaps the server reports as expired, downloads current roadmaps, point groups and lookup
 * definitions into SQLite, and posts showResults to the UI thread to fill the transmission dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.UiRunnable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.l1_2;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

import api.ApiClientFactory;
import api.BoxApi;
import api.BoxApiCall;
import api.BoxUploadResult;
import api.ExpiredRoadmapsResponse;
import api.PointGroupCall;
import dao.BoxDao;
import components.ComponentTable;
import components.LazyOptionalProvider;
import components.LazyProviderSet;
import counters.DownloadCounter;
import delivery.TransportHandle;
import executors.DelegatingFuture;
import executors.PriorityThreadConfig;
import futures.SettableResult;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.model.AttachmentFile;
import it.fenletec.censimento.model.Box;
import it.fenletec.censimento.model.BoxRequest;
import it.fenletec.censimento.model.FileBox;
import it.fenletec.censimento.model.Lookup;
import it.fenletec.censimento.model.LookupType;
import it.fenletec.censimento.model.Measure;
import it.fenletec.censimento.model.OptionMeasure;
import it.fenletec.censimento.model.Point;
import it.fenletec.censimento.model.PointGroup;
import it.fenletec.censimento.model.PointGroupResponse;
import it.fenletec.censimento.model.PointPlant;
import it.fenletec.censimento.model.Roadmap;
import it.fenletec.censimento.prod.R;
import listeners.ActivityClickListener;
import notifications.TokenFetcher;
import perf.PerfPreferences;
import perftransport.PendingEvent;
import perftransport.TransportDispatcher;
import app.db.BoxQueries;
import app.db.PointQueries;
import reports.ReportSender;
import database.DatabaseProvider;
import kotlin.jvm.internal.Intrinsics;
import local.LocalDataCleaner;
import transmission.TransmissionResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskDispatcher implements Runnable {
    /**
     * Object the selected task acts on; each kind casts it to a different type, so a
     * TaskDispatcher must be built with a target matching its kind or run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Second input of the task, cast per kind like target: a Runnable, Typeface, Context, latch,
     * task source, provider or result holder.
     */
    public final Object argument;
    /**
     * Selects the branch in run; kinds without their own case (for example 3, 9 or 13) fall into
     * the default transmission branch.
     */
    public final int taskKind;

    /**
     * Parameters arrive as target, kind, argument, an order different from the field declarations;
     * callers must pass them in this order.
     */
    public TaskDispatcher(Object target, int taskKind, Object argument) {
        this.taskKind = taskKind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the queued runnable on the current thread, and calls scheduleNext in finally so the
     * executor moves on even when the runnable throws; the exception still propagates to run's
     * caller.
     */
    private final void runThenRelease() {
        SequentialExecutor executor = (SequentialExecutor) this.target;
        Runnable runnable = (Runnable) this.argument;
        executor.getClass();
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }

    /**
     * Hands the loaded typeface to the font callback stored as target; no other work is done here.
     */
    private final void applyTypeface() {
        ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.argument);
    }

    /**
     * Calls b() on the transition info and then logs completion only when verbose logging is
     * enabled for the FragmentManager tag, so the string concatenation is skipped otherwise.
     */
    private final void finishTransition() {
        androidx.fragment.app.i_2 transitionInfo = (androidx.fragment.app.i_2) this.target;
        l1_2 operation = (l1_2) this.argument;
        Intrinsics.checkNotNullParameter(transitionInfo, "transitionInfo");
        Intrinsics.checkNotNullParameter(operation, "operation");
        transitionInfo.b();
        if (Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
    }

    /**
     * Logs the violation with the fragment name and rethrows it, so this method never returns
     * normally; the null check happens before logging.
     */
    private final void throwPolicyViolation() {
        String fragmentName = (String) this.target;
        Violation violation = (Violation) this.argument;
        FragmentStrictMode.Policy policy = FragmentStrictMode.INSTANCE.getDefaultPolicy();
        Intrinsics.checkNotNullParameter(violation, "violation");
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
        throw violation;
    }

    /**
     * Posts a ContextRunnable of kind 1 to the main looper after a randomised delay rather than
     * running it immediately.
     */
    private final void scheduleProfileInstall() {
        ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
        Context context = (Context) this.argument;
        profileInstallerInitializer.getClass();
        // Handler.createAsync is used only from API 28; older versions get a plain
        // main-looper Handler.
        Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
        // nextInt(1000) yields 0 to 999, so the post happens between 5000 and 5999 ms later; for
        // example a draw of 372 gives a 5372 ms delay.
        int delay = new Random().nextInt(Math.max(1000, 1));
        handler.postDelayed(new ContextRunnable(context, 1), delay + 5000);
    }

    /**
     * Reports the job as done with wantsReschedule false, so the scheduler does not retry this
     * job.
     */
    private final void finishJob() {
        JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
        JobParameters jobParameters = (JobParameters) this.argument;
        jobInfoSchedulerService.jobFinished(jobParameters, false);
    }

    /**
     * Installs the real provider into a lazy optional that was created empty, then notifies the
     * handler that was waiting for it.
     */
    private final void provideOnce() {
        LazyOptionalProvider provider = (LazyOptionalProvider) this.target;
        Provider valueProvider = (Provider) this.argument;
        // A second call finds delegate already replaced and fails here before touching the pending
        // handler.
        if (provider.delegate != LazyOptionalProvider.EMPTY_PROVIDER)
            throw new IllegalStateException("provide() can be called only once.");
        Deferred.DeferredHandler handler;
        // Taking the pending handler and setting the delegate under the same lock means a handler
        // registered concurrently either is captured here or sees the new delegate.
        synchronized (provider) {
            handler = provider.pendingHandler;
            provider.pendingHandler = null;
            provider.delegate = valueProvider;
        }
        // The handler is invoked outside the lock, so its work cannot block other threads waiting
        // on the provider.
        handler.handle(valueProvider);
    }

    /**
     * Adds a provider to a lazily built set: while values is still null the provider is only
     * queued in pendingProviders, otherwise its value is fetched at once and added, both under the
     * set's lock so no provider is lost when values is being created.
     */
    private final void deliverToCollection() {
        LazyProviderSet providerSet = (LazyProviderSet) this.target;
        Provider valueProvider = (Provider) this.argument;
        synchronized (providerSet) {
            if (providerSet.values == null) {
                providerSet.pendingProviders.add(valueProvider);
            } else {
                providerSet.values.add(valueProvider.get());
            }
        }
    }

    @Override
    public final void run() {
        // Each case casts target and argument to its own pair of types and returns; only the
        // default branch does long-running work.
        switch (this.taskKind) {
            // Applies the configured thread priority and, when present, a StrictMode thread policy
            // to the current thread before running the wrapped runnable, so both stay in force on
            // that thread afterwards.
            case 10:
                PriorityThreadConfig threadConfig = (PriorityThreadConfig) this.target;
                Runnable runnable = (Runnable) this.argument;
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            // Calls the callable and completes the future held by the component table with either
            // its value or the exception it threw; nothing escapes to the caller.
            case 11:
                Callable callable = (Callable) this.target;
                ComponentTable componentTable = (ComponentTable) this.argument;
                try {
                    Object call = callable.call();
                    SettableResult result = (DelegatingFuture) componentTable.target;
                    result.set(call);
                    return;
                } catch (Exception e) {
                    SettableResult failedResult = (DelegatingFuture) componentTable.target;
                    failedResult.setException(e);
                    return;
                }
            // Forces an immediate upload for the transport's context at HIGHEST priority; a handle
            // that is not a TransportHandle is only logged as a warning.
            case 12:
                ReportSender reportSender = (ReportSender) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.argument;
                reportSender.getClass();
                try {
                    TransportHandle transportHandle = reportSender.transport;
                    Priority priority = Priority.HIGHEST;
                    if (transportHandle instanceof TransportHandle) {
                        TransportContext priorityContext = transportHandle.transportContext.withPriority(priority);
                        TransportRuntime.getInstance().getUploader().logAndUpdateState(priorityContext, 1);
                    } else {
                        String tag = "TRuntime.ForcedSender";
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transportHandle));
                        }
                    }
                } catch (SQLException unused) {
                }
                // countDown sits after the try, so it is reached both on success and when an
                // SQLException was swallowed, releasing whoever awaits the latch.
                countDownLatch.countDown();
                return;
            // Tasks.await blocks until the token task finishes and throws IllegalStateException if
            // called on the main thread, so this kind must run on a background thread.
            case 14:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskCompletionSource tokenSource = (TaskCompletionSource) this.argument;
                firebaseMessaging.getClass();
                try {
                    // The outcome goes to the source either as a result or as an exception;
                    // nothing is thrown to the caller.
                    tokenSource.setResult(Tasks.await(firebaseMessaging.getToken()));
                    return;
                } catch (Exception e2) {
                    tokenSource.setException(e2);
                    return;
                }
            // Same completion pattern as the token case: the fetcher's value or its exception goes
            // to the task source.
            case 15:
                TokenFetcher tokenFetcher = (TokenFetcher) this.target;
                TaskCompletionSource fetchSource = (TaskCompletionSource) this.argument;
                tokenFetcher.getClass();
                try {
                    fetchSource.setResult(tokenFetcher.fetch());
                    return;
                } catch (Exception e3) {
                    fetchSource.setException(e3);
                    return;
                }
            // Opens the performance SharedPreferences only once; it does nothing when they were
            // already opened or when no Context was given.
            case 16:
                PerfPreferences perfPreferences = (PerfPreferences) this.target;
                Context context = (Context) this.argument;
                if (perfPreferences.preferences != null || context == null) {
                    return;
                }
                perfPreferences.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                return;
            // Builds the trace metric and logs it through the TransportManager singleton tagged
            // with the FOREGROUND_BACKGROUND process state.
            case 17:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                TraceMetric.Builder traceBuilder = (TraceMetric.Builder) this.argument;
                appStartTrace.getClass();
                TraceMetric traceRecord = traceBuilder.build();
                ApplicationProcessState processState = ApplicationProcessState.FOREGROUND_BACKGROUND;
                TransportManager.getInstance().log(traceRecord, processState);
                return;
            // Forwards the queued event's payload and state to the dispatcher.
            case 18:
                TransportDispatcher transportDispatcher = (TransportDispatcher) this.target;
                PendingEvent pendingEvent = (PendingEvent) this.argument;
                transportDispatcher.getClass();
                transportDispatcher.dispatch(pendingEvent.payload, pendingEvent.state);
                return;
            // The remaining numbered kinds delegate to the private helpers above, keeping their
            // casts out of this switch.
            case 1:
                applyTypeface();
                return;
            case 0:
                runThenRelease();
                return;
            case 5:
                scheduleProfileInstall();
                return;
            case 6:
                finishJob();
                return;
            case 7:
                provideOnce();
                return;
            case 8:
                deliverToCollection();
                return;
            case 2:
                finishTransition();
                return;
            // throwPolicyViolation always throws, so the throw after it is never reached.
            case 4:
                throwPolicyViolation();
                throw null;
            // Transmission cycle in three phases: upload pending boxes, delete expired roadmaps,
            // download current roadmaps; each phase stores its outcome in transmissionResult
            // before the UI is updated.
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                TransmissionResult transmissionResult = (TransmissionResult) this.argument;
                Context baseContext = mainActivity.getBaseContext();
                ArrayList uploadResults = new ArrayList();
                SharedPreferences.Editor edit = baseContext.getSharedPreferences("shared", Context.MODE_PRIVATE).edit();
                // Selects boxes that are closed, not yet synced (sync 0 or NULL) and not deleted;
                // rows marked synced after a successful upload drop out of this query next time.
                Cursor query = DatabaseProvider.getDatabase(baseContext).query("boxs", BoxQueries.boxColumns,
                        "closed = 1 AND (sync = 0 OR sync IS NULL ) AND delete_date IS NULL ", new String[0], null,
                        null, null);
                ArrayList boxesToSend = new ArrayList();
                while (query.moveToNext()) {
                    boxesToSend.add(BoxQueries.boxFromCursor(query));
                }
                query.close();
                // totalBoxToSend and totalBoxSent in the "shared" preferences let other code show
                // upload progress while this loop runs.
                edit.putInt("totalBoxToSend", boxesToSend.size());
                edit.apply();
                BoxUploadResult boxUploadResult = new BoxUploadResult();
                if (boxesToSend.size() > 0) {
                    // boxes are sent one per request
                    for (int boxIndex = 0; boxIndex < boxesToSend.size(); boxIndex = 1 + boxIndex) {
                        BoxRequest boxRequest = new BoxRequest();
                        // Before each upload totalBoxSent holds the count already done: with 3
                        // boxes it is 0, 1 and 2 before the three requests.
                        edit.putInt("totalBoxSent", boxIndex);
                        edit.apply();
                        // With a step of one, each sublist holds exactly one box; for 3 boxes the
                        // sublists are [0,1), [1,2) and [2,3).
                        List subList = boxesToSend.subList(boxIndex, Math.min(1 + boxIndex, boxesToSend.size()));
                        try {
                            ArrayList<Box> requestBoxes = new ArrayList<>();
                            for (Box box : (List<Box>) subList) {
                                // Photo maps are set on the original box first, flag 1 and flag 0
                                // each filling a different map, so the copy made next carries
                                // both.
                                box.setDynamic_picture_map(LocalDataCleaner.findPhotos(baseContext, box.getId(), 1));
                                box.setDynamic_picture_map_box(LocalDataCleaner.findPhotos(baseContext, box.getId(), 0));
                                // The request carries copies, while the originals in subList are
                                // the ones later marked synced.
                                requestBoxes.add(new Box(box));
                            }
                            boxRequest.setBoxes(requestBoxes);
                            // Values and plants are looked up by box id and attached to the copies
                            // inside the request.
                            for (int requestIndex = 0; requestIndex < boxRequest.getBoxes().size(); requestIndex++) {
                                Box requestBox = (Box) boxRequest.getBoxes().get(requestIndex);
                                ((Box) boxRequest.getBoxes().get(requestIndex)).setBoxValues(BoxDao.findBoxValues(baseContext, requestBox.getId()));
                                ((Box) boxRequest.getBoxes().get(requestIndex)).setBoxPlants(BoxQueries.findBoxPlantsByBox(baseContext, requestBox.getId()));
                            }
                            // File records for the boxes in this sublist become File objects under
                            // the external "box-files" directory.
                            ArrayList<FileBox> findFileBoxesByBoxes = BoxQueries.findFileBoxesByBoxes(baseContext, subList);
                            ArrayList attachedFiles = new ArrayList();
                            File externalFilesDir = baseContext.getExternalFilesDir("box-files");
                            Iterator it = findFileBoxesByBoxes.iterator();
                            while (it.hasNext()) {
                                File file = new File(externalFilesDir, ((FileBox) it.next()).getName());
                                attachedFiles.add(file);
                            }
                            // clearBoxFiles runs before the copies, then each file is copied into
                            // the cache; the cache "box-files" directory is what gets zipped
                            // below.
                            BoxDao.clearBoxFiles(baseContext);
                            Iterator fileIterator = attachedFiles.iterator();
                            while (fileIterator.hasNext()) {
                                try {
                                    BoxDao.copyToCache(baseContext, (File) fileIterator.next());
                                } catch (IOException e) {
                                    // A copy failure becomes a RuntimeException, which the catch
                                    // below records as a failed result. That box is then not
                                    // uploaded and stays unsynced.
                                    throw new RuntimeException(e);
                                }
                            }
                            // The zip is named after the current time, for example
                            // 09-30-15-042.zip, and written to the cache directory.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss-SSS");
                            String zipName = simpleDateFormat.format(new Date()) + ".zip";
                            File zipFile = new File(baseContext.getCacheDir(), zipName);
                            String encodedZip = "";
                            // If zipping or reading fails, the box is not uploaded, as with a
                            // copy failure.
                            try {
                                BoxDao.zipDirectory(new File(baseContext.getCacheDir(), "box-files"), zipFile);
                                encodedZip = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(baseContext.getCacheDir(), zipName).toPath()));
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            AttachmentFile attachmentFile = new AttachmentFile();
                            attachmentFile.setBase64File(encodedZip);
                            boxRequest.setAttachmentFile(attachmentFile);
                            // The upload sends boxes, their values, plants and the Base64 zip in
                            // one request and returns a result with an HTTP-style code.
                            BoxUploadResult uploadResult = LocalDataCleaner.uploadBoxes(baseContext, boxRequest);
                            // Only a 200 response marks the boxes synced in the database; any
                            // other code keeps them in the pending query for the next run.
                            if (uploadResult.code == 200) {
                                for (Box sentBox : (List<Box>) subList) {
                                    sentBox.setSync(1);
                                    BoxQueries.updateBoxSync(baseContext, sentBox);
                                }
                            }
                            uploadResults.add(uploadResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadResults.add(new BoxUploadResult());
                        }
                        // After each request totalBoxSent becomes boxIndex + 1 capped at the
                        // total: with 3 boxes it reads 1, 2 and 3.
                        edit.putInt("totalBoxSent", 1 + boxIndex > boxesToSend.size() ? boxesToSend.size() : boxIndex + 1);
                        edit.apply();
                    }
                    // Any result whose code is not 200 turns the summary into code 500 with the
                    // partial-failure message; only when every result is 200 does the summary get
                    // code 200.
                    Iterator resultIterator = uploadResults.iterator();
                    while (true) {
                        if (!resultIterator.hasNext()) {
                            boxUploadResult = new BoxUploadResult();
                            boxUploadResult.code = 200;
                            boxUploadResult.message = "Cassette trasmesse correttamente";
                            break;
                        } else if (((BoxUploadResult) resultIterator.next()).code != 200) {
                            boxUploadResult = new BoxUploadResult();
                            boxUploadResult.code = 500;
                            boxUploadResult.message = "Alcune cassette non sono state trasmesse";
                            break;
                        }
                    }
                } else {
                    // With nothing to send the summary still reports 200, so the dialog shows a
                    // success icon.
                    boxUploadResult.code = 200;
                    boxUploadResult.message = "Nessuna cassetta da trasmettere";
                }
                ((Map) transmissionResult.results).put("uploadBoxes", boxUploadResult);
                Context baseContext2 = mainActivity.getBaseContext();
                // The server call runs on a fresh single-thread executor while this thread blocks
                // on get; on failure the error is printed and the empty response created just
                // above is kept.
                BoxApi boxApi = (BoxApi) ApiClientFactory.getClient(baseContext2).create(BoxApi.class);
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                Future submit = newSingleThreadExecutor.submit(new BoxApiCall(boxApi, 0));
                ExpiredRoadmapsResponse expiredResponse = new ExpiredRoadmapsResponse();
                try {
                    expiredResponse = (ExpiredRoadmapsResponse) submit.get();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }
                // Shutting down after each call lets the executor thread end instead of lingering.
                newSingleThreadExecutor.shutdown();
                List expiredRoadmapIds = expiredResponse.roadmapIds;
                // A missing id list, as in the empty fallback response, skips all deletion.
                if (expiredRoadmapIds != null) {
                    Iterator roadmapIdIterator = expiredRoadmapIds.iterator();
                    while (roadmapIdIterator.hasNext()) {
                        // For each expired roadmap, points are read first, then for each point its
                        // boxes, plant rows and remaining point data are removed, and only after
                        // all points the roadmap row itself.
                        String roadmapId = (String) roadmapIdIterator.next();
                        SQLiteDatabase database = DatabaseProvider.getDatabase(baseContext2);
                        Cursor pointCursor = database.query("points", PointQueries.pointColumns, "roadmap_id = ?", new String[]{roadmapId}, null, null, null);
                        ArrayList roadmapPoints = new ArrayList();
                        while (pointCursor.moveToNext()) {
                            roadmapPoints.add(PointQueries.pointFromCursor(pointCursor));
                        }
                        pointCursor.close();
                        Iterator pointIterator = roadmapPoints.iterator();
                        while (pointIterator.hasNext()) {
                            Point expiredPoint = (Point) pointIterator.next();
                            Iterator boxIterator = BoxDao.findBoxesByPoint(baseContext2, String.valueOf(expiredPoint.getId())).iterator();
                            while (boxIterator.hasNext()) {
                                BoxDao.deleteBox(baseContext2, (Box) boxIterator.next());
                            }
                            int id = expiredPoint.getId();
                            DatabaseProvider.getWritableDatabase(baseContext2).delete("points_plants", "point_id = " + id, null);
                            LocalDataCleaner.deletePointData(baseContext2, expiredPoint.getId());
                        }
                        DatabaseProvider.getWritableDatabase(baseContext2).delete("roadmap", "id = ?", new String[]{roadmapId});
                        // The roadmap id arrives as a string and is parsed to an int for the
                        // status update to EXPIRED.
                        LocalDataCleaner.updateRoadmapStatus(Integer.parseInt(roadmapId), baseContext2, "EXPIRED");
                    }
                }
                // The server's code and message are copied unchanged, so the dialog's icon for
                // this step depends only on the server response.
                BoxUploadResult deleteResult = new BoxUploadResult();
                deleteResult.code = expiredResponse.code;
                deleteResult.message = expiredResponse.message;
                ((Map) transmissionResult.results).put("roadmapsToDelete", deleteResult);
                // counter totals the points and plants saved during download and is handed to the
                // UI through transmissionResult.
                ArrayList<PointGroupResponse> pointGroupResponses = new ArrayList<>();
                Calendar instance = Calendar.getInstance();
                DownloadCounter counter = new DownloadCounter();
                counter.points = 0;
                counter.plants = 0;
                BoxApi boxApi2 = (BoxApi) ApiClientFactory.getClient(mainActivity).create(BoxApi.class);
                ExecutorService newSingleThreadExecutor2 = Executors.newSingleThreadExecutor();
                // Fetches the roadmap list the same blocking way; on failure roadmaps stays the
                // empty list and the download section is skipped.
                Future submit2 = newSingleThreadExecutor2.submit(new BoxApiCall(boxApi2, 1));
                List roadmaps = new ArrayList();
                try {
                    roadmaps = (List) submit2.get();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }
                newSingleThreadExecutor2.shutdown();
                // This timestamp splits the log timings: everything before it is the roadmap list
                // fetch, everything after it is point group fetches and saving.
                Calendar instance2 = Calendar.getInstance();
                if (roadmaps != null && !roadmaps.isEmpty()) {
                    int pointCount = 0;
                    int plantCount = 0;
                    int groupCount = 0;
                    // First pass over all roadmaps counts points and plants and fetches each
                    // roadmap's point groups, so the total row count is known before any row is
                    // saved.
                    for (Roadmap roadmap : (List<Roadmap>) roadmaps) {
                        pointCount += roadmap.getRoadmap_points().size();
                        Iterator<Point> roadmapPointIterator = roadmap.getRoadmap_points().iterator();
                        while (roadmapPointIterator.hasNext()) {
                            plantCount += roadmapPointIterator.next().getPlants().size();
                        }
                        int roadmapId = roadmap.getId();
                        BoxApi boxApi3 = (BoxApi) ApiClientFactory.getClient(mainActivity).create(BoxApi.class);
                        ExecutorService newSingleThreadExecutor3 = Executors.newSingleThreadExecutor();
                        // One blocking point-group request per roadmap, each on its own
                        // single-thread executor; the responses are kept in pointGroupResponses
                        // and saved after the roadmaps.
                        Future submit3 = newSingleThreadExecutor3.submit(new PointGroupCall(boxApi3, roadmapId));
                        PointGroupResponse pointGroupResponse = new PointGroupResponse();
                        try {
                            pointGroupResponse = (PointGroupResponse) submit3.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable ignored) {
                        }
                        newSingleThreadExecutor3.shutdown();
                        pointGroupResponses.add(pointGroupResponse);
                        groupCount += pointGroupResponse.getPointGroupList().size();
                    }
                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("shared", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit2 = sharedPreferences.edit();
                    // totalSaveRow is the sum of all rows to be written: 3 points, 5 plants and 4
                    // groups give 12, and counterSaveRow counts from 0 up to it.
                    edit2.putInt("totalSaveRow", pointCount + plantCount + groupCount);
                    edit2.putInt("counterSaveRow", 0);
                    edit2.apply();
                    for (Roadmap roadmap2 : (List<Roadmap>) roadmaps) {
                        // Roadmaps still READY on the server are reported back as DOWNLOADED
                        // before their rows are stored locally.
                        if (roadmap2.getStatus().equals("READY")) {
                            LocalDataCleaner.updateRoadmapStatus(roadmap2.getId(), mainActivity, "DOWNLOADED");
                        }
                        SQLiteDatabase writableDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id", Integer.valueOf(roadmap2.getId()));
                        contentValues.put("name", roadmap2.getName());
                        contentValues.put("start_date", roadmap2.getStart_date());
                        contentValues.put("user_id", Integer.valueOf(roadmap2.getUser_id()));
                        contentValues.put("assegnatario_id", Integer.valueOf(roadmap2.getAssegnatario_id()));
                        contentValues.put("status", roadmap2.getStatus());
                        // Downloading the same roadmap again overwrites the rows with the same id
                        // instead of failing; the same holds for every insert below.
                        writableDatabase.insertWithOnConflict("roadmap", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                        // Points and plants of this roadmap are flattened into two lists, and the
                        // download counters grow by one for each.
                        ArrayList points = new ArrayList();
                        ArrayList plants = new ArrayList();
                        for (Point point : roadmap2.getRoadmap_points()) {
                            counter.points++;
                            points.add(point);
                            for (PointPlant plant : point.getPlants()) {
                                counter.plants++;
                                plants.add(plant);
                            }
                        }
                        SQLiteDatabase pointsDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                        SharedPreferences pointsPreferences = mainActivity.getSharedPreferences("shared", Context.MODE_PRIVATE);
                        SharedPreferences.Editor pointsEditor = pointsPreferences.edit();
                        // The progress value is reread from preferences rather than kept locally;
                        // apply updates the in-memory preferences at once, so points, plants and
                        // groups continue one running count across all roadmaps.
                        int savedPointRows = pointsPreferences.getInt("counterSaveRow", 0);
                        Iterator savePointIterator = points.iterator();
                        while (savePointIterator.hasNext()) {
                            Point savedPoint = (Point) savePointIterator.next();
                            savedPointRows++;
                            pointsEditor.putInt("counterSaveRow", savedPointRows);
                            pointsEditor.apply();
                            ContentValues pointValues = new ContentValues();
                            pointValues.put("id", Integer.valueOf(savedPoint.getId()));
                            pointValues.put("address", savedPoint.getAddress());
                            pointValues.put("address_number", savedPoint.getAddress_number());
                            pointValues.put("region", savedPoint.getRegion());
                            pointValues.put("locality", savedPoint.getLocality());
                            pointValues.put("connection_subject", savedPoint.getConnection_subject());
                            pointValues.put("fraction", savedPoint.getFraction());
                            pointValues.put("zip_code", savedPoint.getZip_code());
                            pointValues.put("roadmap_id", Integer.valueOf(savedPoint.getRoadmap_id()));
                            pointValues.put("expected_plants_number", Integer.valueOf(savedPoint.getExpected_plants_number()));
                            pointsDatabase.insertWithOnConflict("points", null, pointValues, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                        SQLiteDatabase plantsDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                        SharedPreferences plantsPreferences = mainActivity.getSharedPreferences("shared", Context.MODE_PRIVATE);
                        SharedPreferences.Editor plantsEditor = plantsPreferences.edit();
                        int savedPlantRows = plantsPreferences.getInt("counterSaveRow", 0);
                        Iterator<PointPlant> savePlantIterator = plants.iterator();
                        while (savePlantIterator.hasNext()) {
                            PointPlant next = savePlantIterator.next();
                            savedPlantRows++;
                            plantsEditor.putInt("counterSaveRow", savedPlantRows);
                            plantsEditor.apply();
                            ContentValues plantValues = new ContentValues();
                            plantValues.put("id", Integer.valueOf(next.getId()));
                            plantValues.put("point_id", Integer.valueOf(next.getPoint_id()));
                            plantValues.put("plant_code", next.getPlant_code());
                            plantValues.put("serial_number", next.getSerial_number());
                            plantValues.put("contract", next.getContract());
                            plantValues.put("customer_name", next.getCustomer_name());
                            plantValues.put("customer_phone", next.getCustomer_phone());
                            plantValues.put("customer_phone_2", next.getCustomer_phone_2());
                            plantValues.put("notes", next.getNotes());
                            plantValues.put("latitude", next.getLatitude());
                            plantValues.put("longitude", next.getLongitude());
                            plantValues.put("accessibility_code", next.getAccessibility_code());
                            plantsDatabase.insertWithOnConflict("points_plants", null, plantValues, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                        // Each lookup stores its type id from the nested type, then its type row,
                        // that type's measures and each measure's options are written in turn.
                        for (Lookup lookup : roadmap2.getLookups()) {
                            lookup.setLookupTypeId(lookup.getLookupType().getId());
                            SQLiteDatabase lookupDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                            ContentValues lookupValues = new ContentValues();
                            lookupValues.put("id", Integer.valueOf(lookup.getId()));
                            lookupValues.put("required", Integer.valueOf(lookup.getRequired()));
                            lookupValues.put("roadmap_id", Integer.valueOf(lookup.getRoadmap_id()));
                            lookupValues.put("lookup_type_id", Integer.valueOf(lookup.getLookupTypeId()));
                            lookupDatabase.insertWithOnConflict("lookup", null, lookupValues, SQLiteDatabase.CONFLICT_REPLACE);
                            LookupType lookupType = lookup.getLookupType();
                            SQLiteDatabase lookupTypeDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                            ContentValues lookupTypeValues = new ContentValues();
                            lookupTypeValues.put("id", Integer.valueOf(lookupType.getId()));
                            lookupTypeValues.put("name", lookupType.getName());
                            lookupTypeValues.put("grid_string", Integer.valueOf(lookupType.getGrid_string()));
                            lookupTypeDatabase.insertWithOnConflict("lookup_type", null, lookupTypeValues, SQLiteDatabase.CONFLICT_REPLACE);
                            for (Measure measure : lookup.getLookupType().getMeasures()) {
                                SQLiteDatabase measureDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                                ContentValues measureValues = new ContentValues();
                                measureValues.put("id", Integer.valueOf(measure.getId()));
                                measureValues.put("name", measure.getName());
                                measureValues.put("grid_fill", Integer.valueOf(measure.getGrid_fill()));
                                measureValues.put("order_type", Integer.valueOf(measure.getOrder()));
                                measureValues.put("type", measure.getType());
                                measureValues.put("lookup_type_id", Integer.valueOf(measure.getLookupId()));
                                measureDatabase.insertWithOnConflict("measures", null, measureValues, SQLiteDatabase.CONFLICT_REPLACE);
                                for (OptionMeasure optionMeasure : measure.getOptionMeasures()) {
                                    SQLiteDatabase optionDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                                    ContentValues optionValues = new ContentValues();
                                    optionValues.put("id", Integer.valueOf(optionMeasure.getId()));
                                    optionValues.put("option", optionMeasure.getOptionMeasure());
                                    optionValues.put("measure_id", Integer.valueOf(optionMeasure.getMeasureId()));
                                    optionDatabase.insertWithOnConflict("options_measure", null, optionValues, SQLiteDatabase.CONFLICT_REPLACE);
                                }
                            }
                        }
                    }
                }
                // All point groups are cleared and rewritten from this run's responses; when no
                // roadmaps were downloaded, the table is left empty.
                SQLiteDatabase readableDatabase = DatabaseProvider.getDatabase(mainActivity);
                readableDatabase.delete("points_group", null, null);
                for (PointGroupResponse groupResponse : pointGroupResponses) {
                    List<PointGroup> pointGroupList = groupResponse.getPointGroupList();
                    SQLiteDatabase groupDatabase = DatabaseProvider.getWritableDatabase(mainActivity);
                    SharedPreferences groupPreferences = mainActivity.getSharedPreferences("shared", Context.MODE_PRIVATE);
                    SharedPreferences.Editor groupEditor = groupPreferences.edit();
                    // Group rows continue the same counterSaveRow count, so after the last group
                    // the counter equals totalSaveRow.
                    int savedGroupRows = groupPreferences.getInt("counterSaveRow", 0);
                    Iterator<PointGroup> groupIterator = pointGroupList.iterator();
                    while (groupIterator.hasNext()) {
                        PointGroup group = groupIterator.next();
                        savedGroupRows++;
                        groupEditor.putInt("counterSaveRow", savedGroupRows);
                        groupEditor.apply();
                        ContentValues groupValues = new ContentValues();
                        groupValues.put("address", group.getAddress());
                        groupValues.put("connections", Integer.valueOf(group.getConnections()));
                        groupValues.put("load_plants", Integer.valueOf(group.getLoad_plants()));
                        groupDatabase.insertWithOnConflict("points_group", null, groupValues, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                Calendar instance3 = Calendar.getInstance();
                // Example: start at 1000 ms, list fetched at 1800 and saving done at 4000 give
                // query 800, save 2200 and total 3000 ms.
                long queryTime = instance2.getTimeInMillis() - instance.getTimeInMillis();
                Log.i("TIMERAPI", "tempo per la query " + queryTime);
                long saveTime = instance3.getTimeInMillis() - instance2.getTimeInMillis();
                Log.i("TIMERAPI", "tempo per il save " + saveTime);
                long totalTime = instance3.getTimeInMillis() - instance.getTimeInMillis();
                Log.i("TIMERAPI", "tempo per tutto " + totalTime);
                // The counters go into transmissionResult before the UI post so showResults reads
                // the final numbers.
                transmissionResult.counters = counter;
                // The results are shown on the UI thread (UiRunnable kind 21 calls
                // showResults), where the dialog's views may be touched.
                mainActivity.runOnUiThread(new UiRunnable(21, this));
                return;
        }
    }

    /**
     * Fills the transmission dialog with the results of the default branch. Runs on the UI thread.
     */
    public final void showResults() {
        // Reads the two summaries stored by run under "uploadBoxes" and "roadmapsToDelete" plus
        // the download counters; it must run after run's default branch has filled
        // transmissionResult.
        MainActivity mainActivity = (MainActivity) this.target;
        TransmissionResult transmissionResult = (TransmissionResult) this.argument;
        Dialog dialog = mainActivity.dialog;
        dialog.getClass();
        try {
            ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewUploadBoxes);
            // Only code 200 shows the ok icon; any other code, including 500 or a server error
            // code, shows the error icon.
            if (((BoxUploadResult) ((Map) transmissionResult.results).get("uploadBoxes")).code == 200) {
                imageView.setImageDrawable(dialog.getContext().getDrawable(R.drawable.ok));
            } else {
                imageView.setImageDrawable(dialog.getContext().getDrawable(R.drawable.error));
            }
            ((TextView) dialog.findViewById(R.id.uploadBoxesText)).setText(((BoxUploadResult) ((Map) transmissionResult.results).get("uploadBoxes")).message);
            ImageView imageView2 = (ImageView) dialog.findViewById(R.id.imageViewRoadmapDelete);
            if (((BoxUploadResult) ((Map) transmissionResult.results).get("roadmapsToDelete")).code == 200) {
                imageView2.setImageDrawable(dialog.getContext().getDrawable(R.drawable.ok));
            } else {
                imageView2.setImageDrawable(dialog.getContext().getDrawable(R.drawable.error));
            }
            ((TextView) dialog.findViewById(R.id.roadmapDeleteText)).setText(((BoxUploadResult) ((Map) transmissionResult.results).get("roadmapsToDelete")).message);
            // Both counters print as "N scaricati", for example 12 points and 30 plants.
            DownloadCounter savedCount = (DownloadCounter) transmissionResult.counters;
            ((TextView) dialog.findViewById(R.id.textViewPoint)).setText(String.format("%d scaricati", Integer.valueOf(savedCount.points)));
            ((TextView) dialog.findViewById(R.id.textViewPointPlant)).setText(String.format("%d scaricati", Integer.valueOf(savedCount.plants)));
            // The dialog becomes cancelable only after the results are shown. An exception
            // while filling the views skips setCancelable.
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close listener is attached outside the try, so the dialog can still be closed by its
        // button even if filling the views failed.
        mainActivity.dialog.findViewById(R.id.buttonCloseTransmission).setOnClickListener(new ActivityClickListener(mainActivity, 0));
    }
}
