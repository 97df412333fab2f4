/*
 * Reports screen: an injected set of report forms becomes buttons on two vertical toolbars inside
 * a tab pane, with a vertical split pane beside it. Clicking a button puts that report's form in
 * the top half and resets the bottom half to the placeholder label. When the form's task later
 * succeeds, the listener added in registerReport swaps the generated component into the bottom
 * half. The layout must exist before any report is added, since addReport writes to the toolbars
 * and split pane. Button styling is applied once, after all reports are in place.
 */
package com.draviria.reports.views;

import com.draviria.core.mvvm.AdiAction;
import com.draviria.framework.mvvm.app.AdiDesktopView;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class ReportsView2 extends javax.swing.JPanel
{

    /**
     * Button order within each toolbar follows the injected set's iteration order. An empty set
     * leaves both toolbars without buttons.
     */
    @Inject
    public ReportsView2(Set<ReportTemplate> reports)
    {
        
        // Must run first: addReport uses the toolbars and split pane, which stay null until
        // initComponents creates them.
        initComponents();
        // Applied before the report buttons exist, so the buttons added below are not reached by
        // this call.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        
        for (ReportTemplate report : reports)
        {
            addReport(report);
        }
        
        // Styling runs after every addReport so it reaches the buttons that JToolBar.add(Action)
        // created; a button added later would keep its default look. The green (175, 204, 121)
        // matches the toolbars and split pane.
        for (Component c : generalToolbar.getComponents())
        {
            c.setBackground(new Color(175, 204, 121));
            c.setFont(new Font("Tahoma", Font.BOLD, 16));
        }
        
        // Repeated for the accounting toolbar, which also holds OTHER reports.
        for (Component c : accountingToolbar.getComponents())
        {
            c.setBackground(new Color(175, 204, 121));
            c.setFont(new Font("Tahoma", Font.BOLD, 16));
        }
    }

    private void addReport(ReportTemplate reportComponent)
    {
        // Only GENERAL selects the general toolbar; every other group value goes to the accounting
        // toolbar.
        JToolBar destination = reportComponent.getGroup() == ReportTemplate.AdiReportGroup.GENERAL ? generalToolbar : accountingToolbar;
        // One listener per template; each result it reports sets the bottom component.
        registerReport(reportComponent);
        // The action gets the template's Swing component name, so a template must call setName
        // before it reaches this method, as ScheduleReportView does in its initComponents.
        destination.add(new AdiReportsAction(reportComponent.getName())
        {

            @Override
            public void doAction(AdiDesktopView shell)
            {

                // Showing a form also puts the placeholder back, so an earlier report's output
                // never stays under a different form. Adding the template to the split pane
                // detaches it from any former parent, since a Swing component has one parent.
                jSplitPane1.setTopComponent(reportComponent);
                jSplitPane1.setBottomComponent(placeHolderLabel);

            }

            
        });
    }

    private JPanel accountingTab;
    private JToolBar accountingToolbar;
    private JPanel generalTab;
    private JToolBar generalToolbar;
    private JLabel jLabel1;
    private JPanel jPanel2;
    /**
     * The top half shows the banner panel or the chosen report form; the bottom half shows the
     * placeholder or the latest generated report.
     */
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane1;
    private JTextField jTextField1;
    /**
     * Reused: it is the initial bottom component, and every toolbar action puts it back.
     */
    private JLabel placeHolderLabel;
    
    
    /**
     * Builds the banner panel and placeholder inside the split pane, then the tab pane holding the
     * two toolbars, and finally places the tab pane and split pane side by side.
     */
    private void initComponents()
    {
                // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
                jTextField1 = new javax.swing.JTextField();
                jSplitPane1 = new javax.swing.JSplitPane();
                jPanel2 = new com.draviria.core.helpers.ui.ImagePanel();
                jLabel1 = new javax.swing.JLabel();
                placeHolderLabel = new javax.swing.JLabel();
                jTabbedPane1 = new javax.swing.JTabbedPane();
                generalTab = new javax.swing.JPanel();
                generalToolbar = new javax.swing.JToolBar();
                accountingTab = new javax.swing.JPanel();
                accountingToolbar = new javax.swing.JToolBar();

                jTextField1.setText("jTextField1");
                jTextField1.setName("jTextField1");

                jSplitPane1.setBackground(new java.awt.Color(175, 204, 121));
                jSplitPane1.setDividerSize(10);
                // Vertical split puts the chosen form above its generated output; one-touch arrows
                // let the user collapse either half.
                jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
                jSplitPane1.setMinimumSize(new java.awt.Dimension(1024, 135));
                jSplitPane1.setName("jSplitPane1");
                jSplitPane1.setOneTouchExpandable(true);
                jSplitPane1.setPreferredSize(new java.awt.Dimension(800, 259));

                jPanel2.setName("jPanel2");

                jLabel1.setFont(new java.awt.Font("Tahoma", 1, 48));
                jLabel1.setForeground(new java.awt.Color(255, 255, 255));
                jLabel1.setText("\u05de\u05de\u05e9\u05e7 \u05d4\u05d3\u05d5\u05d7\u05d5\u05ea");
                jLabel1.setName("jLabel1");

                javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
                jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(
                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addContainerGap(549, Short.MAX_VALUE))
                );
                jPanel2Layout.setVerticalGroup(
                        jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(29, 29, 29)
                        .addComponent(jLabel1)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

                jSplitPane1.setTopComponent(jPanel2);

                placeHolderLabel.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
                placeHolderLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                // getResource returns null when report.png is absent from the classpath, so the
                // image has to ship with the resources.
                placeHolderLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/draviria/core/resources/report.png"))); // NOI18N
                placeHolderLabel.setText("\u05e2\u05d3\u05d9 - \u05de\u05de\u05e9\u05e7 \u05d4\u05d3\u05d5\u05d7\u05d5\u05ea");
                placeHolderLabel.setName("placeHolderLabel");
                jSplitPane1.setBottomComponent(placeHolderLabel);

                jTabbedPane1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                jTabbedPane1.setFont(new java.awt.Font("Tahoma", 1, 12));
                jTabbedPane1.setMinimumSize(new java.awt.Dimension(175, 60));
                jTabbedPane1.setName("jTabbedPane1");
                jTabbedPane1.setPreferredSize(new java.awt.Dimension(175, 1024));

                generalTab.setName("generalTab");

                generalToolbar.setBackground(new java.awt.Color(175, 204, 121));
                // Vertical orientation stacks the report buttons as a single column inside the
                // tab.
                generalToolbar.setOrientation(javax.swing.SwingConstants.VERTICAL);
                generalToolbar.setRollover(true);
                generalToolbar.setName("generalToolbar");

                javax.swing.GroupLayout generalTabLayout = new javax.swing.GroupLayout(generalTab);
                generalTab.setLayout(generalTabLayout);
                generalTabLayout.setHorizontalGroup(
                        generalTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(generalToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                );
                generalTabLayout.setVerticalGroup(
                        generalTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(generalToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
                );

                jTabbedPane1.addTab("\u05e0\u05d9\u05d4\u05d5\u05dc", generalTab);

                accountingTab.setName("accountingTab");

                accountingToolbar.setBackground(new java.awt.Color(175, 204, 121));
                accountingToolbar.setOrientation(javax.swing.SwingConstants.VERTICAL);
                accountingToolbar.setRollover(true);
                accountingToolbar.setName("accountingToolbar");

                javax.swing.GroupLayout accountingTabLayout = new javax.swing.GroupLayout(accountingTab);
                accountingTab.setLayout(accountingTabLayout);
                accountingTabLayout.setHorizontalGroup(
                        accountingTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(accountingToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                );
                accountingTabLayout.setVerticalGroup(
                        accountingTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(accountingToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
                );

                jTabbedPane1.addTab("\u05d4\u05e0\u05d4\u05dc\u05ea \u05d7\u05e9\u05d1\u05d5\u05e0\u05d5\u05ea", accountingTab);

                javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
                setLayout(layout);
                // The two pieces share one parallel group but do not overlap. The tab pane is
                // fixed at 212 and the split pane starts after a 214 gap, leaving 2 pixels between
                // them. Both rows prefer 1116 (212 + 904 and 214 + 902).
                layout.setHorizontalGroup(
                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(904, Short.MAX_VALUE))
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addGap(214, 214, 214)
                        .addComponent(jSplitPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 902, Short.MAX_VALUE)))
                );
                // Both pieces fill the full height, preferring 1049.
                layout.setVerticalGroup(
                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jTabbedPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 1049, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1049, Short.MAX_VALUE))
                );
                // </editor-fold>//GEN-END:initComponents
    }
    
       
    /**
     * Each delivered result replaces whatever occupies the bottom half. When several runs finish,
     * the one reported last stays visible.
     */
    private void registerReport(ReportTemplate rt)
    {
        rt.addReportListener(new ReportListener()
        {

            @Override
            public void reportReady(JComponent reportBody)
            {
                jSplitPane1.setBottomComponent(reportBody);
            }
        });
    }
    
    /**
     * Named base for the toolbar actions; each instance created in addReport supplies its own
     * doAction.
     */
    private abstract class AdiReportsAction extends AdiAction
    {

        public AdiReportsAction(String reportName)
        {
            super(reportName);
        }
        
    }
}
