package compare;

public class Comparisons {

  /**
   * Compares two values than can be {@code null}.
   *
   * @param <T> type of the values to compare
   * @param first first value
   * @param second second value
   * @return {@code 0} if both arguments are the same reference (including both {@code null}); or values are equal.
   * A negative number if the first argument is {@code null} and the second one is not {@code null}; or the first
   * value is less than the second one.
   * A positive number otherwise.
   * @throws ClassCastException if the arguments' types prevent them from being compared by this method.
   */
  public static final <T extends Comparable<?>> int compareNullable(T first, T second) {
    // The reference check covers both-null and identical arguments before any call to compareTo.
    if (first == second) {
      return 0;
    }
    // Null sorts before every non-null value.
    if (first == null) {
      return -1;
    }
    if (second == null) {
      return 1;
    }
    // Unchecked cast; values of incompatible types throw ClassCastException from compareTo.
    return ((Comparable<T>) first).compareTo(second);
  }

}
