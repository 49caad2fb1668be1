package lifecycle;

/**
 * Marks the activity that hosts the home screen (HomeFragment requires its host to be one).
 */
public interface MyFragmentCallback {
}
