package com.draviria.http.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class UrlBuilderTest {

    @Test
    void buildsRestPathsAsTheDataStoresUseThem() {
        // AbstractDataStore.getInRange passes "" as prefix when it has none; dates are day segments.
        assertEquals("lessons/2015-03-01/2015-03-31",
                UrlBuilder.from("lessons").where("").where((String) null)
                        .where(new GregorianCalendar(2015, 2, 1, 23, 59).getTime(),
                                new GregorianCalendar(2015, 2, 31).getTime()).build());

        // Query values are form-encoded, a path segment's space is %20; the first query parameter
        // takes '?', the next ones '&'.
        assertEquals("students/%D7%9B%D7%94%D7%9F%20%D7%A9?name=a+b%26c&closed=false&from=2015-03-01",
                UrlBuilder.from("students").where("כהן ש").where("name", "a b&c").where("closed", false)
                        .where("from", new GregorianCalendar(2015, 2, 1).getTime()).build());
    }
}
