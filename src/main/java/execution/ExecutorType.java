package execution;

/** The executor a task runs on: IO for blocking work, WORKER for short work run one at a time. */
public enum ExecutorType {
  /**
   * In Scheduler, IO has two threads and WORKER has one.
   */
  IO,
  WORKER
}
