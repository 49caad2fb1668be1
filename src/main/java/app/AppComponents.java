package app;

import com.google.firebase.FirebaseApp;

/**
 * The components of the default Firebase app, looked up by type.
 */
public final class AppComponents {

  public final FirebaseApp app;

  private AppComponents(FirebaseApp app) {
    this.app = app;
  }

  public static AppComponents getInstance() {
    return new AppComponents(FirebaseApp.getInstance());
  }

  public Object get(Class<?> type) {
    return app.get(type);
  }
}
