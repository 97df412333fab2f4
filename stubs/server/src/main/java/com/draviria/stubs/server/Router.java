// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes by method and path pattern. Patterns are written after "/AdiRestService/resources/",
 * with the prefix constants in front, e.g. {@code V1 + "students/{id}/finance"} or
 * {@code V2 + "students/{id}"}. A segment in braces matches any one segment. When several
 * patterns match, the one with a literal segment at the first place where they differ wins, so
 * "students/closed" beats "students/{id}".
 */
public final class Router {
    /** Prefix of the v1 data stores: no slash after "dao.", so "dao.students/closed". */
    public static final String V1 = "dao.";
    /** Prefix of the v2 stores. */
    public static final String V2 = "adi/api/";
    /** Prefix of the v2 reports. */
    public static final String V2R = "adi/api/reports/";

    record Route(String method, String pattern, String[] segs, Handler handler) {
    }

    record Match(Route route, Map<String, String> vars) {
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    public Router post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    public Router put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    public Router delete(String pattern, Handler h) {
        return add("DELETE", pattern, h);
    }

    /** Adds a route; a second route with the same method and pattern replaces the first. */
    public synchronized Router add(String method, String pattern, Handler h) {
        String[] segs = pattern.split("/");
        routes.removeIf(r -> {
            boolean same = r.method.equals(method) && shape(r.segs).equals(shape(segs));
            if (same) {
                System.err.println("stub server: route " + method + " " + pattern + " replaces " + r.pattern);
            }
            return same;
        });
        routes.add(new Route(method, pattern, segs, h));
        return this;
    }

    private static String shape(String[] segs) {
        StringBuilder b = new StringBuilder();
        for (String s : segs) {
            b.append(isVar(s) ? "{}" : s).append('/');
        }
        return b.toString();
    }

    private static boolean isVar(String s) {
        return s.startsWith("{") && s.endsWith("}");
    }

    synchronized Match find(String method, List<String> path) {
        Route best = null;
        for (Route r : routes) {
            if (r.method.equals(method) && r.segs.length == path.size() && matches(r.segs, path)
                    && (best == null || better(r.segs, best.segs))) {
                best = r;
            }
        }
        if (best == null) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < best.segs.length; i++) {
            if (isVar(best.segs[i])) {
                vars.put(best.segs[i].substring(1, best.segs[i].length() - 1), path.get(i));
            }
        }
        return new Match(best, vars);
    }

    /** Whether some route of any method has this path (for 405 against 404). */
    synchronized boolean knows(List<String> path) {
        return routes.stream().anyMatch(r -> r.segs.length == path.size() && matches(r.segs, path));
    }

    private static boolean matches(String[] segs, List<String> path) {
        for (int i = 0; i < segs.length; i++) {
            if (!isVar(segs[i]) && !segs[i].equals(path.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean better(String[] a, String[] b) {
        for (int i = 0; i < a.length; i++) {
            boolean la = !isVar(a[i]);
            boolean lb = !isVar(b[i]);
            if (la != lb) {
                return la;
            }
        }
        return false;
    }
}
