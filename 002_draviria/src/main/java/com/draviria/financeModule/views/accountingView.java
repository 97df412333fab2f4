/*
 * Builds the accounting screen. It has a vertical toolbar of navigation buttons on one side and a
 * JXRootPane whose content pane is swapped to show the chosen view, starting from a home panel
 * that holds a second toolbar of buttons for creating new records. Buttons get their behavior from
 * the Swing Application Framework action map, which matches each name string to an @Action method
 * here. Those methods either swap in a view taken from an injected Provider or pass a freshly
 * built model object to a presenter's present call. The mode read from ConfigurationService drives
 * the enabled state of four buttons through Beans Binding, which hears mode changes via the
 * listeners this class routes to its own PropertyChangeSupport.
 */
package com.draviria.financeModule.views;

import com.draviria.core.configuration.AdiApplicationMode;
import com.draviria.core.configuration.ConfigurationService;
import com.draviria.drivingcenter.views.AccountingReport;
import com.draviria.financeModule.converters.AdiModeToEnabledConverter;
import com.draviria.models.accounting.InvoiceReceipts;
import com.draviria.models.accounting.Invoices;
import com.draviria.models.accounting.Receipts;
import com.draviria.models.accounting.Suppliers;
import com.draviria.models.accounting.dto.BankAccountDTO;
import com.draviria.models.accounting.dto.DepositDTO;
import com.draviria.view.presenter.BankAccountPresenter;
import com.draviria.view.presenter.DepositPresenter;
import com.draviria.view.presenter.ExpenditurePresenter;
import com.draviria.view.presenter.IncomeInputPresenter;
import com.draviria.view.presenter.InvoicePresenter;
import com.draviria.view.presenter.InvoiceReceiptPresenter;
import com.draviria.view.presenter.ReceiptPresenter;
import com.draviria.view.presenter.SupplierPresenter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.swing.JPanel;

import org.jdesktop.application.Action;

public class accountingView extends JPanel {
    static final Logger logger = Logger.getLogger("drivingcenter.accounting.accountingview");

    /**
     * Each Provider below leaves creation to the injector: nothing is built until an action calls
     * get(), and whether repeated calls return the same object or a new one depends on the
     * injector's scope for that type. Injected fields are set only after the constructor returns,
     * so all of them are still null while initComponents runs.
     */
    @Inject
    protected Provider<SuppliersView> suppliers;
    @Inject
    protected Provider<ReceiptsView> receipts;
    @Inject
    protected Provider<InvoicesView> invoices;
    @Inject
    protected Provider<IncomeView> income;
    @Inject
    protected Provider<InvoiceReceiptsView> invoiceReceipts;
    @Inject
    protected Provider<ExpenditureView> expenditure;
    @Inject
    protected Provider<ChequesView> cheques;
    @Inject
    protected Provider<OpenPaymentsView> openPayments;
    @Inject
    protected Provider<AccountingReport> accountingReport;
    @Inject
    protected Provider<KupaView> kupaView;
    @Inject
    protected Provider<DepositsView> deposits;
    @Inject
    protected Provider<BankAccountManager> bankAccount;
    /**
     * Providers of presenters that open an entry card; the add actions hand each one a new model
     * object through present.
     */
    @Inject
    protected Provider<IncomeInputPresenter> incomeCard;
    @Inject
    protected Provider<InvoicePresenter> invoiceCard;
    @Inject
    protected Provider<ReceiptPresenter> receiptCard;
    @Inject
    protected Provider<InvoiceReceiptPresenter> invoiceReceiptCard;
    @Inject
    protected Provider<SupplierPresenter> supplierCard;
    @Inject
    protected Provider<ExpenditurePresenter> expenditureCard;
    @Inject
    protected Provider<DepositPresenter> depositCard;
    /**
     * Unlike the fields above, this presenter is injected directly, so one instance is obtained
     * once and reused by every newBankAccount call.
     */
    @Inject
    protected BankAccountPresenter bacnkAcocunt;
    
    /**
     * Source value of the ${mode} bindings; set from configuration in the constructor and
     * afterwards changed through setMode so that listeners are told.
     */
    private AdiApplicationMode mode;    
    /**
     * Name fired by setMode; it has to match the bean property the bindings read, since the EL
     * expression ${mode} resolves through getMode.
     */
    public static final String PROP_MODE = "mode";
    
    @Inject
    public accountingView(ConfigurationService service) {
        // Mode is assigned before initComponents because bindingGroup.bind() at the end of it
        // reads getMode to give the bound buttons their initial enabled state.
        this.mode = service.getMode();
        initComponents();
        
        // Runs after initComponents so right-to-left orientation reaches every component already
        // in the tree; the call walks the tree at that moment, so views swapped into rootPane
        // later are not reached by it.
        applyComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    }    

    /**
     * Get the value of mode
     *
     * @return the value of mode
     */
    public AdiApplicationMode getMode() {
        // Read by the ${mode} expressions of the bindings each time they are evaluated.
        return mode;
    }

    /**
     * Set the value of mode
     *
     * @param mode new value of mode
     */
    public void setMode(AdiApplicationMode mode) {
        // The old value is kept so the event carries both. PropertyChangeSupport sends nothing
        // when old and new are non-null and equal, so setting the current mode again leaves the
        // buttons untouched, while a change involving null is always sent.
        AdiApplicationMode oldMode = this.mode;
        this.mode = mode;
        // The bindings created in initComponents listen through this support object, so this call
        // is what re-evaluates the enabled state of the bound buttons.
        propertyChangeSupport.firePropertyChange(PROP_MODE, oldMode, mode);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Collects every binding made below so the single bind() at the end activates them
        // together.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // One converter instance, shared by all four mode-to-enabled bindings.
        adiModeToEnabledConverter1 = new AdiModeToEnabledConverter();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton13 = new javax.swing.JButton();
        jButton22 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jButton5 = new javax.swing.JButton();
        jButton23 = new javax.swing.JButton();
        jButton26 = new javax.swing.JButton();
        jButton27 = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jButton20 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton25 = new javax.swing.JButton();
        jButton24 = new javax.swing.JButton();
        jButton29 = new javax.swing.JButton();
        // Holds the swappable content; every show action except showBankAccountManager replaces
        // its content pane.
        rootPane = new org.jdesktop.swingx.JXRootPane();
        homePanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();
        jButton14 = new javax.swing.JButton();
        jButton15 = new javax.swing.JButton();
        jButton16 = new javax.swing.JButton();
        jButton17 = new javax.swing.JButton();

        setName("Form"); // NOI18N

        // Colors, fonts, texts and icons are looked up by key in this class's resource map. Many
        // buttons read keys named after other buttons, for example jButton25.background,
        // jButton26.foreground and jButton4.font, so changing one such resource restyles the whole
        // group.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(accountingView.class);
        jToolBar1.setBackground(resourceMap.getColor("jToolBar1.background")); // NOI18N
        jToolBar1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("jToolBar1.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        // Vertical so the buttons stack inside the 180-pixel column fixed by the layout at the
        // end.
        jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1"); // NOI18N

        // Action map built from the @Action methods of this instance; each get below looks an
        // action up by method name, so renaming a method without changing its string leaves that
        // button with a null action and none of its label or behavior.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(accountingView.class, this);
        jButton1.setAction(actionMap.get("showMainScreen")); // NOI18N
        jButton1.setBackground(resourceMap.getColor("jButton1.background")); // NOI18N
        jButton1.setFocusable(false);
        // Only the action's icon shows on this button; its text is hidden.
        jButton1.setHideActionText(true);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setName("jButton1"); // NOI18N
        jButton1.setPreferredSize(new java.awt.Dimension(200, 40));
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton1);

        jButton8.setAction(actionMap.get("showReceiptManager")); // NOI18N
        jButton8.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton8.setFont(resourceMap.getFont("jButton8.font")); // NOI18N
        jButton8.setText(resourceMap.getString("jButton8.text")); // NOI18N
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton8.setName("jButton8"); // NOI18N
        jToolBar1.add(jButton8);

        jButton7.setAction(actionMap.get("showInvoiceManager")); // NOI18N
        jButton7.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton7.setFont(resourceMap.getFont("jButton7.font")); // NOI18N
        jButton7.setName("jButton7"); // NOI18N
        jToolBar1.add(jButton7);

        jButton9.setAction(actionMap.get("showInvoiceReceipts")); // NOI18N
        jButton9.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton9.setFont(resourceMap.getFont("jButton9.font")); // NOI18N
        jButton9.setText(resourceMap.getString("jButton9.text")); // NOI18N
        jButton9.setName("jButton9"); // NOI18N
        jToolBar1.add(jButton9);

        jButton13.setAction(actionMap.get("showExpenditureView")); // NOI18N
        jButton13.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton13.setFont(resourceMap.getFont("jButton13.font")); // NOI18N
        jButton13.setName("jButton13"); // NOI18N
        jToolBar1.add(jButton13);

        jButton22.setAction(actionMap.get("showChequesView")); // NOI18N
        jButton22.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton22.setFont(resourceMap.getFont("jButton22.font")); // NOI18N
        jButton22.setName("jButton22"); // NOI18N
        jToolBar1.add(jButton22);

        jButton6.setAction(actionMap.get("showOpenPayments")); // NOI18N
        jButton6.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton6.setFont(resourceMap.getFont("jButton6.font")); // NOI18N
        jButton6.setText(resourceMap.getString("jButton6.text")); // NOI18N
        jButton6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jButton6.setName("jButton6"); // NOI18N
        jButton6.setPreferredSize(new java.awt.Dimension(100, 30));
        jToolBar1.add(jButton6);
        jButton6.getAccessibleContext().setAccessibleName(resourceMap.getString("jButton6.AccessibleContext.accessibleName")); // NOI18N

        jButton11.setAction(actionMap.get("showIncomeView")); // NOI18N
        jButton11.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton11.setFont(resourceMap.getFont("jButton11.font")); // NOI18N
        jButton11.setText(resourceMap.getString("jButton11.text")); // NOI18N
        jButton11.setToolTipText(resourceMap.getString("jButton11.toolTipText")); // NOI18N
        jButton11.setActionCommand(resourceMap.getString("jButton11.actionCommand")); // NOI18N
        jButton11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jButton11.setName("jButton11"); // NOI18N
        jToolBar1.add(jButton11);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jToolBar1.add(jSeparator1);

        jButton5.setAction(actionMap.get("showAccountingReport")); // NOI18N
        jButton5.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton5.setFont(resourceMap.getFont("jButton5.font")); // NOI18N
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton5.setName("jButton5"); // NOI18N
        jButton5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton5);

        jButton23.setAction(actionMap.get("showProfitLossReport")); // NOI18N
        jButton23.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton23.setFont(resourceMap.getFont("jButton23.font")); // NOI18N
        jButton23.setForeground(resourceMap.getColor("jButton26.foreground")); // NOI18N
        jButton23.setText(resourceMap.getString("jButton23.text")); // NOI18N
        jButton23.setFocusable(false);
        jButton23.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton23.setName("jButton23"); // NOI18N
        jButton23.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // READ binding: mode flows one way into the button's enabled property through the
        // converter. A null mode and an unreadable mode both set enabled to false, so the button
        // stays disabled until a readable mode is present.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${mode}"), jButton23, org.jdesktop.beansbinding.BeanProperty.create("enabled"), "b8");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        binding.setConverter(adiModeToEnabledConverter1);
        bindingGroup.addBinding(binding);

        jToolBar1.add(jButton23);

        jButton26.setAction(actionMap.get("showAccountBook")); // NOI18N
        jButton26.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton26.setFont(resourceMap.getFont("jButton26.font")); // NOI18N
        jButton26.setForeground(resourceMap.getColor("jButton26.foreground")); // NOI18N
        jButton26.setText(resourceMap.getString("jButton26.text")); // NOI18N
        jButton26.setEnabled(true);
        jButton26.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton26.setName("jButton26"); // NOI18N
        jButton26.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton26);

        jButton27.setAction(actionMap.get("showBusinessItemsProfitReport")); // NOI18N
        jButton27.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton27.setFont(resourceMap.getFont("jButton27.font")); // NOI18N
        jButton27.setForeground(resourceMap.getColor("jButton26.foreground")); // NOI18N
        jButton27.setText(resourceMap.getString("jButton27.text")); // NOI18N
        jButton27.setFocusable(false);
        jButton27.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton27.setName("jButton27"); // NOI18N
        jButton27.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Same one-way mode binding as for jButton23, with the same false fallback for a null or
        // unreadable mode.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, this, org.jdesktop.beansbinding.ELProperty.create("${mode}"), jButton27, org.jdesktop.beansbinding.BeanProperty.create("enabled"), "b5");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        binding.setConverter(adiModeToEnabledConverter1);
        bindingGroup.addBinding(binding);

        jToolBar1.add(jButton27);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jToolBar1.add(jSeparator2);

        jButton20.setAction(actionMap.get("showDepositsView")); // NOI18N
        jButton20.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton20.setFont(resourceMap.getFont("jButton20.font")); // NOI18N
        jButton20.setForeground(resourceMap.getColor("jButton26.foreground")); // NOI18N
        jButton20.setEnabled(true);
        jButton20.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton20.setName("jButton20"); // NOI18N
        jToolBar1.add(jButton20);

        jButton10.setAction(actionMap.get("showSuppliersView")); // NOI18N
        jButton10.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton10.setFont(resourceMap.getFont("jButton10.font")); // NOI18N
        jButton10.setName("jButton10"); // NOI18N
        jToolBar1.add(jButton10);

        jButton25.setAction(actionMap.get("showExpenseCategoriesView")); // NOI18N
        jButton25.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton25.setFont(resourceMap.getFont("jButton24.font")); // NOI18N
        jButton25.setText(resourceMap.getString("jButton25.text")); // NOI18N
        jButton25.setName("jButton25"); // NOI18N
        // READ_WRITE binding: mode drives enabled as above, and a change to the button's enabled
        // property is also written back through the converter into setMode. No null or unreadable
        // fallback is set here, unlike the two READ bindings.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${mode}"), jButton25, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        binding.setConverter(adiModeToEnabledConverter1);
        bindingGroup.addBinding(binding);

        jToolBar1.add(jButton25);

        jButton24.setAction(actionMap.get("showMovementCategoriesView")); // NOI18N
        jButton24.setBackground(resourceMap.getColor("jButton25.background")); // NOI18N
        jButton24.setFont(resourceMap.getFont("jButton24.font")); // NOI18N
        jButton24.setName("jButton24"); // NOI18N
        // Same two-way mode binding as for jButton25.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${mode}"), jButton24, org.jdesktop.beansbinding.BeanProperty.create("enabled"), "b4");
        binding.setConverter(adiModeToEnabledConverter1);
        bindingGroup.addBinding(binding);

        jToolBar1.add(jButton24);

        jButton29.setAction(actionMap.get("showBankAccountManager")); // NOI18N
        jButton29.setBackground(resourceMap.getColor("jButton29.background")); // NOI18N
        jButton29.setFont(resourceMap.getFont("jButton29.font")); // NOI18N
        jButton29.setFocusable(false);
        jButton29.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton29.setName("jButton29"); // NOI18N
        jButton29.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton29);

        rootPane.setName("rootPane"); // NOI18N

        homePanel.setBackground(resourceMap.getColor("homePanel.background")); // NOI18N
        homePanel.setName("homePanel"); // NOI18N
        // Two rows with the column count derived from the number of components; with the label and
        // jPanel1 added this gives one column, label on top.
        homePanel.setLayout(new java.awt.GridLayout(2, 0));

        jLabel3.setBackground(resourceMap.getColor("jLabel3.background")); // NOI18N
        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setForeground(resourceMap.getColor("jLabel3.foreground")); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setIcon(resourceMap.getIcon("jLabel3.icon")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel3.setName("jLabel3"); // NOI18N
        jLabel3.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        homePanel.add(jLabel3);

        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jToolBar2.setBackground(resourceMap.getColor("jToolBar2.background")); // NOI18N
        // Unlike jToolBar1, this toolbar cannot be dragged out of its panel.
        jToolBar2.setFloatable(false);
        jToolBar2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar2.setRollover(true);
        jToolBar2.setName("jToolBar2"); // NOI18N

        jButton2.setAction(actionMap.get("addReceipt")); // NOI18N
        jButton2.setBackground(resourceMap.getColor("jButton2.background")); // NOI18N
        jButton2.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton2.setName("jButton2"); // NOI18N
        // Each create button in this toolbar gets a preferred size of 250 by 50 so the stack lines
        // up evenly.
        jButton2.setPreferredSize(new java.awt.Dimension(250, 50));
        jToolBar2.add(jButton2);

        jButton3.setAction(actionMap.get("addInvoiceReceipt")); // NOI18N
        jButton3.setBackground(resourceMap.getColor("jButton3.background")); // NOI18N
        jButton3.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton3.setName("jButton3"); // NOI18N
        jButton3.setPreferredSize(new java.awt.Dimension(250, 50));
        jToolBar2.add(jButton3);

        jButton4.setAction(actionMap.get("addInvoice")); // NOI18N
        jButton4.setBackground(resourceMap.getColor("jButton4.background")); // NOI18N
        jButton4.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton4.setName("jButton4"); // NOI18N
        jButton4.setPreferredSize(new java.awt.Dimension(250, 50));
        jToolBar2.add(jButton4);

        jButton12.setAction(actionMap.get("addExpenditure")); // NOI18N
        jButton12.setBackground(resourceMap.getColor("jButton12.background")); // NOI18N
        jButton12.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton12.setFocusable(false);
        jButton12.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton12.setName("jButton12"); // NOI18N
        jButton12.setPreferredSize(new java.awt.Dimension(250, 50));
        jToolBar2.add(jButton12);

        jButton14.setAction(actionMap.get("addSupplier")); // NOI18N
        jButton14.setBackground(resourceMap.getColor("jButton14.background")); // NOI18N
        jButton14.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton14.setFocusable(false);
        jButton14.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton14.setName("jButton14"); // NOI18N
        jButton14.setPreferredSize(new java.awt.Dimension(250, 50));
        jToolBar2.add(jButton14);

        jButton15.setAction(actionMap.get("addCreditInvoice")); // NOI18N
        jButton15.setBackground(resourceMap.getColor("jButton15.background")); // NOI18N
        jButton15.setFont(resourceMap.getFont("jButton4.font")); // NOI18N
        jButton15.setFocusable(false);
        jButton15.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton15.setName("jButton15"); // NOI18N
        jButton15.setPreferredSize(new java.awt.Dimension(250, 50));
        jToolBar2.add(jButton15);

        jButton16.setAction(actionMap.get("newBankAccount")); // NOI18N
        jButton16.setBackground(resourceMap.getColor("jButton16.background")); // NOI18N
        jButton16.setFont(resourceMap.getFont("jButton16.font")); // NOI18N
        jButton16.setText(resourceMap.getString("jButton16.text")); // NOI18N
        jButton16.setFocusable(false);
        jButton16.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton16.setName("jButton16"); // NOI18N
        jButton16.setPreferredSize(new java.awt.Dimension(250, 50));
        jButton16.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton16);

        jButton17.setAction(actionMap.get("addDeposit")); // NOI18N
        jButton17.setBackground(resourceMap.getColor("jButton17.background")); // NOI18N
        jButton17.setFont(resourceMap.getFont("jButton17.font")); // NOI18N
        jButton17.setText(resourceMap.getString("jButton17.text")); // NOI18N
        jButton17.setFocusable(false);
        jButton17.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButton17.setName("jButton17"); // NOI18N
        jButton17.setPreferredSize(new java.awt.Dimension(250, 50));
        jButton17.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(jButton17);

        // A single default GridBagConstraints places the toolbar centered in jPanel1 at its
        // preferred size.
        jPanel1.add(jToolBar2, new java.awt.GridBagConstraints());

        homePanel.add(jPanel1);

        // Layout of rootPane's initial content pane: homePanel fills it, starting at 893 by 715
        // and free to grow.
        javax.swing.GroupLayout rootPaneLayout = new javax.swing.GroupLayout(rootPane.getContentPane());
        rootPane.getContentPane().setLayout(rootPaneLayout);
        rootPaneLayout.setHorizontalGroup(
            rootPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(homePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 893, Short.MAX_VALUE)
        );
        rootPaneLayout.setVerticalGroup(
            rootPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(homePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // jToolBar1 is pinned at 180 pixels wide, and rootPane takes the remaining width after a
        // related gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rootPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Both fill the full height; the toolbar's preferred height is 715.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(rootPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE)
        );

        // Activates all bindings: each reads getMode now and registers through
        // addPropertyChangeListener. propertyChangeSupport already exists here because field
        // initializers run before the constructor body.
        bindingGroup.bind();
    }

    /**
     * Pattern shared by the show actions: setContentPane replaces whatever rootPane shows,
     * validate lays out the new pane and repaint redraws it; without validate the swapped-in view
     * can appear before it is laid out.
     */
    @Action
    public void showInvoiceManager() {
        rootPane.setContentPane(this.invoices.get());
        rootPane.validate();
        rootPane.repaint();
    }

    /**
     * Separate support object backing this class's listener methods; the bindings' listeners end
     * up here.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Overrides the JPanel registration, so listeners added here hear only events fired through
     * propertyChangeSupport, such as mode, and not the properties the Swing component fires
     * through its own support.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @Action
    public void showReceiptManager() {
        rootPane.setContentPane(this.receipts.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showInvoiceReceipts() {
        rootPane.setContentPane(this.invoiceReceipts.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showSuppliersView() {
        rootPane.setContentPane(this.suppliers.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showIncomeView() {
        rootPane.setContentPane(this.income.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showExpenditureView() {
        rootPane.setContentPane(this.expenditure.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void ShowIncomeInput() {
        // The income input card starts from an empty list rather than a single model object.
        this.incomeCard.get().present(new ArrayList<>());
    }

    @Action
    public void addReceipt() {
        // A new, empty Receipts object is built on each call, so every card starts blank and no
        // earlier entry is reused.
        this.receiptCard.get().present(new Receipts());
    }

    @Action
    public void addInvoiceReceipt() {
        this.invoiceReceiptCard.get().present(new InvoiceReceipts());
    }

    @Action
    public void addInvoice() {
        this.invoiceCard.get().present(new Invoices());
    }

    @Action
    public void addSupplier() {
        this.supplierCard.get().present(new Suppliers());
    }

    @Action
    public void addExpenditure() {
        // Like the income card, the expenditure card starts from an empty list.
        this.expenditureCard.get().present(new ArrayList<>());
    }

    /**
     * Components created in initComponents; they are assigned only there.
     */
    private AdiModeToEnabledConverter adiModeToEnabledConverter1;
    private javax.swing.JPanel homePanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton13;
    private javax.swing.JButton jButton14;
    private javax.swing.JButton jButton15;
    private javax.swing.JButton jButton16;
    private javax.swing.JButton jButton17;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton20;
    private javax.swing.JButton jButton22;
    private javax.swing.JButton jButton23;
    private javax.swing.JButton jButton24;
    private javax.swing.JButton jButton25;
    private javax.swing.JButton jButton26;
    private javax.swing.JButton jButton27;
    private javax.swing.JButton jButton29;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private org.jdesktop.swingx.JXRootPane rootPane;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    @Action
    public void showProfitLossReport() {
            
    }

    @Action
    public void showMovementCategoriesView() {
     
    }

    @Action
    public void showExpenseCategoriesView() {
    
    }

    @Action
    public void showAccountBook() {
        // Swaps in the view supplied by kupaView with the same replace, validate and repaint
        // steps.
        rootPane.setContentPane(this.kupaView.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showDepositsView() {
        rootPane.setContentPane(this.deposits.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showBankAccountManager() {
        // This view is shown by making the provided component visible rather than by placing it in
        // rootPane, so the current content stays as it is.
        this.bankAccount.get().setVisible(true);
    }

    @Action
    public void newBankAccount() {
        // Each call presents a new, empty BankAccountDTO through the one presenter instance held
        // in the field.
        bacnkAcocunt.present(new BankAccountDTO());
    }

    @Action
    public void addDeposit() {
        DepositDTO d = new DepositDTO();
        // The deposit date is preset to the current date and time of day, taken from a calendar in
        // the default time zone, before the card opens.
        d.setDepositDate(Calendar.getInstance().getTime());
        this.depositCard.get().present(d);
    }

    @Action
    public void showChequesView() {
        rootPane.setContentPane(this.cheques.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showAccountingReport() {
        // If the provider throws while creating the report, setContentPane is never reached and
        // the current view stays. The exception is logged at SEVERE instead of reaching the action
        // framework.
        try {
            rootPane.setContentPane(this.accountingReport.get());
            rootPane.validate();
            rootPane.repaint();
        } catch (Exception ex) {
            Logger.getLogger(accountingView.class.getName()).log(Level.SEVERE, "Failed Load ProfitLossReport", ex);
        }

    }

    @Action
    public void showOpenPayments() {
        rootPane.setContentPane(this.openPayments.get());
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void showMainScreen() {
        // homePanel itself becomes the content pane, in place of the pane laid out with
        // GroupLayout in initComponents; adding it here moves it out of that pane, since a
        // component has only one parent.
        this.rootPane.setContentPane(homePanel);
        rootPane.validate();
        rootPane.repaint();
    }

    @Action
    public void addCreditInvoice() {
        // An ordinary Invoices object, marked only by a fixed private-notes text and shown through
        // the same invoice presenter that addInvoice uses.
        Invoices i = new Invoices();
        
        i.setInvoicePrivateNotes("חשבונית זיכוי");
        this.invoiceCard.get().present(i);
    }
}
