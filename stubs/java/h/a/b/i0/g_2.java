package h.a.b.i0;

import org.apache.http.HttpEntity;

/**
 * Stand-in: the HTTP client's basic response under its shrunk name; f is its entity, read whole.
 */
public class g_2 implements h.a.b.o {
    public final HttpEntity f;

    public g_2(HttpEntity f) {
        this.f = f;
    }
}
