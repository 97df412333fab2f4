// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import com.draviria.models.drivingcenter.Users;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server: JDK HttpServer on 127.0.0.1, data in memory (seed.json at start), Basic auth
 * against the stored users, the routes of every {@link Area} listed in
 * META-INF/services/com.draviria.stubs.server.Area.
 *
 * <pre>java -jar stubs/server/target/server.jar 8080 [seed.json]</pre>
 * In tests: {@code StubServer s = StubServer.start(0); ... s.getPort() ... s.stop();}
 */
public final class StubServer {
    public static final String BASE = "/AdiRestService/resources/";

    private final Store store = new Store();
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean verbose;

    private StubServer(int port, InputStream seed) throws IOException {
        Seed.load(store, seed != null ? seed : StubServer.class.getResourceAsStream("/seed.json"));
        for (Area a : ServiceLoader.load(Area.class, StubServer.class.getClassLoader())) {
            a.register(router, store);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the bundled seed data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, null);
    }

    /** Starts with other seed data (a JSON file of the same shape as seed.json). */
    public static StubServer start(int port, Path seedFile) throws IOException {
        return new StubServer(port, seedFile == null ? null : Files.newInputStream(seedFile));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base the client is given as server: http://127.0.0.1:PORT */
    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    public StubServer verbose(boolean on) {
        this.verbose = on;
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, args.length > 1 ? Path.of(args[1]) : null).verbose(true);
        System.out.println("Server stand-in listening on " + s.getAddress() + BASE);
    }

    // ------------------------------------------------------------------ request handling

    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        Reply reply;
        try (ex) {
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                reply = dispatch(ex, method, raw, rawQuery, body);
            } catch (ApiError e) {
                reply = Reply.text(e.status, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.text(500, "שגיאת שרת: " + e);
            }
            if (verbose) {
                System.out.println(method + " " + raw + (rawQuery == null ? "" : "?" + rawQuery) + " -> " + reply.status());
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType());
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            if (reply.status() == 401) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"AdiRestService\"");
            }
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private Reply dispatch(HttpExchange ex, String method, String raw, String rawQuery, byte[] body) throws Exception {
        if (!raw.startsWith(BASE)) {
            return Reply.text(404, "לא נמצא: " + raw);
        }
        List<String> segs = new ArrayList<>();
        for (String s : raw.substring(BASE.length()).split("/")) {
            if (!s.isEmpty()) {
                segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        String path = String.join("/", segs);
        Router.Match m = router.find(method, segs);
        if (m == null) {
            return Reply.text(router.knows(segs) ? 405 : 404, "לא נמצא: " + method + " " + path);
        }
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        synchronized (store) {
            Users user = authenticate(ex.getRequestHeaders().getFirst("Authorization"), method, path);
            Object result = m.route().handler().handle(new Req(method, path, m.vars(), query, body, user, store));
            if (result instanceof Reply r) {
                return r;
            }
            return new Reply(200, "application/json; charset=UTF-8", Json.write(result));
        }
    }

    /**
     * Basic auth against the stored users; blocked users are refused. The one exception is the
     * create-user call (POST dao.users), which the client sends with the new user's credentials.
     */
    private Users authenticate(String header, String method, String path) {
        String name = null;
        String password = null;
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            String plain;
            try {
                plain = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                plain = "";
            }
            int colon = plain.indexOf(':');
            name = colon < 0 ? plain : plain.substring(0, colon);
            password = colon < 0 ? "" : plain.substring(colon + 1);
        }
        Users u = store.user(name);
        if (u == null && method.equals("POST") && path.equals(Router.V1 + "users")) {
            return null;
        }
        if (u == null || password == null || !password.equals(u.getPassword()) || store.blocked.contains(u.getUsername())) {
            throw new ApiError(401, "שם משתמש או סיסמה שגויים");
        }
        return u;
    }
}
