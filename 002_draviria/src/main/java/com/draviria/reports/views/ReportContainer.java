package com.draviria.reports.views;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Panel with a toggle button showing reportTitle above a collapsible pane that holds reportBody.
 * Clicking the button collapses or expands the body.
 */
public class ReportContainer extends JPanel {

    private String reportTitle;
    public static final String PROP_REPORTTITLE = "reportTitle";

    /**
     * Get the value of reportTitle
     *
     * @return the value of reportTitle
     */
    public String getReportTitle() {
        return reportTitle;
    }

    /**
     * Set the value of reportTitle
     *
     * @param reportTitle new value of reportTitle
     */
    public void setReportTitle(String reportTitle) {
        String oldReportTitle = this.reportTitle;
        this.reportTitle = reportTitle;
        // PropertyChangeSupport fires nothing when the old and new titles are equal and non-null.
        firePropertyChange(PROP_REPORTTITLE, oldReportTitle, reportTitle);
    }

    private String reportDescription;
    public static final String PROP_REPORTDESCRIPTION = "reportDescription";

    /**
     * Get the value of reportDescription
     *
     * @return the value of reportDescription
     */
    public String getReportDescription() {
        return reportDescription;
    }

    /**
     * Set the value of reportDescription
     *
     * @param reportDescription new value of reportDescription
     */
    public void setReportDescription(String reportDescription) {
        String oldReportDescription = this.reportDescription;
        this.reportDescription = reportDescription;
        firePropertyChange(PROP_REPORTDESCRIPTION, oldReportDescription, reportDescription);
    }

    private Container reportBody;
    public static final String PROP_REPORTBODY = "reportBody";

    /**
     * Get the value of reportBody
     *
     * @return the value of reportBody
     */
    public Container getReportBody() {
        return reportBody;
    }

    /**
     * Set the value of reportBody
     *
     * @param reportBody new value of reportBody
     */
    public void setReportBody(Container reportBody) {
        Container oldReportBody = this.reportBody;
        this.reportBody = reportBody;
        // Replaces the pane's content pane, so the BorderLayout given to the first content pane in
        // initComponents no longer applies. The new body keeps its own layout.
        this.jXCollapsiblePane1.setContentPane(reportBody);
        this.jXCollapsiblePane1.repaint();
        firePropertyChange(PROP_REPORTBODY, oldReportBody, reportBody);
    }

    public ReportContainer() {
        initComponents();

        // Only reorients the components present now. A body set later keeps its own orientation,
        // which the report views set to right-to-left themselves.
        this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The pane's "toggle" action is fetched once, so each click collapses or expands this
        // pane.
        this.toggleButton.addActionListener(jXCollapsiblePane1.getActionMap().get("toggle"));
        this.toggleButton.setSelected(false);
    }

    private JXCollapsiblePane jXCollapsiblePane1;
    private JToggleButton toggleButton;
    private BindingGroup bindingGroup;

    private void initComponents() {
        bindingGroup = new BindingGroup();

        toggleButton = new JToggleButton();
        jXCollapsiblePane1 = new JXCollapsiblePane();

        setLayout(new BorderLayout());

        toggleButton.setName("toggleButton"); // NOI18N
        // Button text follows reportTitle. This depends on setReportTitle firing through
        // firePropertyChange.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${reportTitle}"), toggleButton, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        add(toggleButton, BorderLayout.NORTH);

        jXCollapsiblePane1.setName("jXCollapsiblePane1"); // NOI18N
        jXCollapsiblePane1.getContentPane().setLayout(new BorderLayout());

        add(jXCollapsiblePane1, BorderLayout.CENTER);

        bindingGroup.bind();
    }

}
