/*
 * Any kind other than 1 takes the log path, not only kind 2. The sync path replaces the activity's
 * dialog field on every click. The log path reads every file in the app's external "logs" folder
 * into one text block with a "== name" header per file, updates the progress notification before
 * each file, cancels notification 1 and opens a chooser with that text.
 */
package listeners;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import analytics.LogHelper;
import dialog.TransmissionDialog;
import it.fenletec.censimento.MainActivity;

/**
 * MainActivity's two option buttons. Kind 1 (sync) shows the transmission dialog, whose showing
 * starts the transmission (MainActivity.onShow). Kind 2 (logs) sends the encrypted log files:
 * their lines are gathered with the "Invio Logs" progress notification and handed to the share sheet.
 */
public final class OptionClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private final int kind;

    public OptionClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 1) {
            // A new dialog replaces the field on each click, so ActivityClickListener kind 0
            // dismisses the latest one.
            this.activity.dialog = new TransmissionDialog(this.activity);
            // The show listener is set before show() so that MainActivity.onShow sees this dialog
            // appear.
            this.activity.dialog.setOnShowListener(this.activity);
            this.activity.dialog.show();
            return;
        }
        File logsDir = this.activity.getExternalFilesDir("logs");
        // getExternalFilesDir can return null when external storage is unavailable, and listFiles
        // returns null for an unreadable folder; both cases end in the toast.
        File[] logFiles = logsDir == null ? null : logsDir.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            Toast.makeText(this.activity, "Nessun log da inviare", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < logFiles.length; i++) {
            // Progress counts the files started before this one: with 4 files it reports 0, 25, 50
            // and 75, never 100.
            LogHelper.showLogNotification(this.activity, logFiles[i].getName(), i * 100 / logFiles.length, false);
            try {
                // The header is appended before the file is read, so an unreadable file leaves its
                // header with no body.
                text.append("== ").append(logFiles[i].getName()).append('\n')
                        .append(new String(Files.readAllBytes(logFiles[i].toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                LogHelper.log("Generic", "Unable to read log file " + logFiles[i].getName());
            }
        }
        ((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        // All the logs travel as one EXTRA_TEXT string.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Logs")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        this.activity.startActivity(Intent.createChooser(send, "Invio Logs"));
    }
}
