package h.a.b.i0;

import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in: a name and value pair of a form under its shrunk name; Apache HttpClient's does the work.
 */
public class k extends BasicNameValuePair {
    public k(String name, String value) {
        super(name, value);
    }
}
