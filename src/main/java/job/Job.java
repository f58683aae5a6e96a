package job;

/**
 * A job interface. This provides a basic interface for a job base implementation.
 * <p>
 * A job moves from Pending to Started to Completed; {@link #cancel()} resets it to Pending.
 */
public interface Job {
  /**
   * Gets the id of the job.
   * @return the job id
   */
  String getId();

  /**
   * Gets the elapsed time in milliseconds for the job.
   * @return the time that has elapsed in milliseconds.
   */
  long getElapsedTime();

  /**
   * Start the job.
   * The job must be in a pending or completed state before calling this.
   */
  void start();

  /**
   * Checks if the job is in a started state.
   */
  boolean isStarted();

  /**
   * Cancels the job and resets the internal state.
   * If the job is in a pending state, this does nothing.
   */
  void cancel();

  /**
   * Is the job in a complete state.
   * @return true if the job has completed, false otherwise
   */
  boolean isCompleted();

  /**
   * Is the job runnable.  This will always return false for started jobs.
   * @return true if the job is runnable, false otherwise.
   */
  boolean isRunnable();
}
