package h.a.b.g0.g;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import h.a.b.c0.k.b;
import h.a.b.c0.k.f_2;

/**
 * Stand-in: the HTTP client under its shrunk name. Each request really goes over the network
 * through Apache HttpClient; the answer's body is read whole before the connection closes.
 */
public class g_2 {
    public final h.a.b.j0.b params;

    public g_2() {
        this(null);
    }

    public g_2(h.a.b.j0.b params) {
        this.params = params;
    }

    public h.a.b.o a(f_2 request) throws IOException {
        RequestConfig.Builder config = RequestConfig.custom();
        if (params != null) {
            config.setConnectTimeout(params.getIntParameter("http.connection.timeout", -1));
            config.setSocketTimeout(params.getIntParameter("http.socket.timeout", -1));
        }
        RequestBuilder builder = RequestBuilder.create(request.getMethod()).setUri(request.g).setConfig(config.build());
        if (request instanceof b) {
            builder.setEntity(((b) request).j);
        }
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(builder.build())) {
            HttpEntity entity = response.getEntity();
            return new h.a.b.i0.g_2(response.getStatusLine().getStatusCode(),
                    entity == null ? null : new BufferedHttpEntity(entity));
        }
    }
}
