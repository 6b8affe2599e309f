// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Replacement backend for local runs and tests (not the production server): a small HTTP
 * server on 127.0.0.1 (OkHttp's MockWebServer as the transport + Gson) that answers the
 * endpoints the app calls (see shared/ref/API.md), with all state in memory (Store and the area
 * classes).
 *
 * Tests: {@code StubServer s = StubServer.start(0); ... s.url() ... s.stop();}
 * Command line: {@code java -cp <classes>:gson.jar stubserver.StubServer [port]} (default 3000);
 * the seed data folder is the system property "stub.data" (default "stubs/server/data").
 *
 * Routing: the request path with ALL leading slashes stripped (the app sometimes sends
 * "//api/...") is matched with Matcher.matches() against each route's regex, in registration
 * order; the first route with the same method wins (HEAD uses the GET routes). No match: 404
 * {"error":"not found"}. An exception in a handler: 500 {"error":"<message>"}.
 */
public final class StubServer {
    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    public final Store store;
    /** The area objects, reachable for tests (their public fields hold their state). */
    public final AccountApi account;
    public final NewsApi news;
    public final ChatApi chat;
    public final SupportApi support;
    public final LearningApi learning;
    public final BooksApi books;

    private final MockWebServer http;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    volatile boolean verbose = false;

    private StubServer(MockWebServer http, Store store) {
        this.http = http;
        this.store = store;
        account = new AccountApi();
        account.register(this);
        news = new NewsApi();
        news.register(this);
        chat = new ChatApi();
        chat.register(this);
        support = new SupportApi();
        support.register(this);
        learning = new LearningApi();
        learning.register(this);
        books = new BooksApi();
        books.register(this);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        });
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static StubServer start(int port) throws IOException {
        Store store = new Store(new File(System.getProperty("stub.data", "stubs/server/data")));
        StubServer server = new StubServer(new MockWebServer(), store);
        server.http.start(InetAddress.getByName("127.0.0.1"), port);
        return server;
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return "http://127.0.0.1:" + http.getPort() + "/";
    }

    public void stop() {
        try {
            http.shutdown();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Registers a route; pathRegex is matched against the path without its leading slashes. */
    public void on(String method, String pathRegex, Handler h) {
        routes.add(new Route(method.toUpperCase(), Pattern.compile(pathRegex), h));
    }

    private MockResponse dispatch(RecordedRequest request) {
        String target = request.getPath() == null ? "" : request.getPath();
        int q = target.indexOf('?');
        String query = q < 0 ? null : target.substring(q + 1);
        String path = Exchange.decode(q < 0 ? target : target.substring(0, q), false);
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') i++;
        path = path.substring(i);
        String method = request.getMethod().toUpperCase();
        String lookup = method.equals("HEAD") ? "GET" : method;
        Exchange ex = null;
        try {
            for (Route r : routes) {
                if (!r.method.equals(lookup)) continue;
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                ex = new Exchange(request, query, this, path, m);
                try {
                    r.handler.handle(ex);
                } catch (Exchange.Done done) {
                    // the reply was already sent
                }
                if (!ex.replied()) ex.json(500, error("handler sent no reply"));
                return ex.response();
            }
            ex = new Exchange(request, query, this, path, null);
            ex.json(404, error("not found"));
            return ex.response();
        } catch (Throwable t) {
            t.printStackTrace();
            if (ex == null) ex = new Exchange(request, query, this, path, null);
            if (!ex.replied()) {
                ex.json(500, error(String.valueOf(t.getMessage())));
            }
            return ex.response();
        } finally {
            if (verbose) {
                System.out.println(method + " /" + path + (query != null ? "?" + query : "")
                        + " -> " + (ex != null ? ex.status() : 0));
            }
        }
    }

    /** {"error": message} as a map, for replies. */
    public static java.util.Map<String, Object> error(String message) {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("error", message);
        return m;
    }

    /** {"status": "ok"} as a map, for replies. */
    public static java.util.Map<String, Object> ok() {
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("status", "ok");
        return m;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        StubServer s = start(port);
        s.verbose = true;
        System.out.println("Stub server (replacement backend) at " + s.url() + " data=" + s.store.dataDir.getAbsolutePath());
        // keep the main thread alive until killed
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }
}
