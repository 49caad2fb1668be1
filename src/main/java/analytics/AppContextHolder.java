/*
 * Holds the application-level context taken from any given context, failing on a null context or a
 * null application context before storing it.
 */
package analytics;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;

public final class AppContextHolder {
  public final Context context;

  public AppContextHolder(Context context) {
    Preconditions.checkNotNull(context);
    final Context applicationContext = context.getApplicationContext();
    Preconditions.checkNotNull(applicationContext);
    this.context = applicationContext;
  }
}
