/*
 * Static helpers append timestamped, AES-encrypted, Base64 lines to log files chosen by tag, show
 * a progress notification and copy files. appendEncryptedLog skips a null file, but the Send path
 * uses sendLogFile directly. Instances act as small strategies chosen by kind. As an EngineFactory
 * they create a KeyAgreement for kind 5 and a Mac otherwise. As a ValueProvider they read one of
 * three boolean flags. As a SettingsParser they ignore the JSON and return fixed defaults. As a
 * Continuation they only log a failed task.
 */
package analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.internal.measurement.fa_2;
import com.google.android.gms.internal.measurement.ha_2;
import com.google.android.gms.internal.measurement.sa;
import com.google.android.gms.internal.measurement.ua;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import crypto.EngineFactory;
import dialog.DialogAction;
import it.fenletec.censimento.MainActivity;
import it.fenletec.censimento.prod.R;
import security.LogKeys;
import sessions.SessionIdGenerator;
import settings.FeatureFlags;
import settings.SettingsData;
import settings.SettingsParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

import org.json.JSONObject;

/**
 * Static methods for logging purposes
 */
public final class LogHelper implements ValueProvider, EngineFactory, Continuation<Object, Object>, SettingsParser {

  public static String logFileName;
  /**
   * The no-argument constructor sets 3, which falls to the default branch of both createEngine and
   * get.
   */
  public int kind;

  public static File sendLogFile;

  public static File logFile;
  public static File apiLogFile;

  public static String sendLogFileName;
  public static String apiLogFileName;

  public LogHelper() {
    this(3);

  }

  public LogHelper(int kind) {
    this.kind = kind;
  }

  /**
   * Always writes to logcat first, then routes by tag: API lines go to apiLogFile, Send lines to
   * sendLogFile, and any other tag to logFile.
   */
  public static void log(String tag, String log) {
    Log.d(tag, log);
    switch (tag) {
      case ("API"): {
        appendEncryptedLog(log, apiLogFile, tag);
        break;
      }
      case ("Send"): {
        // The send log is recreated on every write
        File sendLog = sendLogFile;
        // Deleting and recreating the file before the append means the send log holds only the
        // latest line.
        sendLog.delete();
        try {
          sendLog.createNewFile();
        } catch (IOException e) {
          // A failure to create the file is rethrown unchecked, unlike the encryption and write
          // failures below, which are only logged.
          throw new RuntimeException(e);
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
            .format(new Date()) + " ---> " + log;

        String encryptedLogLine = "";

        try {
          SecretKey key = LogKeys.secretKey;
          Cipher cipher = Cipher.getInstance("AES");
          cipher.init(Cipher.ENCRYPT_MODE, key);
          // Each line is encrypted on its own and Base64-encoded, so the file holds one ciphertext
          // per line.
          byte[] encryptedBytes = cipher.doFinal(line.getBytes());
          encryptedLogLine += Base64.getEncoder().encodeToString(encryptedBytes);
          encryptedLogLine += "\n";

        } catch (Exception e) {
          // If encryption fails, the line stays empty and an empty string is still written below.
          Log.e(tag, "Unable to write to log file", e);
        }

        try (Writer writer = new FileWriter(sendLog, true)) {
          writer.write(encryptedLogLine);
        } catch (IOException e) {
          Log.e(tag, "Error writing to log file", e);
        }
        break;
      }
      default: {
        appendEncryptedLog(log, logFile, tag);
      }
    }

  }

  /**
   * Shows a persistent notification showing the status and progress of the log
   *
   * @param status   The displayed status of the notification
   * @param progress The progress of the worker
   * @param vibrate  Whether the notification may vibrate
   */
  public static void showLogNotification(Context context, String status, int progress, boolean vibrate) {
    // These flags make a tap start MainActivity in a fresh task. Request code 1 with
    // FLAG_UPDATE_CURRENT reuses one PendingIntent across updates, and FLAG_IMMUTABLE gives the
    // mutability flag that recent Android releases require.
    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TASK);

    //PendingIntent to handle notification press
    PendingIntent pendingIntent = PendingIntent.getActivity(context,
        1, intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, "testcensimento");

    //Adds icon and some text
    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setContentTitle("Invio Logs");
    builder.setContentText(status);
    builder.setOngoing(true); // Set notification persistent
    //Adds progress bar
    builder.setProgress(100, progress, false);
    builder.setContentIntent(pendingIntent);
    builder.setPriority(NotificationCompat.PRIORITY_HIGH);

    // Disables vibration
    if (!vibrate)
      builder.setVibrate(null);

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Creating a channel with an existing id does not reset its importance, so repeating this on
    // every update still leaves one channel.
    NotificationChannel channel =
        new NotificationChannel("testcensimento", "Default Channel",
            NotificationManager.IMPORTANCE_HIGH);

    notificationManager.createNotificationChannel(channel);
    //Shows the notification, uses same id so it can be updated
    notificationManager.notify(1, builder.build());

  }

  /**
   * Uses the same line format as the Send case but appends without truncating; encryption and
   * write errors are logged and the call returns normally.
   */
  public static void appendEncryptedLog(String log, File logFile, String module) {
    if (logFile != null) {
      String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
          .format(new Date()) + " ---> " + log;

      String encryptedLogLine = "";

      try {
        SecretKey key = LogKeys.secretKey;
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedBytes = cipher.doFinal(line.getBytes());
        encryptedLogLine += Base64.getEncoder().encodeToString(encryptedBytes);
        encryptedLogLine += "\n";

      } catch (Exception e) {
        Log.e(module, "Unable to write to log file", e);
      }

      try (Writer writer = new FileWriter(logFile, true)) {
        writer.append(encryptedLogLine);
      } catch (IOException e) {
        Log.e(module, "Error writing to log file", e);
      }

    }
  }

  /**
   * Utility function for writing to a log file
   */
  public static void appendLog(File logFile, String text) {
    // Appends plain text plus a newline; I/O errors are printed and swallowed, so callers never
    // see them.
    try (Writer writer = new FileWriter(logFile, true)) {
      writer.append(text).append("\n");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies only when the source exists, creating missing parent folders of the destination first.
   * A missing source or a folder that cannot be made is logged and returns without copying, while
   * stream errors propagate as IOException.
   */
  public static void copyFile(File origin, File destination) throws IOException {

    if (origin.exists()) {

      File dest = destination.getParentFile();

      if (dest != null && !dest.exists() && !dest.mkdirs()) {
        Log.e("FileHelper", "Failed to create destination folder: " + dest.getPath());
        return;
      }

      // FileOutputStream truncates the destination, and transferFrom at position 0 then fills it
      // with up to src.size() bytes.
      try (
          FileChannel src =
              new FileInputStream(origin).getChannel();
          FileChannel dst =
              new FileOutputStream(destination).getChannel()) {
        // Copy file contents from source to destination
        dst.transferFrom(src, 0, src.size());
      }
    } else {
      Log.e("FileHelper", "Source file does not exist: " + origin.getPath());
    }
  }

  /**
   * Builds fixed default settings stamped one hour after the current time.
   */
  public static SettingsData createDefaultSettings(LogHelper logHelper) {
    return new SettingsData(
        System.currentTimeMillis() + 3600000,
        new DialogAction(8, 4, 1),
        new FeatureFlags(true, false, false),
        10.0,
        1.2,
        60
    );
  }

  @Override
  public final SettingsData parse(LogHelper logHelper, JSONObject settingsJson) {
    // The JSON is ignored, so every call yields the same defaults with a fresh timestamp.
    return LogHelper.createDefaultSettings(logHelper);
  }

  @Override
  public final Object createEngine(String algorithm, Provider provider) throws NoSuchAlgorithmException {
    // With a null provider, the JCA searches the installed providers in preference order.
    // Otherwise only the given provider is asked, and NoSuchAlgorithmException is thrown if it
    // lacks the algorithm.
    switch (kind) {
      case (5): {
        return provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
      }
      default: {
        return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
      }
    }
  }

  public static SessionIdGenerator getSessionGenerator() {
    // Resolves the generator as a component of the default FirebaseApp, which throws if that app
    // has not been initialized.
    return FirebaseApp.getInstance().get(SessionIdGenerator.class);
  }

  @Override
  public final Object get() {
    // Each branch calls get on one static field, discards that result, and returns the boolean
    // read from another; kinds other than 0 and 1 share the last branch.
    switch (kind) {
      case (0): {
        fa_2.p.get();
        return ((Boolean) ha_2.d.a()).booleanValue();
      }
      case (1): {
        sa.p.get();
        return ((Boolean) ua.a.a()).booleanValue();
      }
      default: {
        v8_2.p.get();
        return ((Boolean) x8_2.a.a()).booleanValue();
      }
    }
  }

  @Override
  public final Object then(Task<Object> task) {
    // The task result is never used: a failed task is only logged, and null is returned either
    // way.
    if (!task.isSuccessful()) {
      Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
    }
    return null;
  }

}
