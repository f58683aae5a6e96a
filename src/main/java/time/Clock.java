package time;

public final class Clock {
  /** The current time in milliseconds. */
  public static long now() {
    // This is wall-clock time, so it jumps when the device clock is changed.
    return System.currentTimeMillis();
  }
}
