package androidx.fragment.app;

/**
 * Stand-in for the fragment library's internal special-effects operation on a fragment (no public
 * equivalent); TaskDispatcher kind 2 only names it in its log line.
 */
public final class l1_2 {

  public final Fragment fragment;

  public l1_2(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public String toString() {
    return "Operation {" + fragment + "}";
  }
}
