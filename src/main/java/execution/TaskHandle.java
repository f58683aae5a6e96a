package execution;

/** A task on the scheduler that can be started, now or later, again, and cancelled before it runs. */
public interface TaskHandle {
  void start();

  /**
   * Starting again replaces any run that has not begun yet.
   */
  void startDelayed(long delayMillis);

  void cancel();
}
