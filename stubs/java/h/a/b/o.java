package h.a.b;

/**
 * Stand-in: the HTTP client's response type under its shrunk name.
 */
public interface o {
}
