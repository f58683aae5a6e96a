/*
 * Drives AbstractJob through its lifecycle with a configurable subclass: skipped work when
 * requirements fail, an initial delay and restart, retries ending in permanent failure, a delayed
 * resume, a rejected reschedule and a cancel. Each completion hands its success flag through the
 * callback given to the superclass into a queue, and result() waits for one such flag, so a test
 * observes completion only through that queue.
 */
package job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import execution.ExecutorType;
import scheduling.Scheduler;
import task.TaskException;
import time.Clock;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class AbstractJobTest {
  /** What a caller adds to a job: its requirements, its delay and its work. */
  static class TestJob extends AbstractJob {
    /**
     * Holds one entry per completion, added by the completion callback; with capacity 10, an
     * eleventh unread entry would make add throw.
     */
    final BlockingQueue<Boolean> finished;
    final AtomicInteger runs = new AtomicInteger();
    /**
     * These fields are volatile because the test thread sets them while the job runs its work
     * asynchronously.
     */
    volatile boolean requirementsMet = true;
    volatile long initialDelay;
    /**
     * Default work returns normally, which the job reports as success.
     */
    volatile Work work = job -> { };

    interface Work {
      void run(TestJob job) throws TaskException;
    }

    TestJob(BlockingQueue<Boolean> finished) {
      // The completion callback forwards only the success flag and ignores the job argument.
      super("test", new Scheduler(), ExecutorType.IO, (job, success) -> finished.add(success));
      this.finished = finished;
    }

    @Override
    public long getInitialDelay() {
      return initialDelay;
    }

    @Override
    public boolean checkRequirements() {
      return requirementsMet;
    }

    @Override
    public void doWork() throws TaskException {
      runs.incrementAndGet();
      work.run(this);
    }

    boolean result() throws InterruptedException {
      // Waits at most 5 s for the next completion; a null poll means none came, which is reported
      // as a failure rather than a hang.
      Boolean success = finished.poll(5, TimeUnit.SECONDS);
      if (success == null) {
        throw new AssertionError("the job did not finish");
      }
      return success;
    }
  }

  private static TestJob job() {
    return new TestJob(new ArrayBlockingQueue<>(10));
  }

  @Test
  public void unmetRequirementsCompleteWithoutWork() throws Exception {
    TestJob job = job();
    job.requirementsMet = false;
    assertFalse(job.isRunnable());
    job.start();
    // Unmet requirements still end in a successful completion, and doWork is never entered.
    assertTrue(job.result());
    assertEquals(0, job.runs.get());
    assertTrue(job.isCompleted());
  }

  @Test
  public void runsAfterItsInitialDelayAndReportsSuccess() throws Exception {
    TestJob job = job();
    job.initialDelay = 1000;
    job.start();
    assertTrue(job.isStarted());
    // 100 ms into the 1000 ms delay, the work must not have run yet.
    Thread.sleep(100);
    assertEquals(0, job.runs.get());
    assertTrue(job.result());
    assertEquals(1, job.runs.get());
    // Elapsed time runs from start, so it includes the initial delay.
    assertTrue(job.getElapsedTime() >= 1000);
    // A completed job starts afresh, timed from its new start.
    job.initialDelay = 0;
    long restartedAt = Clock.now();
    job.start();
    assertTrue(job.result());
    assertEquals(2, job.runs.get());
    // The start time is reset on restart, so it is not earlier than the clock reading taken just
    // before.
    assertTrue(job.getStartTime() >= restartedAt);
  }

  @Test
  public void retryLaterRerunsUntilFailPermanently() throws Exception {
    TestJob job = job();
    job.work = j -> {
      // Attempts 1 and 2 ask for a retry 10 later, and attempt 3 reaches failPermanently, so the
      // job ends false after 3 runs; those counts require retryLater to end the attempt before the
      // next line runs.
      if (j.getAttemptCount() < 3) {
        j.retryLater(10);
      }
      j.failPermanently();
    };
    job.start();
    assertFalse(job.result());
    assertEquals(3, job.runs.get());
    assertEquals(3, job.getAttemptCount());
  }

  @Test
  public void deferredJobResumesAfterItsDelay() throws Exception {
    TestJob job = job();
    job.work = j -> {
      // Only the first run defers itself by 50; the resumed second run returns normally, so 2 runs
      // end in success.
      if (j.runs.get() == 1) {
        j.scheduleDelayedResume(50);
      }
    };
    job.start();
    assertTrue(job.result());
    assertEquals(2, job.runs.get());
  }

  @Test
  public void rescheduleWithANegativeDelayFails() throws Exception {
    TestJob job = job();
    job.work = j -> {
      j.defer();
      // A negative delay ends the job as failed after its single run, with no rerun.
      j.reschedule(-1);
    };
    job.start();
    assertFalse(job.result());
    assertEquals(1, job.runs.get());
  }

  @Test
  public void cancelReturnsTheJobToPending() throws Exception {
    TestJob job = job();
    job.initialDelay = 10_000;
    job.start();
    // Cancelled during its 10 s delay, the job is pending again, keeps the attempt count of 1 from
    // its start, has retryDelay back at -1 and no elapsed time; the sleep then shows the delayed
    // run was dropped.
    job.cancel();
    assertTrue(job.isPending());
    assertEquals(1, job.getAttemptCount());
    assertEquals(-1, job.retryDelay);
    assertEquals(0, job.getElapsedTime());
    Thread.sleep(100);
    assertEquals(0, job.runs.get());
  }
}
