package h.a.b.c0.j;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Stand-in: the URL-encoded form entity under its shrunk name; Apache HttpClient's does the work.
 */
public class a extends UrlEncodedFormEntity {
    public a(List<? extends NameValuePair> pairs) throws UnsupportedEncodingException {
        super(pairs);
    }
}
