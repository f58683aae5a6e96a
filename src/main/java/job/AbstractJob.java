package job;

import execution.CompletionListener;
import execution.ExecutorType;
import execution.TaskHandle;
import scheduling.Scheduler;
import task.TaskAction;
import task.TaskException;
import task.Tasks;
import time.Clock;

/**
 * An abstract base class for jobs.
 * <p>
 * A job moves from Pending to Started to Completed; {@link #cancel()} resets it to Pending.
 */
public abstract class AbstractJob implements Job, TaskAction, CompletionListener {
  public final String id;
  public final Scheduler scheduler;
  public final JobCallback callback;

  public final Object lock = new Object();

  public volatile JobState state = JobState.Pending;
  public volatile boolean succeeded = false;
  public volatile long startTime = 0;
  public volatile long endTime = 0;

  public volatile int attemptCount = 1;
  public volatile long retryDelay = -1;

  public final TaskHandle runner;
  public TaskHandle pendingTask = null;

  public volatile boolean deferred = false;

  /**
   * @param id an id for identification purposes
   * @param scheduler the scheduler to run the job on
   * @param executor the type of executor to run the task on
   * @param callback the job callback
   */
  public AbstractJob(String id, Scheduler scheduler, ExecutorType executor, JobCallback callback) {
    this.id = id;
    this.scheduler = scheduler;
    this.callback = callback;

    runner = scheduler.createTask(executor, Tasks.wrap(this), this);
  }

  @Override
  public final String getId() {
    return id;
  }

  /**
   * Runs the given task after the supplied delay.
   * @param delay delay in milliseconds
   */
  public final void runAfter(long delay) {
    // The runner is cancelled before each run so a previous delayed start cannot fire twice.
    cancelTimer();

    state = JobState.Started;

    resetRetryDelay();

    // Unmet requirements complete the job as successful without running it.
    if (!checkRequirements()) {
      complete(true);
    } else {
      if (delay <= 0) {
        runner.start();
      } else {
        runner.startDelayed(delay);
      }
    }
  }

  /**
   * Gets the delay before the first invocation of the job.
   * @return the delayed time in milliseconds (relative to the current time)
   */
  public abstract long getInitialDelay();

  /**
   * Checks if the job is currently started.
   */
  public final boolean isStarted() {
    return state == JobState.Started;
  }

  /**
   * Check if job requirements have been met.
   * The job will be automatically be completed successfully if this method returns false.
   * @return true if requirements have been met, false otherwise.
   */
  public abstract boolean checkRequirements();

  /**
   * Marks a started job as deferred, so that the regular completion of the
   * current run is ignored.
   */
  public final synchronized void defer() {
    if (isStarted()) {
      deferred = true;
    }
  }

  /**
   * Checks if the job is currently deferred.
   */
  public final boolean isDeferred() {
    return deferred;
  }

  /**
   * Resumes a deferred job immediately.
   */
  public final synchronized void resumeDeferred() {
    if (isStarted() && deferred) {
      deferred = false;

      runAfter(0);
    }
  }

  /**
   * Completes a deferred job.  This will make sure that the job completion is
   * registered and issued to the callback.
   * @param successful true if the job was successful, false if it failed
   */
  public final synchronized void completeDeferred(boolean successful) {
    if (isStarted() && deferred) {
      complete(successful);
    }
  }

  /**
   * Finish off the job.
   * The job state is updated and the callback is posted through the scheduler.
   * @param successful true if the job completed successfully, false if it failed
   */
  public final void complete(final boolean successful) {
    // complete posts the callback rather than invoking it, so onJobFinished runs on the scheduler
    // thread.
    endTime = Clock.now();

    cancelTimer();

    state = JobState.Completed;
    this.succeeded = successful;

    scheduler.post(new Runnable() {
      @Override
      public void run() {
        callback.onJobFinished(AbstractJob.this, successful);
      }
    });
  }

  /**
   * Gets the elapsed time in milliseconds for the job.
   * @return the time that has elapsed in milliseconds
   */
  @Override
  public final long getElapsedTime() {
    if (startTime == 0) {
      return 0;
    } else {
      long dt = (endTime == 0) ? Clock.now() : endTime;
      return dt - startTime;
    }
  }

  public final void cancelTimer() {
    runner.cancel();
  }

  /**
   * Cancels the job and resets the internal state.
   * Any pending task is cancelled.
   */
  @Override
  public final synchronized void cancel() {
    // Nothing to do if still pending
    if (isPending()) {
      return;
    }

    reset();
    cancelTimer();

    resetAttempts();
    resetRetryDelay();

    clearPendingTask();
  }

  /**
   * Starts the job.
   * The job must be in a pending or completed state; otherwise this does nothing.
   */
  public final synchronized void start() {
    if (isPending() || isCompleted()) {
      startTime = Clock.now();

      if (!checkRequirements()) {
        complete(true);
      } else {
        // A completed job is reset first so its attempts, retry delay and pending task start
        // fresh; the reset clears the start time, so it is taken again for this start.
        if (isCompleted()) {
          cancel();
          startTime = Clock.now();
        }

        runAfter(getInitialDelay());
      }
    }
  }

  /**
   * Is the job in a pending state.
   * @return true if the job is pending, false otherwise
   */
  public final boolean isPending() {
    return state == JobState.Pending;
  }

  /**
   * Is the job in a complete state.
   * @return true if the job has completed, false otherwise
   */
  public final boolean isCompleted() {
    return state == JobState.Completed;
  }

  /**
   * Is the job in a runnable state.
   * This means that it is not started and its requirements are met.
   */
  public final synchronized boolean isRunnable() {
    if (isStarted()) {
      return false;
    } else {
      return checkRequirements();
    }
  }

  /**
   * Defers the job and resumes it after the given delay.
   * @param delay the number of milliseconds to wait.
   */
  public final synchronized void scheduleDelayedResume(long delay) {
    // Only one delayed resume exists at a time; any earlier one is cancelled first.
    clearPendingTask();

    // Deferring first makes onComplete ignore the current run's completion until the resume fires.
    this.defer();
    pendingTask = scheduler.createTaskWithoutListener(ExecutorType.IO, Tasks.wrap(new TaskAction() {

      @Override
      public void execute() {
        // The resume is posted back to the scheduler instead of running on the IO executor.
        scheduler.post(new Runnable() {

          @Override
          public void run() {
            resumeDeferred();
          }
        });
      }
    }));
    pendingTask.startDelayed(delay);
  }

  /**
   * Clears a pending task
   */
  public final void clearPendingTask() {
    // Clearing the pending task also clears the deferred flag, even when no task exists.
    deferred = false;
    if (pendingTask != null) {
      pendingTask.cancel();
      pendingTask = null;
    }
  }

  /**
   * Reschedules a deferred job.
   * A negative delay completes the job as failed; otherwise the attempt count is
   * incremented and the job runs again after delay milliseconds.
   * @param delay the time to wait before executing in milliseconds
   */
  public final synchronized void reschedule(long delay) {
    if (isStarted() && deferred) {
      if (delay < 0) {
        completeDeferred(false);
      } else {
        clearPendingTask();

        // The attempt count rises before the rerun so getAttemptCount reflects that attempt.
        attemptCount++;

        runAfter(delay);
      }
    }
  }

  public final void reset() {
    state = JobState.Pending;
    succeeded = false;
    startTime = 0;
    endTime = 0;
  }

  public final int getAttemptCount() {
    return attemptCount;
  }

  public final synchronized void resetAttempts() {
    attemptCount = 1;
  }

  /**
   * Resets the retry delay.
   * This ensures that if the job fails, it is not retried.
   */
  public final void resetRetryDelay() {
    retryDelay = -1;
  }

  /**
   * Gets the start time (when it was started) in milliseconds
   * @return the start time in milliseconds
   */
  public final long getStartTime() {
    return startTime;
  }

  /**
   * Aborts a job if not yet started
   * This will throw a TaskException if the job is not started
   * @throws TaskException the job was aborted and will not retry
   */
  public final synchronized void abortIfNotStarted() throws TaskException {
    if (!isStarted()) {
      resetRetryDelay();
      throw new TaskException("Job aborted due to not started");
    }
  }

  /**
   * Fails the job, but prevents any retry attempts.
   * @throws TaskException always throws, indicating that the job is aborted / failed
   */
  public final synchronized void failPermanently() throws TaskException {
    resetRetryDelay();
    throw new TaskException("Job failed and will not retry");
  }

  /**
   * Fails the job and retries after a configured number of milliseconds.
   * @param delay the time to delay until retry is attempted (in milliseconds)
   * @throws TaskException always throws, indicating that the job is failed / will be retry
   * on the set delay
   */
  public final synchronized void retryLater(long delay) throws TaskException {
    retryDelay = delay;
    throw new TaskException("Job failed and will retry after " + delay + " milliseconds");
  }

  /**
   * Job handler for initial invocation.
   */
  @Override
  public final void execute() throws TaskException {
    // The job's own lock serialises doWork, separate from the monitor used by the state methods.
    synchronized(lock) {
      doWork();
    }
  }

  public abstract void doWork() throws TaskException;

  /**
   * Job handler for completion or failure.
   */
  @Override
  public final synchronized void onComplete(boolean successful, TaskHandle task) {
    // A deferred job returns here so a pending reschedule or completeDeferred decides its outcome.
    cancelTimer();

    if (deferred) {
      // ignore the complete if already deferred since we might be performing
      // a deferred rescheduling
      return;
    }

    // Retries only when retryLater set a non-negative delay; runAfter resets it, so each retry
    // must ask again.
    if (!successful && retryDelay >= 0) {
      attemptCount++;
      runAfter(retryDelay);
    } else {
      this.complete(successful);
    }
  }
}
