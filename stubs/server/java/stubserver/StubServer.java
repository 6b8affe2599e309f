// Replacement backend for local runs and tests (stubs/server), not the production server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement backend for local runs and tests (not the production server): a small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver + Gson) that answers the endpoints the
 * app calls (see shared/ref/API.md), with all state in memory (Store and the area classes).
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

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    volatile boolean verbose = false;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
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
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Store store = new Store(new File(System.getProperty("stub.data", "stubs/server/data")));
        StubServer server = new StubServer(http, store);
        http.start();
        return server;
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a route; pathRegex is matched against the path without its leading slashes. */
    public void on(String method, String pathRegex, Handler h) {
        routes.add(new Route(method.toUpperCase(), Pattern.compile(pathRegex), h));
    }

    private void dispatch(HttpExchange he) throws IOException {
        java.net.URI uri = he.getRequestURI();
        String path = uri.getPath();
        if (path == null) path = "";
        // "//api/x" is parsed as authority "api" + path "/x": put the authority back
        if (uri.getScheme() == null && uri.getRawAuthority() != null) path = "//" + uri.getAuthority() + path;
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') i++;
        path = path.substring(i);
        String method = he.getRequestMethod().toUpperCase();
        String lookup = method.equals("HEAD") ? "GET" : method;
        Exchange ex = null;
        try {
            for (Route r : routes) {
                if (!r.method.equals(lookup)) continue;
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                ex = new Exchange(he, this, path, m);
                try {
                    r.handler.handle(ex);
                } catch (Exchange.Done done) {
                    // the reply was already sent
                }
                if (!ex.replied()) ex.json(500, error("handler sent no reply"));
                return;
            }
            ex = new Exchange(he, this, path, null);
            ex.json(404, error("not found"));
        } catch (Throwable t) {
            t.printStackTrace();
            if (ex == null) ex = new Exchange(he, this, path, null);
            if (!ex.replied()) {
                try {
                    ex.json(500, error(String.valueOf(t.getMessage())));
                } catch (Throwable ignore) {
                    // connection gone
                }
            }
        } finally {
            if (verbose) {
                System.out.println(method + " /" + path + (he.getRequestURI().getRawQuery() != null ? "?" + he.getRequestURI().getRawQuery() : "")
                        + " -> " + (ex != null ? ex.status() : 0));
            }
            he.close();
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
        // the executor threads are daemons: keep the main thread alive until killed
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }
}
