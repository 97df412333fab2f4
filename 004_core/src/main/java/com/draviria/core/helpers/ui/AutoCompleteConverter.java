/*
 * Converts between list items and their text for a binding: forward gives the item's toString, and
 * reverse finds the item whose text matches.
 */
package com.draviria.core.helpers.ui;

import java.util.List;

import org.jdesktop.beansbinding.Converter;

public class AutoCompleteConverter extends Converter {

    private List itemList;

    public List getItemList() {
        return itemList;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }

    public AutoCompleteConverter() {
    }
    
    public AutoCompleteConverter(List values) {
        itemList = values;
    }

    @Override
    public Object convertForward(Object value) {
        return value.toString();
    }

    @Override
    public Object convertReverse(Object value) {
        // Returns the first item with equal text, so duplicates resolve to the earlier one;
        // itemList must be set before any reverse conversion.
        for (Object o: itemList) {
            if (o.toString().equals(value.toString())) {
                return o;
            }
        }
        return null;
    }
}
