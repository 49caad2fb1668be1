package analytics;

import android.content.Context;

public final class AppContextHolder {
  public final Context context;

  public AppContextHolder(Context context) {
    androidx.lifecycle.p0_2.m(context);
    final Context applicationContext = context.getApplicationContext();
    androidx.lifecycle.p0_2.m(applicationContext);
    this.context = applicationContext;
  }
}
