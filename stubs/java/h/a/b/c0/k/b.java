package h.a.b.c0.k;

import org.apache.http.HttpEntity;

/**
 * Stand-in: an HTTP request that sends a body under its shrunk name; j is the body.
 */
public abstract class b extends f_2 {
    public HttpEntity j;
}
