package app.core.data;

/**
 * Marks a value that is the result of some work.
 */
public interface Result {
}
