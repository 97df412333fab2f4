/*
 * Turns a string value into an object of the expected type for properties it reports it can
 * convert.
 */
package com.draviria.framework.importexport;

public interface EntityConverter
{
    boolean canConvert(String property);
    Object convert(String value,Object expectedType);
}
