package app.forms;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import android.os.VibrationEffect;

import dao.BoxDao;
import it.fenletec.censimento.view.HomeFragment;

public final class VersionLongClickListener implements View.OnLongClickListener {

    public final HomeFragment fragment;

    public VersionLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Vibrates only when a vibrator exists: on API 29 and up with a default-strength one-shot of 2000 ms, and for 2000
     * ms before that. Returning false leaves the long click unconsumed.
     */
    private boolean showVersion(View v) {
        BoxDao.vibrator = (Vibrator)this.fragment.requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (BoxDao.vibrator != null && BoxDao.vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BoxDao.vibrator.vibrate(VibrationEffect.createOneShot(2000L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                BoxDao.vibrator.vibrate(2000L);
            }
        }
        Toast.makeText(this.fragment.requireContext(), "Versione: 1.4.0 (18)", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public final boolean onLongClick(View v) {
        return this.showVersion(v);
    }
}
