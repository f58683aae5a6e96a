package task;

/** The work of a task; a TaskException marks the run as failed. */
public interface TaskAction {
  /**
   * Tasks.wrap turns only TaskException into false; unchecked exceptions pass through.
   */
  void execute() throws TaskException;
}
