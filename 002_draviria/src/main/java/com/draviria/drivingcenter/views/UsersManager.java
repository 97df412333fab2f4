/*
 * Shows the view model's users in one table and the selected user's permissions in another, both
 * through Beans Binding, with buttons that call the view model's commands. Selecting a row writes
 * that user into the view model's selectedUser property, and the permissions table follows the
 * view model's userPermissions list. The permissions table binds read-write, so ticking a box
 * writes to the bound permission object, and the save button then calls the view model to save
 * them.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.drivingcenter.viewmodels.UsersViewModel;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The users screen on UsersViewModel: the centre's users, add one, block or unblock the selected
 * one, and edit and save the selected user's permissions.
 */
public class UsersManager extends JPanel {

  private final UsersViewModel viewModel;
  private HebrewTable usersTable;
  private HebrewTable permissionsTable;
  /**
   * Every binding is added to this group, so one bind call starts them all once they are in place.
   */
  private BindingGroup bindingGroup;

  @Inject
  public UsersManager(UsersViewModel viewModel) {
    this.viewModel = viewModel;
    initComponents();
    applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
  }

  private void initComponents() {
    bindingGroup = new BindingGroup();
    setName("usersManager");
    usersTable = new HebrewTable();
    usersTable.setName("usersTable");
    // READ means the table follows the users list but never writes back to it; editing is also
    // turned off below.
    JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, viewModel, ELProperty.create("${users}"), usersTable);
    tb.addColumnBinding(ELProperty.create("${username}")).setColumnName("שם משתמש").setColumnClass(String.class);
    tb.addColumnBinding(ELProperty.create("${active}")).setColumnName("פעיל").setColumnClass(Boolean.class);
    tb.setEditable(false);
    bindingGroup.addBinding(tb);
    // The selection drives the view model, which loads the selected user's permissions.
    bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, usersTable,
        ELProperty.create("${selectedElement}"), viewModel, BeanProperty.create("selectedUser")));
    permissionsTable = new HebrewTable();
    permissionsTable.setName("permissionsTable");
    // READ_WRITE lets the authorised column push cell edits into each permission element, while
    // the name column is kept read-only.
    tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, viewModel, ELProperty.create("${userPermissions}"), permissionsTable);
    tb.addColumnBinding(ELProperty.create("${permissionName}")).setColumnName("הרשאה").setColumnClass(String.class).setEditable(false);
    tb.addColumnBinding(ELProperty.create("${permissionActive}")).setColumnName("מורשה").setColumnClass(Boolean.class);
    bindingGroup.addBinding(tb);

    JButton newButton = new JButton("משתמש חדש");
    newButton.addActionListener(e -> viewModel.createUser());
    JButton blockButton = new JButton("חסום / שחרר");
    blockButton.addActionListener(e -> viewModel.blockUnblockUser());
    JButton saveButton = new JButton("שמור הרשאות");
    saveButton.addActionListener(e -> {
      // A checkbox that is still being edited has not yet been written to its permission; stopping
      // the editor commits it, so savePermissions sees the change.
      if (permissionsTable.isEditing()) {
        permissionsTable.getCellEditor().stopCellEditing();
      }
      viewModel.savePermissions();
    });
    // Block and save are enabled only while a user row is selected, as read from the table's
    // selectedElement.
    for (JButton b : new JButton[] { blockButton, saveButton }) {
      bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, usersTable,
          ELProperty.create("${selectedElement != null}"), b, BeanProperty.create("enabled")));
    }
    JButton refreshButton = new JButton("רענן");
    refreshButton.addActionListener(e -> viewModel.forceRefresh());
    // Called after all the bindings above are added; a binding added after this call would not be
    // bound by it.
    bindingGroup.bind();

    JScrollPane usersScroll = new JScrollPane(usersTable);
    usersScroll.setBorder(BorderFactory.createTitledBorder("משתמשים"));
    JScrollPane permissionsScroll = new JScrollPane(permissionsTable);
    permissionsScroll.setBorder(BorderFactory.createTitledBorder("הרשאות המשתמש"));
    // One row with two columns puts users beside permissions, with an 8-pixel gap between them.
    JPanel tables = new JPanel(new GridLayout(1, 2, 8, 0));
    tables.add(usersScroll);
    tables.add(permissionsScroll);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
    buttons.add(newButton);
    buttons.add(blockButton);
    buttons.add(saveButton);
    buttons.add(refreshButton);
    JLabel title = new JLabel("ניהול משתמשים");
    title.setFont(title.getFont().deriveFont(18f));
    setLayout(new BorderLayout());
    add(title, BorderLayout.NORTH);
    add(tables, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }
}
