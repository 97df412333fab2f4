/*
 * Abstract Swing panel that each report form extends: it holds a view model and draws the shared
 * title, description, separator, parameter area and OK button. It also turns report generation
 * into a background task. ShowAsync builds a fresh task. The task's background step calls the view
 * model's generateReport, and its success step hands the resulting component to every registered
 * ReportListener. A task runs only once the caller executes it, as ScheduleReportView does from
 * its OK button.
 */
package com.draviria.reports.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.reports.viewmodels.ReportViewModelBase;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public abstract class ReportTemplate extends JPanel
{

   
    /**
     * Decides which toolbar shows a report in ReportsView2. GENERAL goes to the general toolbar,
     * while ACCOUNTING and OTHER both land in the accounting toolbar.
     */
    public enum AdiReportGroup
    {
        GENERAL,
        ACCOUNTING,
        OTHER
    }

    
    /**
     * Read once per template when ReportsView2 places its button, so a later change in the answer
     * does not move the button.
     */
    public abstract AdiReportGroup getGroup();
   
    /**
     * Backed by a LinkedList, so adding the same listener twice makes it receive each result
     * twice, and each remove call drops only one occurrence.
     */
    protected Collection<ReportListener> reportListeners = new LinkedList<ReportListener>();

    public void addReportListener(ReportListener listener)
    {
        
        reportListeners.add(listener);
        
    }
    
    public void removeReportListener(ReportListener listener)
   {
       
       reportListeners.remove(listener);
       
   }

    private final ReportViewModelBase viewModel;

    public ReportTemplate(ReportViewModelBase viewModel)
    {
        this.viewModel = viewModel;
        // Components are created before applyComponentOrientation runs, because that call only
        // reaches children that already exist.
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /**
     * Each call returns a new, unstarted task that the caller must execute. The component returned
     * by generateReport in doInBackground is what succeeded later forwards to the listeners.
     */
    public AdiDAOTask<JComponent> ShowAsync()
    {
        return new AdiDAOTask<JComponent>()
        {

            @Override
            protected JComponent doInBackground() throws Exception
            {
                return viewModel.generateReport();
            }

            @Override
            protected void succeeded(JComponent result)
            {
                // Listeners are notified in the order they were added. A listener that adds or
                // removes listeners during this loop would make the LinkedList iterator throw
                // ConcurrentModificationException.
                for (ReportListener listener : reportListeners)
                {
                    listener.reportReady(result);
                }
            }
        };
    }

    private JLabel descriptionLabel;
    private JButton okButton;
    private JPanel parameterPane;
    private JSeparator seperator;
    private JLabel titleLabel;

    private void initComponents()
    {
        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        seperator = new JSeparator();
        okButton = new JButton();
        parameterPane = new JPanel();

        titleLabel.setBackground(new Color(204, 255, 204));
        titleLabel.setFont(new Font("Tahoma", 1, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("\u05e9\u05dd \u05d4\u05d3\u05d5\u05d7");
        titleLabel.setName("titleLabel");

        descriptionLabel.setText("\u05ea\u05d0\u05d5\u05e8 \u05d4\u05d3\u05d5\u05d7");
        descriptionLabel.setName("descriptionLabel");

        seperator.setName("seperator");

        okButton.setText("\u05d4\u05e4\u05e7 \u05d3\u05d5\u05d7");
        okButton.setName("okButton");

        parameterPane.setName("parameterPane");

        GroupLayout parameterPaneLayout = new GroupLayout(parameterPane);
        parameterPane.setLayout(parameterPaneLayout);
        parameterPaneLayout.setHorizontalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 741, Short.MAX_VALUE));
        parameterPaneLayout.setVerticalGroup(
                parameterPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGap(0, 50, Short.MAX_VALUE));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Row widths line up: the fixed 290 title plus a related gap plus the 455 description
        // roughly match the 741 separator and button rows after their leading container gaps. The
        // outer trailing container gap then closes every row.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().
                addContainerGap().
                addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
                addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().
                addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(descriptionLabel, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)).
                addGroup(layout.createSequentialGroup().
                addContainerGap().
                addComponent(seperator, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)).
                addGroup(layout.createSequentialGroup().
                addContainerGap().
                addComponent(okButton, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE))).
                addContainerGap()));
        // Title and description share a baseline and the separator is fixed at 10. The parameter
        // pane is the only component allowed to grow, so extra height goes to it while the OK
        // button stays at its preferred height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(layout.createSequentialGroup().
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).
                addComponent(descriptionLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(seperator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(parameterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(okButton).
                addContainerGap()));
    }

}
