package app.sink;

/** Where updates go; the update state only holds it for the code that sends. */
public interface Sink {
}
