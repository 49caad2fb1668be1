package androidx.fragment.app;

/**
 * Stand-in for the fragment library's internal transition info of a special-effects operation (no
 * public equivalent): b() completes the effect, running its completion callback once.
 */
public final class i_2 {

  private Runnable onComplete;

  public i_2(Runnable onComplete) {
    this.onComplete = onComplete;
  }

  public void b() {
    Runnable callback = onComplete;
    onComplete = null;
    if (callback != null) {
      callback.run();
    }
  }
}
