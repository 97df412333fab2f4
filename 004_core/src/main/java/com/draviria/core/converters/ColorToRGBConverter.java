/*
 * Beans Binding converter between a packed integer RGB value in the source and a java.awt.Color in
 * the target.
 */
package com.draviria.core.converters;

import java.awt.Color;

import org.jdesktop.beansbinding.Converter;

public class ColorToRGBConverter extends Converter
{
      @Override
    public Object convertForward(Object value) {
        return new java.awt.Color((Integer)value);
    }

    @Override
    public Object convertReverse(Object value) {
        return ((Color)value).getRGB();
    }
}
