/*
 * Lists the view model's open payments in a read-only table and issues invoices for the rows the
 * user picks. Each selection change rebuilds the view model's selected list. The tax checkbox is
 * bound both ways to includeTax, and createInvoices hands the work to the view model once
 * something is selected. At construction a background task loads the students and payment methods
 * into the renderers, so the id columns can show names.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.drivingcenter.PaymentMethodsDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.PaymentMethodRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.StudentRenderer;
import com.draviria.financeModule.viewmodels.OpenPaymentsViewModel;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.models.drivingcenter.PaymentMethods;
import com.draviria.models.drivingcenter.Students;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Payments that were received without an invoice. The user picks some and has invoices issued for
 * them.
 */
public class OpenPaymentsView extends JPanel {

    /**
     * Protected and exposed through getViewModel, because the ${viewModel...} binding expressions
     * read it through this panel.
     */
    protected final OpenPaymentsViewModel viewModel;
    private final StudentsDAOService studentsDao;
    private final PaymentMethodsDAOService methodsDao;
    private HebrewTable paymentsTable;
    private JCheckBox taxCheckBox;
    private StudentRenderer studentRenderer;
    private PaymentMethodRenderer methodRenderer;
    private BindingGroup bindingGroup;

    @Inject
    public OpenPaymentsView(OpenPaymentsViewModel viewModel, StudentsDAOService studentsDao, PaymentMethodsDAOService methodsDao) {
        this.viewModel = viewModel;
        this.studentsDao = studentsDao;
        this.methodsDao = methodsDao;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // Both lookup lists load in one background task. The methods are kept in a task field and
        // handed over in succeeded along with the students.
        new AdiDAOTask<List<Students>>() {
            private List<PaymentMethods> methods;

            @Override
            protected List<Students> doInBackground() throws Exception {
                methods = OpenPaymentsView.this.methodsDao.get();
                return OpenPaymentsView.this.studentsDao.get();
            }

            @Override
            protected void succeeded(List<Students> students) {
                studentRenderer.setData(students);
                methodRenderer.setData(methods);
                // The renderers changed but the table model did not, so the table must be
                // repainted to show the names.
                paymentsTable.repaint();
            }
        }.execute();
    }

    public OpenPaymentsViewModel getViewModel() {
        return viewModel;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        paymentsTable = new HebrewTable();
        paymentsTable.setName("paymentsTable");
        paymentsTable.setEditable(false);
        taxCheckBox = new JCheckBox("כולל מע\"מ");
        taxCheckBox.setName("taxCheckBox");

        // The client and method columns are bound as Integer ids; the renderers set below turn
        // them into names.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${viewModel.openPayments}"), paymentsTable);
        tb.addColumnBinding(ELProperty.create("${clientId}")).setColumnName("לקוח").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${paymentDate}")).setColumnName("תאריך").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${paymentMethodId}")).setColumnName("אמצעי תשלום").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${paymentSum}")).setColumnName("סכום").setColumnClass(BigDecimal.class);
        bindingGroup.addBinding(tb);
        // READ_WRITE: ticking the box sets includeTax on the view model, and changes in the view
        // model update the box.
        bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${viewModel.includeTax}"), taxCheckBox, BeanProperty.create("selected")));
        bindingGroup.bind();
        studentRenderer = new StudentRenderer();
        methodRenderer = new PaymentMethodRenderer();
        // Indexes 0 and 2 are the client and payment-method columns, in the order they were added
        // above. Reordering those bindings means updating these indexes.
        paymentsTable.getColumnModel().getColumn(0).setCellRenderer(studentRenderer);
        paymentsTable.getColumnModel().getColumn(2).setCellRenderer(methodRenderer);
        paymentsTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        paymentsTable.setDefaultRenderer(BigDecimal.class, new MoneyTableCellRenderer());
        // Sets the selection for every event, including intermediate ones while the user is still
        // dragging.
        paymentsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                List<PaymentDTO> selected = new ArrayList<PaymentDTO>();
                for (int row : paymentsTable.getSelectedRows()) {
                    // The view row is converted to a model index first. For example, if sorting
                    // puts model row 3 at view row 0, selecting the top row picks payment 3.
                    selected.add(viewModel.getOpenPayments().get(paymentsTable.convertRowIndexToModel(row)));
                }
                viewModel.setSelectedPayments(selected);
            }
        });

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(OpenPaymentsView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JButton refreshButton = new JButton(actionMap.get("refresh"));
        refreshButton.setText("רענן");
        toolbar.add(refreshButton);
        JButton createButton = new JButton(actionMap.get("createInvoices"));
        createButton.setText("הפק חשבוניות");
        toolbar.add(createButton);
        toolbar.add(taxCheckBox);
        setName("OpenPaymentsView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(paymentsTable), BorderLayout.CENTER);
    }

    @Action
    public void refresh() {
        viewModel.refresh();
    }

    @Action
    public Task createInvoices() {
        // With nothing selected, the user sees a message and no task is returned.
        if (viewModel.getSelectedPayments().isEmpty()) {
            JOptionPane.showMessageDialog(this, "יש לבחור תשלומים להפקת חשבוניות.");
            return null;
        }
        // The issuing itself and its background task come from the view model.
        return viewModel.createInvoices();
    }
}
