/*
 * Builds a URL by appending to one StringBuilder seeded with a root path. Path segments are added
 * with "/" and percent-encoding, and query parameters with "?" first, then "&". Each where call
 * returns the same builder, so calls chain and their order decides the result, while build reads
 * the text without resetting it. Because both kinds of append share the buffer, a path segment
 * added after a parameter lands after the query string.
 */
package com.draviria.http.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;

/**
 * Builder object for generating REST API URLs.
 */
public class UrlBuilder {

    /**
     * StringBuilder for building the URL path.
     */
    private StringBuilder sb;
    protected final URLCodec codec = new URLCodec();
    /**
     * Dates are written as year-month-day with no time part, in the JVM default time zone.
     */
    private final SimpleDateFormat AdiDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private UrlBuilder(String rootPath) {
        sb = new StringBuilder(rootPath);
    }

    public static UrlBuilder from(String rootPath) {
        return new UrlBuilder(rootPath);
    }

    public UrlBuilder where(String paramName, String paramValue) {
        // This searches the whole buffer, so a "?" already in rootPath makes even the first
        // parameter start with "&".
        if (sb.indexOf("?") < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        try {
            // Only the value is encoded, and paramName goes in as given. URLCodec turns a space
            // into "+", so "a b" becomes "a+b".
            sb.append(paramName).append("=").append(codec.encode(paramValue));
        } catch (EncoderException ex) {
            Logger.getLogger(UrlBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }

        return this;
    }

    public UrlBuilder where(String paramName, Date paramValue) {
        return where(paramName, AdiDateFormat.format(paramValue));
    }

    public UrlBuilder where(String paramName, boolean paramValue) {
        return where(paramName, Boolean.toString(paramValue));
    }

    public UrlBuilder where(String paramName, Integer paramValue) {
        // A null Integer becomes the text "null".
        return where(paramName, "" + paramValue);
    }

    public UrlBuilder where(String paramValue) {
        // Null or empty values add no segment. The "+" that URLCodec writes for a space becomes
        // "%20" in a path, so "a b" becomes "/a%20b". A literal "+" is already "%2B", so the
        // replace leaves it alone.
        if (paramValue != null && !paramValue.isEmpty()) {
            try {
                sb.append("/").append(codec.encode(paramValue).replace("+", "%20"));
            } catch (EncoderException ex) {
                Logger.getLogger(UrlBuilder.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return this;
    }

    public UrlBuilder where(Date paramValue) {
        return where(AdiDateFormat.format(paramValue));
    }

    public UrlBuilder where(Date from, Date to) {
        // Adds two segments, from first, then to.
        return where(AdiDateFormat.format(from)).where(AdiDateFormat.format(to));
    }

    /**
     * Builds and returns the {@code String} representation of the URL.
     *
     * @return The {@code String} representation of the URL.
     */
    public String build() {
        return sb.toString();
    }

}
