package androidx.emoji2.text;

/**
 * Stand-in for emoji2's internal font-request metadata loader (no public equivalent): c() retries
 * the load when the font provider's content changes.
 */
public final class u_2 {

  public final Runnable loader;

  public u_2(Runnable loader) {
    this.loader = loader;
  }

  public void c() {
    loader.run();
  }
}
