/*
 * Edits the settings row as text fields, one per name in PROPERTIES, each READ_WRITE-bound to the
 * loaded CenterConfig so that valid edits update the object directly. The constructor loads the
 * row in the background, and only when it arrives are the bindings made and Save enabled. Save
 * first checks that every binding can write its field back. It then stores the object through the
 * uncached service and invalidates the shared cached one.
 */
package com.draviria.drivingcenter.views;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.TimeConverter;
import com.draviria.core.helpers.ui.TimeValidator;
import com.draviria.dao.drivingcenter.CenterConfigDAOService;
import com.draviria.framework.dal.CRUDService;
import com.draviria.models.drivingcenter.CenterConfig;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Validator;

/**
 * The settings card: the centre's details, working hours, default prices and tax, read from and
 * saved to the server.
 */
public class ConfigCard extends JDialog {

    /** The CenterConfig properties edited, in display order; each field is named after its property. */
    private static final String[] PROPERTIES = {"centerName", "ownerName", "license", "address", "telephone",
        "cellphone", "email", "website", "dayStartTime", "dayEndTime", "scheduleInterval", "lessonLength",
        "workDays", "defPriceTest", "defPriceInternalTest", "defPriceRegistrationFee", "tax"};
    /**
     * Parallel to PROPERTIES: index i labels field i, and save also uses it in error messages, so
     * both arrays must keep the same length and order.
     */
    private static final String[] LABELS = {"שם בית הספר:", "שם הבעלים:", "מספר עוסק:", "כתובת:", "טלפון:",
        "טלפון נייד:", "דוא\"ל:", "אתר:", "תחילת יום עבודה (שעה):", "סוף יום עבודה (שעה):",
        "מרווח ביומן (דקות):", "אורך שיעור (דקות):", "ימי עבודה בשבוע:", "מחיר טסט:", "מחיר טסט פנימי:",
        "דמי רישום:", "מע\"מ (%):"};

    /** Uncached, so the card edits its own copy, not the one every screen shares. */
    private final CRUDService<CenterConfig> configService;
    /**
     * The shared cached settings; this card only invalidates them after a save.
     */
    private final CenterConfigDAOService cachedConfig;
    private CenterConfig config;

    @Inject
    public ConfigCard(CRUDService<CenterConfig> configService, CenterConfigDAOService cachedConfig) {
        // Modal dialog owned by the application's main frame.
        super(DrivingCenterApp.getApplication().getMainFrame(), "הגדרות", true);
        this.configService = configService;
        this.cachedConfig = cachedConfig;
        initComponents();
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        refresh();
    }

    private void initComponents() {
        // Two columns: each label is followed by its field, so each pair fills one row.
        fieldsPanel = new JPanel(new GridLayout(0, 2, 6, 4));
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields = new JTextField[PROPERTIES.length];
        for (int i = 0; i < PROPERTIES.length; i++) {
            fields[i] = new JTextField(20);
            fields[i].setName(PROPERTIES[i]);
            fieldsPanel.add(new JLabel(LABELS[i]));
            fieldsPanel.add(fields[i]);
        }
        saveButton = new JButton("שמור");
        cancelButton = new JButton("ביטול");
        // Stays disabled until refresh has bound the fields, since before that config and bindings
        // are null.
        saveButton.setEnabled(false);
        saveButton.addActionListener(e -> save());
        cancelButton.addActionListener(e -> dispose());
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttonsPanel.add(saveButton);
        buttonsPanel.add(cancelButton);

        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    private void refresh() {
        // Loads off the event thread; succeeded runs back on it, where the fields may be bound.
        new AdiDAOTask<List<CenterConfig>>() {
            @Override
            protected List<CenterConfig> doInBackground() throws Exception {
                return configService.get();
            }

            @Override
            protected void succeeded(List<CenterConfig> result) {
                // Only the first returned row is edited.
                config = result.get(0);
                bind();
                saveButton.setEnabled(true);
            }
        }.execute();
    }

    private void bind() {
        BindingGroup bindingGroup = new BindingGroup();
        bindings = new Binding[PROPERTIES.length];
        for (int i = 0; i < PROPERTIES.length; i++) {
            // READ_WRITE: the object's value fills the field when bound, and each valid edit of
            // the field is written back into config.
            Binding binding = bindings[i] = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, config,
                    BeanProperty.create(PROPERTIES[i]), fields[i], BeanProperty.create("text"));
            // Matches only dayStartTime and dayEndTime; these are edited as times through the
            // converter and checked by the validator, while the others use the binding's default
            // conversion.
            if (PROPERTIES[i].startsWith("day")) {
                binding.setConverter(new TimeConverter());
                binding.setValidator(new TimeValidator());
            }
            bindingGroup.addBinding(binding);
        }
        bindingGroup.bind();
    }

    private void save() {
        // A field the binding could not write back (a time that fails its validator) keeps the
        // card open with the validator's message.
        for (int i = 0; i < bindings.length; i++) {
            // Converts and validates the field's current text without writing it; the first
            // failing field is reported and nothing is saved.
            Binding.ValueResult<?> value = bindings[i].getTargetValueForSource();
            if (value.failed()) {
                Validator.Result result = value.getFailure().getValidationResult();
                // A failure that carries no validation result gets a generic message.
                JOptionPane.showMessageDialog(this, LABELS[i] + " " + (result == null ? "ערך לא חוקי" : result.getDescription()));
                return;
            }
        }
        // Disabled while the save runs, so a second click cannot send another edit.
        saveButton.setEnabled(false);
        new AdiDAOTask<Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Sends config itself, which the bindings have already updated from the fields.
                configService.edit(config);
                return null;
            }

            @Override
            protected void succeeded(Void result) {
                // Screens opened from now on read the saved settings.
                cachedConfig.invalidate();
                dispose();
            }

            @Override
            protected void failed(Throwable cause) {
                // Re-enabled so the user can correct the input and retry; the card stays open.
                saveButton.setEnabled(true);
                super.failed(cause);
            }
        }.execute();
    }

    /**
     * Created in initComponents; fields[i] and bindings[i] belong to PROPERTIES[i].
     */
    private JPanel fieldsPanel;
    private JTextField[] fields;
    private Binding[] bindings;
    private JButton saveButton;
    private JButton cancelButton;
}
