/*
 * Creates one executor per ExecutorType up front: IO gets a pool of two threads, and WORKER gets a
 * single thread that runs its tasks one at a time in submission order. A Handle wraps one Callable
 * and its listener, schedules runs on its executor, and calls the listener on that executor's
 * thread after each run.
 */
package scheduling;

import execution.CompletionListener;
import execution.ExecutorType;
import execution.TaskHandle;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the executor of their type, now or after a delay, and reports each run to its
 * listener; posted Runnables run in order on one thread of their own.
 */
public final class Scheduler {
  private final Map<ExecutorType, ScheduledExecutorService> executors = new EnumMap<>(ExecutorType.class);
  /**
   * post() uses this thread and never the task executors, so posted Runnables do not wait behind
   * long IO or WORKER tasks.
   */
  private final ScheduledExecutorService postThread = Executors.newSingleThreadScheduledExecutor();

  public Scheduler() {
    executors.put(ExecutorType.IO, Executors.newScheduledThreadPool(2));
    executors.put(ExecutorType.WORKER, Executors.newSingleThreadScheduledExecutor());
  }

  public TaskHandle createTask(ExecutorType type, Callable<Boolean> task, CompletionListener listener) {
    return new Handle(executors.get(type), task, listener);
  }

  public TaskHandle createTaskWithoutListener(ExecutorType type, Callable<Boolean> task) {
    return createTask(type, task, null);
  }

  public void post(Runnable runnable) {
    postThread.execute(runnable);
  }

  private static final class Handle implements TaskHandle {
    private final ScheduledExecutorService executor;
    private final Callable<Boolean> task;
    private final CompletionListener listener;
    private ScheduledFuture<?> future;

    Handle(ScheduledExecutorService executor, Callable<Boolean> task, CompletionListener listener) {
      this.executor = executor;
      this.task = task;
      this.listener = listener;
    }

    @Override
    public void start() {
      startDelayed(0);
    }

    @Override
    public synchronized void startDelayed(long delayMillis) {
      // Cancelling first keeps at most one pending run per handle; a negative delay is raised to
      // 0, so the run starts at once.
      cancel();
      future = executor.schedule(this::run, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void cancel() {
      if (future != null) {
        // Passing false lets a run that has already started finish; only a run that is still
        // waiting is dropped.
        future.cancel(false);
        future = null;
      }
    }

    private void run() {
      boolean successful;
      try {
        // A thrown exception, or a null result whose unboxing throws, counts as an unsuccessful
        // run.
        successful = task.call();
      } catch (Exception e) {
        successful = false;
      }
      if (listener != null) {
        listener.onComplete(successful, this);
      }
    }
  }
}
