package h.a.b.c0.k;

import java.net.URI;

/**
 * Stand-in: an HTTP GET request under its shrunk name.
 */
public class c_2 extends f_2 {
    public c_2() {
    }

    public c_2(String uri) {
        g = URI.create(uri);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
