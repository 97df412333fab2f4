/*
 * Editable, right-to-left combo box that narrows its list to the items containing the typed text.
 * A key listener on the editor calls selectWithKeyChars after each key release. That method
 * installs a model of the matches from getAllMatchItems, or of the full dataList when nothing
 * matches, and writes the typed text back into the editor either way.
 */
package com.draviria.core.helpers.ui.autocomplete;

import java.awt.ComponentOrientation;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class AutoCompleteComboBox extends JComboBox {
    /**
     * Unfiltered items; the no-match branch of selectWithKeyChars returns the combo box to a model
     * built from them.
     */
    private java.util.List dataList;

    public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
		setModel(new DefaultComboBoxModel(this.dataList.toArray()));
	}

	public AutoCompleteComboBox(java.util.List data) {
    	this();
		this.dataList = data;
		setModel(new DefaultComboBoxModel(this.dataList.toArray()));
		setEditable(true);
    }

    public AutoCompleteComboBox() {
        super();
        setEditable(true);
        
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        getEditor().getEditorComponent().applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        
        // keyReleased is used because by then the editor text already includes the key just typed.
        getEditor().getEditorComponent().addKeyListener(new KeyListener() {

        	public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
                // Arrow keys are ignored so the combo box's own list navigation keeps working.
                if (e.getKeyCode() == KeyEvent.VK_DOWN
                        || e.getKeyCode() == KeyEvent.VK_UP) {
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    hidePopup();
                } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    String selectedItemStr = ((JTextField) getEditor()
                            .getEditorComponent()).getText();
                    selectWithKeyChars(((JTextField) getEditor()
                            .getEditorComponent()).getCaretPosition() - 1,
                            selectedItemStr);
                } else {
                    selectWithKeyChars(((JTextField) getEditor()
                            .getEditorComponent()).getCaretPosition(),
                            ((JTextField) getEditor().getEditorComponent())
                                    .getText());
                }
            }

			public void keyPressed(KeyEvent e) {
			}
        });
    }

    public void selectWithKeyChars(int cusorPos, String allStr) {
        String tempStr = null;
        int itemStrLen = 0;
        int userCharsLen = allStr.length();

        DefaultComboBoxModel m_dcmAllMatchEntry = null;
        m_dcmAllMatchEntry = new DefaultComboBoxModel(getAllMatchItems(allStr).toArray());
        JTextField comboEditor = (JTextField) getEditor().getEditorComponent();
        
        if (m_dcmAllMatchEntry != null && m_dcmAllMatchEntry.getSize() > 0) {
             this.setModel(m_dcmAllMatchEntry);
             // A new DefaultComboBoxModel selects its first element, which overwrites the editor,
             // so the typed text is written back.
             comboEditor.setText(allStr);
             itemStrLen = m_dcmAllMatchEntry.getElementAt(0).toString()
                     .length();
             // The popup shows only while the typed text is no longer than the first match: "ai"
             // (2 characters) against "Haifa" (5) shows it.
             if (userCharsLen <= itemStrLen) {
                  this.showPopup();
             } else {
                this.hidePopup();
             }
        } else {
            this.hidePopup();
            if (dataList != null) {
            	this.setModel(new DefaultComboBoxModel(dataList.toArray()));
            }
            // Clearing the selection stops a full-list item from replacing the text restored
            // below.
            this.setSelectedIndex(-1);
            comboEditor.setText(allStr);
        }
    }

    private ArrayList getAllMatchItems(String str) {
        ArrayList matches = new ArrayList();
        if (dataList == null) {
            return matches;
        }

        for (Object item : dataList) {
            // Case-sensitive substring test; an empty string matches every item.
            if (item.toString().contains(str)) {
                matches.add(item);
            }
        }

        return matches;
    }
}
