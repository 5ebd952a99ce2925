package h.a.b.g0.g;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import h.a.b.c0.k.b;
import h.a.b.c0.k.f_2;

/**
 * Stand-in: the HTTP client under its shrunk name. Each request really goes over the network
 * through Apache HttpClient; the answer's body is read whole before the connection closes. Only
 * http is registered: the SSL classes that android-all carries are older than HttpClient's. The
 * system property http.localAddress, when set, is the address that requests go out from.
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
        String localAddress = System.getProperty("http.localAddress");
        if (localAddress != null) {
            config.setLocalAddress(InetAddress.getByName(localAddress));
        }
        if (params != null) {
            config.setConnectTimeout(params.getIntParameter("http.connection.timeout", -1));
            config.setSocketTimeout(params.getIntParameter("http.socket.timeout", -1));
        }
        RequestBuilder builder = RequestBuilder.create(request.getMethod()).setUri(request.g).setConfig(config.build());
        if (request instanceof b) {
            builder.setEntity(((b) request).j);
        }
        BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(connections).build();
             CloseableHttpResponse response = client.execute(builder.build())) {
            HttpEntity entity = response.getEntity();
            return new h.a.b.i0.g_2(entity == null ? null : new BufferedHttpEntity(entity));
        }
    }
}
