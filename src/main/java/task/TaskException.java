/*
 * A checked exception a TaskAction throws to mark its run failed.
 */
package task;

public class TaskException extends Exception {
  public TaskException(String message) {
    super(message);
  }
}
