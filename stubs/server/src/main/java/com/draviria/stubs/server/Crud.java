// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The generic calls of AbstractDataStore for one entity class under one root:
 * GET root, GET root/{id} (JSON null when absent), POST root (one object or an array),
 * PUT root (one object or an array; the id is in the body), DELETE root/{id}.
 * Hooks adapt it: which rows the list shows, defaults, validation (throw ApiError.bad), work after
 * a save, and a soft delete (deactivate instead of removing).
 */
public final class Crud<T> {

    /** Work on a stored row after it was created or edited. */
    @FunctionalInterface
    public interface After<T> {
        void run(T row, Req r, boolean created);
    }

    /** A check of a row about to be stored; {@code stored} is null on create. */
    @FunctionalInterface
    public interface Check<T> {
        void run(T incoming, T stored, Req r);
    }

    public final Class<T> type;
    public final String root;
    private Predicate<? super T> list = x -> true;
    private Comparator<? super T> order;
    private Consumer<? super T> prepare = x -> {
    };
    private Check<T> check = (x, s, r) -> {
    };
    private After<T> after = (x, r, c) -> {
    };
    private Consumer<? super T> softDelete;
    private Consumer<? super T> deleting = x -> {
    };
    private final EnumSet<Route> skipped = EnumSet.noneOf(Route.class);

    /** The generic routes, for {@link #without}. */
    public enum Route {
        /** GET root */ LIST,
        /** GET root/{id} */ ONE,
        /** POST root */ CREATE,
        /** PUT root */ EDIT,
        /** DELETE root/{id} */ DELETE
    }

    private Crud(Class<T> type, String root) {
        this.type = type;
        this.root = root;
    }

    /** root is the full pattern prefix, e.g. {@code Router.V1 + "cars"}. */
    public static <T> Crud<T> of(Class<T> type, String root) {
        return new Crud<>(type, root);
    }

    /** Which rows GET root answers. */
    public Crud<T> list(Predicate<? super T> p) {
        this.list = p;
        return this;
    }

    public Crud<T> order(Comparator<? super T> c) {
        this.order = c;
        return this;
    }

    /** Defaults and clean-up, run on create and edit before the check. */
    public Crud<T> prepare(Consumer<? super T> p) {
        this.prepare = p;
        return this;
    }

    public Crud<T> check(Check<T> c) {
        this.check = c;
        return this;
    }

    public Crud<T> after(After<T> a) {
        this.after = a;
        return this;
    }

    /** DELETE root/{id} runs this on the row (for example active=false) instead of removing it. */
    public Crud<T> softDelete(Consumer<? super T> d) {
        this.softDelete = d;
        return this;
    }

    /** Runs before DELETE root/{id} on the stored row; throw ApiError to refuse. */
    public Crud<T> deleting(Consumer<? super T> d) {
        this.deleting = d;
        return this;
    }

    /** Leaves these generic routes to the area's own handlers (create/edit/delete stay callable). */
    public Crud<T> without(Route... routes) {
        skipped.addAll(Arrays.asList(routes));
        return this;
    }

    public Crud<T> register(Router r) {
        if (!skipped.contains(Route.LIST)) {
            r.get(root, q -> list(q.store));
        }
        if (!skipped.contains(Route.ONE)) {
            r.get(root + "/{id}", q -> q.store.find(type, q.var("id")));
        }
        if (!skipped.contains(Route.CREATE)) {
            r.post(root, q -> each(q, this::create));
        }
        if (!skipped.contains(Route.EDIT)) {
            r.put(root, q -> each(q, this::edit));
        }
        if (!skipped.contains(Route.DELETE)) {
            r.delete(root + "/{id}", q -> {
                delete(q, q.var("id"));
                return null;
            });
        }
        return this;
    }

    /** Runs {@code op} on the body's object, or on each object of a body array. */
    private Object each(Req q, BiFunction<Req, T, T> op) {
        List<T> out = new ArrayList<>();
        for (T e : q.bodyList(type)) {
            out.add(op.apply(q, e));
        }
        return q.bodyIsArray() ? out : (out.isEmpty() ? null : out.get(0));
    }

    public List<T> list(Store s) {
        List<T> rows = s.where(type, list);
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    public T create(Req r, T e) {
        if (e == null) {
            throw ApiError.bad("לא נשלחו נתונים");
        }
        r.store.link(e);
        prepare.accept(e);
        check.run(e, null, r);
        T row = r.store.insert(e);
        after.run(row, r, true);
        return row;
    }

    /** Updates the stored row with the body's id; a body without an id is created instead. */
    public T edit(Req r, T e) {
        if (e == null) {
            throw ApiError.bad("לא נשלחו נתונים");
        }
        Object id = r.store.table(type).id.get(e);
        if (id == null) {
            return create(r, e);
        }
        T stored = r.store.require(type, id, "הרשומה לא נמצאה (" + id + ")");
        r.store.link(e);
        prepare.accept(e);
        check.run(e, stored, r);
        r.store.update(stored, e);
        after.run(stored, r, false);
        return stored;
    }

    public void delete(Req r, Object id) {
        T stored = r.store.find(type, id);
        if (stored == null) {
            throw ApiError.notFound("הרשומה לא נמצאה (" + id + ")");
        }
        deleting.accept(stored);
        if (softDelete != null) {
            softDelete.accept(stored);
        } else {
            r.store.remove(type, id);
        }
    }
}
