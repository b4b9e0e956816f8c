// Stand-in for the partner's web server: listens on a free port of 127.0.0.1 and keeps each
// pushkey sent to /json/pushkey.asp.
package partner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PartnerServer {

    public final BlockingQueue<String> mPushKeys = new LinkedBlockingQueue<>();
    public final HttpServer mServer;

    public PartnerServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/json/pushkey.asp", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            int status = 400;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("pushkey=")) {
                    mPushKeys.add(URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8));
                    status = 200;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }
}
