package tasks;

/**
 * Called with the result of a finished task.
 */
public interface TaskCallback {

  Object apply(TaskResult result);
}
