package h.a.b.j0;

import org.apache.http.params.BasicHttpParams;

/**
 * Stand-in: the HTTP client's parameters under their shrunk name; b sets a number, a clears them all.
 */
public class b extends BasicHttpParams {
    public void b(String name, int value) {
        setIntParameter(name, value);
    }

    public void a() {
        clear();
    }
}
