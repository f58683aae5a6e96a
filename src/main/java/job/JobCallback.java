package job;

/**
 * This interface defines the callback for job completion.
 */
public interface JobCallback {
  /**
   * Called when the job has been finished.  The call is posted through the scheduler.
   * @param job the job that completed
   * @param success true if the job succeed, false if it failed
   */
  void onJobFinished(Job job, boolean success);
}
