// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import com.draviria.models.accounting.BankAccounts;
import com.draviria.models.accounting.Deposits;
import com.draviria.models.accounting.Expenditure;
import com.draviria.models.accounting.Expenses;
import com.draviria.models.accounting.Income;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.MovementCategories;
import com.draviria.models.accounting.Payments;
import com.draviria.models.accounting.ProfitLossCategories;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.accounting.TaxCategories;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.models.accounting.dto.ExpenditureDTO;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.models.drivingcenter.BusinessItems;
import com.draviria.models.drivingcenter.Cars;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.models.drivingcenter.Contracts;
import com.draviria.models.drivingcenter.Kilometers;
import com.draviria.models.drivingcenter.Lessons;
import com.draviria.models.drivingcenter.LicenseTypes;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.PickupPlaces;
import com.draviria.models.drivingcenter.Reminders;
import com.draviria.models.drivingcenter.Sources;
import com.draviria.models.drivingcenter.Students;
import com.draviria.models.drivingcenter.Teachers;
import com.draviria.models.drivingcenter.Tests;
import com.draviria.models.drivingcenter.Users;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The in-memory data: one table of entity objects (the 008_models classes) per class, keyed by the
 * class's id property. Relations are held as links to the stored objects, so a lesson read back
 * carries its student as the student is now. Every request runs while holding this object's
 * monitor (see StubServer), so handlers need no locking of their own.
 */
public final class Store {

    /** The id property (JSON name) of each entity class; register more with {@link #idProperty}. */
    private static final Map<Class<?>, String> IDS = new ConcurrentHashMap<>();

    static {
        IDS.put(Users.class, "userId");
        IDS.put(CenterConfig.class, "id");
        IDS.put(Students.class, "id");
        IDS.put(Teachers.class, "id");
        IDS.put(Cars.class, "id");
        IDS.put(BusinessItems.class, "itemId");
        IDS.put(Contracts.class, "contractId");
        IDS.put(Kilometers.class, "kid");
        IDS.put(Lessons.class, "lessonId");
        IDS.put(LicenseTypes.class, "licenseTypeId");
        IDS.put(PaymentMethods.class, "paymentMethodId");
        IDS.put(PickupPlaces.class, "pickupPlaceId");
        IDS.put(Reminders.class, "reminderId");
        IDS.put(Sources.class, "sourceId");
        IDS.put(Tests.class, "testId");
        IDS.put(Expenditure.class, "expenditureId");
        IDS.put(Expenses.class, "expenseId");
        IDS.put(Income.class, "incomeId");
        IDS.put(InvoiceReceipts.class, "documentId");
        IDS.put(Invoices.class, "invoiceNumber");
        IDS.put(Receipts.class, "documentId");
        IDS.put(MovementCategories.class, "movementCategoryId");
        IDS.put(Payments.class, "paymentId");
        IDS.put(Suppliers.class, "supplierId");
        IDS.put(BankAccounts.class, "bankAccountId");
        IDS.put(ProfitLossCategories.class, "profitLossCategoryId");
        IDS.put(TaxCategories.class, "taxCategoryId");
        IDS.put(Deposits.class, "depositId");
        IDS.put(BankAccountDTO.class, "bankAccountId");
        IDS.put(DepositDTO.class, "depositId");
        IDS.put(ExpenditureDTO.class, "expenditureId");
        IDS.put(PaymentDTO.class, "paymentId");
    }

    /** Adds or changes the id property of a class (before its table is first used). */
    public static void idProperty(Class<?> type, String jsonName) {
        IDS.put(type, jsonName);
    }

    public static boolean isEntity(Class<?> type) {
        return IDS.containsKey(type);
    }

    /** Every class with a known id property; the seed file's keys are their lowercased simple names. */
    public static Collection<Class<?>> entityClasses() {
        return IDS.keySet();
    }

    private final Map<Class<?>, Table<?>> tables = new ConcurrentHashMap<>();
    private final Map<String, Object> attrs = new ConcurrentHashMap<>();
    /** Usernames that may not log in (users/users/{name}/block). */
    public final Set<String> blocked = new HashSet<>();

    // ------------------------------------------------------------------ tables

    /** One class's rows, in insertion order, keyed by id. */
    public static final class Table<T> {
        public final Class<T> type;
        public final Prop id;
        public final Map<Object, T> rows = new LinkedHashMap<>();

        Table(Class<T> type) {
            this.type = type;
            String name = IDS.get(type);
            if (name == null) {
                throw new IllegalArgumentException("No id property known for " + type.getName());
            }
            this.id = Prop.of(type, name);
        }

        /** The next free number: one above the highest numeric id. */
        public int nextId() {
            int max = 0;
            for (Object k : rows.keySet()) {
                if (k instanceof Number n) {
                    max = Math.max(max, n.intValue());
                }
            }
            return max + 1;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Table<T> table(Class<T> type) {
        return (Table<T>) tables.computeIfAbsent(type, Table::new);
    }

    /** A copy of the list of rows (safe to filter or sort). */
    public <T> List<T> all(Class<T> type) {
        return new ArrayList<>(table(type).rows.values());
    }

    public <T> List<T> where(Class<T> type, Predicate<? super T> p) {
        return table(type).rows.values().stream().filter(p).collect(Collectors.toList());
    }

    /** The stored row, or null. Accepts the id as a number or as its text. */
    public <T> T find(Class<T> type, Object id) {
        if (id == null) {
            return null;
        }
        Table<T> t = table(type);
        return t.rows.get(t.id.coerce(id));
    }

    /** The stored row, or a 404 with the given message. */
    public <T> T require(Class<T> type, Object id, String message) {
        T x = find(type, id);
        if (x == null) {
            throw ApiError.notFound(message);
        }
        return x;
    }

    public Object idOf(Object entity) {
        return entity == null ? null : table(entity.getClass()).id.get(entity);
    }

    /**
     * Stores a new row: keeps its id when it is set and free, otherwise gives it the next number;
     * then links its relations to the stored rows. Returns the same object.
     */
    @SuppressWarnings("unchecked")
    public <T> T insert(T entity) {
        Table<T> t = table((Class<T>) entity.getClass());
        Object id = t.id.get(entity);
        if (id == null || t.rows.containsKey(t.id.coerce(id))) {
            id = t.id.coerce(t.nextId());
            t.id.set(entity, id);
        }
        link(entity);
        dayOnly(entity);
        t.rows.put(t.id.coerce(id), entity);
        return entity;
    }

    /**
     * Copies every property of {@code from} into the stored row {@code into} (keeping its id), then
     * links its relations. Rows that link to {@code into} see the change.
     */
    public <T> T update(T into, T from) {
        Object id = idOf(into);
        for (Prop p : Prop.all(into.getClass())) {
            if (p.canWrite()) {
                p.set(into, p.get(from));
            }
        }
        table(into.getClass()).id.set(into, id);
        link(into);
        dayOnly(into);
        return into;
    }

    /** A date-only field (@Temporal(DATE)) is kept at local midnight of its day, as a date column keeps it. */
    private static void dayOnly(Object entity) {
        for (Field f : entity.getClass().getDeclaredFields()) {
            Temporal t = f.getAnnotation(Temporal.class);
            if (t != null && t.value() == TemporalType.DATE) {
                try {
                    f.setAccessible(true);
                    f.set(entity, Dates.date(Dates.day((Date) f.get(entity))));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public <T> T remove(Class<T> type, Object id) {
        Table<T> t = table(type);
        return t.rows.remove(t.id.coerce(id));
    }

    /**
     * Replaces each related entity (a property whose type has a table) by the stored row with the
     * same id, when there is one. Related objects without an id, or with an unknown id, stay as sent.
     */
    public void link(Object entity) {
        if (entity == null) {
            return;
        }
        for (Prop p : Prop.all(entity.getClass())) {
            if (p.canWrite() && isEntity(p.type)) {
                Object v = p.get(entity);
                if (v != null) {
                    Object stored = find(p.type, table(p.type).id.get(v));
                    if (stored != null && stored != v) {
                        p.set(entity, stored);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ shortcuts

    /** The centre's configuration (the first CenterConfig row). */
    public CenterConfig config() {
        return table(CenterConfig.class).rows.values().stream().findFirst().orElse(null);
    }

    public Users user(String username) {
        if (username == null) {
            return null;
        }
        return table(Users.class).rows.values().stream()
                .filter(u -> username.equals(u.getUsername())).findFirst().orElse(null);
    }

    /**
     * Free-form state kept beside the tables, shared between areas by key (for example
     * "lessons.chargedCancels"). The first caller's supplier makes the value.
     */
    @SuppressWarnings("unchecked")
    public <V> V attr(String key, Supplier<V> init) {
        return (V) attrs.computeIfAbsent(key, k -> init.get());
    }

    // ------------------------------------------------------------------ properties

    /** A bean property as Jackson sees it (JSON name, getter, setter). */
    public static final class Prop {
        private static final Map<Class<?>, List<Prop>> CACHE = new ConcurrentHashMap<>();
        public final String name;
        public final Class<?> type;
        private final AnnotatedMember getter;
        private final AnnotatedMember setter;

        private Prop(String name, Class<?> type, AnnotatedMember getter, AnnotatedMember setter) {
            this.name = name;
            this.type = type;
            this.getter = getter;
            this.setter = setter;
        }

        public static List<Prop> all(Class<?> type) {
            return CACHE.computeIfAbsent(type, Prop::introspect);
        }

        public static Prop of(Class<?> type, String name) {
            return all(type).stream().filter(p -> p.name.equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException(type.getName() + " has no property " + name));
        }

        private static List<Prop> introspect(Class<?> type) {
            JavaType jt = Json.MAPPER.constructType(type);
            BeanDescription ser = Json.MAPPER.getSerializationConfig().introspect(jt);
            BeanDescription de = Json.MAPPER.getDeserializationConfig().introspect(jt);
            Map<String, AnnotatedMember> setters = new HashMap<>();
            for (BeanPropertyDefinition d : de.findProperties()) {
                if (d.getMutator() != null) {
                    setters.put(d.getName(), d.getMutator());
                }
            }
            List<Prop> list = new ArrayList<>();
            for (BeanPropertyDefinition d : ser.findProperties()) {
                AnnotatedMember g = d.getAccessor();
                if (g == null) {
                    continue;
                }
                g.fixAccess(true);
                AnnotatedMember s = setters.get(d.getName());
                if (s != null) {
                    s.fixAccess(true);
                }
                list.add(new Prop(d.getName(), g.getRawType(), g, s));
            }
            return list;
        }

        public boolean canWrite() {
            return setter != null;
        }

        public Object get(Object bean) {
            try {
                return getter.getValue(bean);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public void set(Object bean, Object value) {
            setter.setValue(bean, value);
        }

        /** An id given as text or another number type, turned into this property's type. */
        public Object coerce(Object v) {
            if (v == null || type.isInstance(v)) {
                return v;
            }
            String s = v.toString().trim();
            try {
                if (type == Integer.class || type == int.class) {
                    return Integer.valueOf(s);
                }
                if (type == Long.class || type == long.class) {
                    return Long.valueOf(s);
                }
            } catch (NumberFormatException e) {
                return s;
            }
            return v;
        }
    }
}
