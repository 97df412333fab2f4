// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Dates in the local time zone, as the client uses them: date-only values are local midnight,
 * time-only values are read by their local clock time, URL dates are yyyy-MM-dd.
 */
public final class Dates {
    private Dates() {
    }

    public static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    public static LocalDate day(Date d) {
        return d == null ? null : d.toInstant().atZone(zone()).toLocalDate();
    }

    public static LocalTime time(Date d) {
        return d == null ? LocalTime.MIDNIGHT : d.toInstant().atZone(zone()).toLocalTime();
    }

    /** The moment a date-only value and a time-only value name together. */
    public static LocalDateTime at(Date day, Date time) {
        return day == null ? null : LocalDateTime.of(day(day), time(time));
    }

    public static Date date(LocalDate d) {
        return d == null ? null : Date.from(d.atStartOfDay(zone()).toInstant());
    }

    public static Date date(LocalDateTime t) {
        return t == null ? null : Date.from(t.atZone(zone()).toInstant());
    }

    /** yyyy-MM-dd, as UrlBuilder and the report URLs write it; null, "" and "null" give null. */
    public static LocalDate parse(String s) {
        if (s == null || s.isBlank() || s.equals("null")) {
            return null;
        }
        try {
            return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
        } catch (DateTimeParseException e) {
            throw ApiError.bad("תאריך לא תקין: " + s);
        }
    }

    /** from and to inclusive; a null bound is open. */
    public static boolean in(Date d, LocalDate from, LocalDate to) {
        LocalDate x = day(d);
        if (x == null) {
            return false;
        }
        return (from == null || !x.isBefore(from)) && (to == null || !x.isAfter(to));
    }

    public static boolean sameMonth(Date d, LocalDate month) {
        LocalDate x = day(d);
        return x != null && month != null && x.getYear() == month.getYear() && x.getMonth() == month.getMonth();
    }

    public static LocalDate today() {
        return LocalDate.now(zone());
    }
}
