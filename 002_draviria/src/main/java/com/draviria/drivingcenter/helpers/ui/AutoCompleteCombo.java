package com.draviria.drivingcenter.helpers.ui;

import java.awt.ComponentOrientation;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * Editable combo box that completes the typed text to the first item whose text starts with it.
 * The decorator matches strictly, so the selected item is always one of the items (an E), never
 * the typed String; that keeps a selectedItem binding typed.
 */
public class AutoCompleteCombo<E> extends JComboBox<E> {

    private static final long serialVersionUID = 1L;
    private List<E> data = new ArrayList<>();
    /**
     * The model this combo installed itself. A model installed by someone else, such as a
     * JComboBoxBinding, is never replaced.
     */
    private ComboBoxModel<E> ownModel;

    public AutoCompleteCombo() {
        ownModel = getModel();
        // Decorated while still not editable, which makes the matching strict; the decorator then
        // makes the combo editable.
        AutoCompleteDecorator.decorate(this);
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    public List<E> getData() {
        return data;
    }

    /**
     * Keeps the items and shows them, unless a binding already supplies the combo's model.
     */
    public void setData(List<E> data) {
        this.data = data;
        if (getModel() == ownModel) {
            ownModel = new DefaultComboBoxModel<>(new Vector<>(data));
            setModel(ownModel);
        }
    }
}
