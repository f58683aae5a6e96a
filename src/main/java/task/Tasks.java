package task;

import java.util.concurrent.Callable;

public final class Tasks {
  /** The action as a task that answers whether it ran without a TaskException. */
  public static Callable<Boolean> wrap(final TaskAction action) {
    // Unchecked exceptions escape call() rather than becoming false.
    return () -> {
      try {
        action.execute();
        return true;
      } catch (TaskException e) {
        return false;
      }
    };
  }
}
