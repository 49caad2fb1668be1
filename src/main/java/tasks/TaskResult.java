package tasks;

/**
 * The outcome of a finished task.
 */
public interface TaskResult {

  boolean isSuccessful();

  Exception getException();
}
