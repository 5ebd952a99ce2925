package h.a.b.c0.k;

import java.net.URI;

/**
 * Stand-in: the HTTP client's request base under its shrunk name; g is the request's URI.
 */
public abstract class f_2 {
    public URI g;

    public abstract String getMethod();
}
