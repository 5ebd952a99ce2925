package h.a.b.c0.k;

import java.net.URI;

/**
 * Stand-in: an HTTP POST request under its shrunk name.
 */
public class e_2 extends b {
    public e_2(String uri) {
        g = URI.create(uri);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
