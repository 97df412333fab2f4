// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import com.draviria.models.drivingcenter.Users;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** One request as a handler sees it: path variables, form-decoded query, body, logged-in user. */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> vars;
    public final Map<String, String> query;
    public final byte[] body;
    /** The authenticated user (null only for the create-user call, which runs as the new user). */
    public final Users user;
    public final Store store;

    Req(String method, String path, Map<String, String> vars, Map<String, String> query, byte[] body,
            Users user, Store store) {
        this.method = method;
        this.path = path;
        this.vars = vars;
        this.query = query;
        this.body = body;
        this.user = user;
        this.store = store;
    }

    /** A path variable, already form-decoded ("+" is a space). */
    public String var(String name) {
        return vars.get(name);
    }

    public Integer intVar(String name) {
        return toInt(var(name), name);
    }

    public LocalDate dateVar(String name) {
        return Dates.parse(var(name));
    }

    /** A query value; absent, empty and the literal "null" give null. */
    public String q(String name) {
        String v = query.get(name);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    public boolean has(String name) {
        return q(name) != null;
    }

    public Integer qInt(String name) {
        return toInt(q(name), name);
    }

    public Double qNum(String name) {
        String v = q(name);
        try {
            return v == null ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            throw ApiError.bad("ערך לא תקין עבור " + name + ": " + v);
        }
    }

    public Boolean qBool(String name) {
        String v = q(name);
        return v == null ? null : Boolean.valueOf(v.trim());
    }

    public boolean qBool(String name, boolean def) {
        Boolean b = qBool(name);
        return b == null ? def : b;
    }

    public LocalDate qDate(String name) {
        return Dates.parse(q(name));
    }

    public Date qDateValue(String name) {
        return Dates.date(qDate(name));
    }

    /** The body as one object (null for no body or the literal null). */
    public <T> T body(Class<T> type) {
        return Json.read(body, type);
    }

    /** The body as a list: an array, or a lone object as one element. */
    public <T> List<T> bodyList(Class<T> type) {
        return Json.readList(body, type);
    }

    public boolean bodyIsArray() {
        return Json.isArray(body);
    }

    private static Integer toInt(String v, String name) {
        if (v == null || v.equals("null")) {
            return null;
        }
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                throw ApiError.notFound("מזהה לא תקין (" + name + "): " + v);
            }
        }
    }
}
