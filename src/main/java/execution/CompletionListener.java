package execution;

/** Told when a task's run ends: successful is false when the task threw a TaskException. */
public interface CompletionListener {
  /**
   * "successful" is also false when the task returned false.
   */
  void onComplete(boolean successful, TaskHandle handle);
}
