package app.forms;

import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.i0_2;

import data.BoxDao;
import it.fenletec.censimento.view.HomeFragment;

public final class VersionLongClickListener implements View.OnLongClickListener {

    public final HomeFragment fragment;

    public VersionLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Vibrates only when a vibrator exists: on API 29 and up with the i0_2.t() value, and for 2000
     * ms before that. Returning false leaves the long click unconsumed.
     */
    private boolean showVersion(View v) {
        BoxDao.vibrator = (Vibrator)this.fragment.m().getSystemService("vibrator");
        if (BoxDao.vibrator != null && BoxDao.vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= 29) {
                BoxDao.vibrator.vibrate(i0_2.t());
            } else {
                BoxDao.vibrator.vibrate(2000L);
            }
        }
        Toast.makeText(this.fragment.m(), "Versione: 1.4.0 (18)", 0).show();
        return false;
    }

    @Override
    public final boolean onLongClick(View v) {
        return this.showVersion(v);
    }
}
