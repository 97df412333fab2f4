/*
 * Lists the deferred payments (cheques) that fall due between two picked dates, with a count and
 * total below the table. The table is bound read-only to the observable cheques list through its
 * public getter, so the refresh task only has to clear and refill that list to redraw the rows.
 * Each refresh loads the student list and the payments on a worker thread, then on the event
 * thread feeds the students to the client column's renderer, replaces the rows and rebuilds the
 * total label. The constructor runs one refresh so the view opens already filled.
 */
package com.draviria.financeModule.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.helpers.ui.HebrewTable;
import com.draviria.dao.accounting.v2.IPaymentsDAOService;
import com.draviria.dao.drivingcenter.StudentsDAOService;
import com.draviria.drivingcenter.helpers.ui.HebrewCellRenderer;
import com.draviria.drivingcenter.helpers.ui.MoneyTableCellRenderer;
import com.draviria.drivingcenter.helpers.ui.renderers.StudentRenderer;
import com.draviria.models.accounting.dto.PaymentDTO;
import com.draviria.models.drivingcenter.Students;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Post-dated cheques: the deferred payments that fall due in a date range, with their total.
 */
public class ChequesView extends JPanel {

    private final IPaymentsDAOService dao;
    private final StudentsDAOService studentsDao;
    /**
     * Observable so that the clear and addAll in refresh reach the bound table without rebinding;
     * it is filled only through those two calls.
     */
    private final List<PaymentDTO> cheques = ObservableCollections.observableList(new ArrayList<PaymentDTO>());
    private JXDatePicker fromPicker;
    private JXDatePicker toPicker;
    private HebrewTable chequesTable;
    private StudentRenderer studentRenderer;
    private JLabel totalLabel;
    private BindingGroup bindingGroup;

    @Inject
    public ChequesView(IPaymentsDAOService dao, StudentsDAOService studentsDao) {
        this.dao = dao;
        this.studentsDao = studentsDao;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // First load uses the default range set up in initComponents.
        refresh().execute();
    }

    /**
     * The table binding reads rows through the EL expression ${cheques}, which resolves via this
     * getter, so it must stay public and keep this name.
     */
    public List<PaymentDTO> getCheques() {
        return cheques;
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Default range starts on the 1st of the current month and ends three months later, so on
        // the 15th of a month the range runs from the 1st of that month to the 1st of the month
        // three ahead.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        fromPicker = new JXDatePicker(cal.getTime());
        fromPicker.setName("fromPicker");
        cal.add(Calendar.MONTH, 3);
        toPicker = new JXDatePicker(cal.getTime());
        toPicker.setName("toPicker");
        chequesTable = new HebrewTable();
        chequesTable.setName("chequesTable");
        chequesTable.setEditable(false);
        totalLabel = new JLabel();
        totalLabel.setName("totalLabel");

        // READ strategy: rows follow the list, but nothing typed in the table is written back.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${cheques}"), chequesTable);
        tb.addColumnBinding(ELProperty.create("${clientId}")).setColumnName("לקוח").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${voucherOrChequeNumber}")).setColumnName("מס' שיק").setColumnClass(Object.class);
        tb.addColumnBinding(ELProperty.create("${bankNumber}")).setColumnName("בנק").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${branchNumber}")).setColumnName("סניף").setColumnClass(Integer.class);
        tb.addColumnBinding(ELProperty.create("${acountOrCardNumber}")).setColumnName("חשבון").setColumnClass(Object.class);
        tb.addColumnBinding(ELProperty.create("${repaymentOrValidityDate}")).setColumnName("תאריך פירעון").setColumnClass(Date.class);
        tb.addColumnBinding(ELProperty.create("${paymentSum}")).setColumnName("סכום").setColumnClass(BigDecimal.class);
        bindingGroup.addBinding(tb);
        bindingGroup.bind();
        studentRenderer = new StudentRenderer();
        // Column 0 holds clientId; the renderer has no names until refresh hands it the student
        // list.
        chequesTable.getColumnModel().getColumn(0).setCellRenderer(studentRenderer);
        chequesTable.setDefaultRenderer(Date.class, new HebrewCellRenderer());
        chequesTable.setDefaultRenderer(BigDecimal.class, new MoneyTableCellRenderer());

        ActionMap actionMap = Application.getInstance().getContext().getActionMap(ChequesView.class, this);
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        toolbar.add(new JLabel("פירעון מתאריך"));
        toolbar.add(fromPicker);
        toolbar.add(new JLabel("עד תאריך"));
        toolbar.add(toPicker);
        JButton refreshButton = new JButton(actionMap.get("refresh"));
        refreshButton.setText("הצג");
        toolbar.add(refreshButton);
        setName("ChequesView");
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(chequesTable), BorderLayout.CENTER);
        add(totalLabel, BorderLayout.SOUTH);
    }

    @Action
    public Task refresh() {
        // The dates are read once, when the task is built, so changing the pickers while a load
        // runs does not change that load.
        final Date from = fromPicker.getDate(), to = toPicker.getDate();
        return new AdiDAOTask<List<PaymentDTO>>() {
            // Written on the worker thread in doInBackground and read back in succeeded on the
            // event thread.
            private List<Students> students;

            @Override
            protected List<PaymentDTO> doInBackground() throws Exception {
                students = studentsDao.get();
                return dao.getDeferredPayments(from, to);
            }

            @Override
            protected void succeeded(List<PaymentDTO> result) {
                // Set before the rows change so the client column can show names as soon as the
                // new rows paint.
                studentRenderer.setData(students);
                cheques.clear();
                cheques.addAll(result);
                // Summed from the fetched result, not the table, so the total always matches the
                // rows just loaded.
                BigDecimal total = BigDecimal.ZERO;
                for (PaymentDTO p : result) {
                    total = total.add(p.getPaymentSum());
                }
                // The pattern groups thousands and keeps at most two decimals, dropping trailing
                // zeros: 1234.5 shows as 1,234.5 and 1000 as 1,000.
                totalLabel.setText("סה\"כ שיקים: " + result.size() + "   סכום: " + new DecimalFormat("#,##0.##").format(total));
            }
        };
    }
}
