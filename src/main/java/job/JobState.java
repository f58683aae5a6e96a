package job;

/**
 * Represents the state of the job.
 */
public enum JobState {
  /**
   * New jobs start Pending; cancel returns a job here, and start accepts Pending or Completed
   * jobs.
   */
  Pending,
  Started,
  Completed
}
