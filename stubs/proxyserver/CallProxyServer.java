// Stand-in for the HTTP call proxy server named by LIQUIDUI_PROXY (see the class comment below).
package proxyserver;

import com.soltano.dom.Call;
import com.soltano.dom.Logic;
import com.soltano.proxies.Proxy;
import com.soltano.proxies.ProxyException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * Stand-in for the HTTP call proxy server named by the system property LIQUIDUI_PROXY (no server
 * for it is in the tree). It answers GET requests on http://127.0.0.1:PORT/Proxy?QUERY, where
 * QUERY is the call URL that com.soltano.proxies.ProxyHelper sends: the query is turned back into
 * a &lt;call&gt; and its &lt;logic&gt; by Proxy.StringToUIMLElement and run by Proxy.invoke, in
 * this process (so the remote protocols' system properties apply here). The reply is the call's
 * result as text (status 200), or the ProxyException's message (status 500).
 *
 * Start: java ... proxyserver.CallProxyServer [--port=N]   (default 8089; 0 picks a free port)
 */
public class CallProxyServer {

    private HttpServer server;

    public CallProxyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Proxy", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                int status = 200;
                String reply;
                try {
                    reply = answer(query == null ? "" : query);
                } catch (ProxyException e) {
                    status = 500;
                    reply = e.getMessage();
                }
                byte[] body = (reply == null ? "" : reply).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Runs one call URL query through the Proxy and returns its result. */
    public static String answer(String query) throws ProxyException {
        HashMap request = new Proxy().StringToUIMLElement(query);
        Call call = (Call) request.get("call");
        Proxy proxy = new Proxy((Logic) request.get("logic"));
        Object result = proxy.invoke(call, (String) request.get("dcomponent.name"));
        return result == null ? null : result.toString();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("--port=")) {
                port = Integer.parseInt(args[i].substring(7));
            }
        }
        CallProxyServer s = new CallProxyServer(port);
        System.out.println("Call proxy listening on http://127.0.0.1:" + s.getPort() + "/Proxy");
    }
}
