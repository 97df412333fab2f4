/*
 * Builds the program's main window on the application's main frame from the injected set of
 * desktop actions. Each action becomes a Swing Action and is placed in the main menu, the tools
 * menu, the quick-launch toolbar and the home panel, according to the bits of its regions value.
 * Afterwards the window swaps its content area or opens dialogs on request. It builds those
 * screens, dialogs and presenters through the Guice injector, so each gets its dependencies
 * injected. Application listeners are handed on to the application itself.
 */
package com.draviria;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.ui.JIconButton;
import com.draviria.framework.mvvm.app.AdiDesktopAction;
import com.draviria.framework.mvvm.app.AdiDesktopView;
import com.draviria.framework.mvvm.app.ApplicationListener;
import com.draviria.framework.mvvm.mvp.DialogView;
import com.draviria.framework.mvvm.mvp.Presenter;
import com.draviria.framework.mvvm.mvp.SwingView;
import com.google.inject.Injector;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.application.FrameView;

/**
 * The main window: the desktop actions of every plug-in module in the main menu, the tools menu,
 * the quick-launch toolbar and as big buttons on the home panel, and a content area that shows the
 * screen an action asks for. One instance serves the program (actions fetch it on every click).
 */
@Singleton
public class Shell extends FrameView implements AdiDesktopView {

    private static final Logger logger = Logger.getLogger(Shell.class.getName());
    /**
     * Kept only to forward application listeners.
     */
    private final DrivingCenterApp app;
    /**
     * Source of every screen, dialog and presenter this window shows.
     */
    private final Injector injector;

    @Inject
    public Shell(DrivingCenterApp app, Injector injector, Set<AdiDesktopAction> actions) {
        super(app);
        this.app = app;
        this.injector = injector;
        // The application's main frame already holds the title, size and close handling.
        setFrame(app.getMainFrame());
        // Runs after setFrame, so the menu bar, toolbar and home panel are set once the main frame
        // is in place.
        initComponents(actions);
    }

    private void initComponents(Set<AdiDesktopAction> actions) {
        mainMenu = new JMenu("ראשי");
        toolsMenu = new JMenu("כלים");
        quickLaunchBar = new JToolBar();
        homePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 30));
        // Regions is a bit mask, so one action can land in several places: an action with
        // MAIN_MENU and QUICK_LAUNCH set gets a menu item and a toolbar button that share the one
        // Action, and so share its enabled state. Items follow the set's iteration order.
        for (AdiDesktopAction a : actions) {
            Action action = toAction(a);
            if ((a.getRegions() & AdiDesktopAction.MAIN_MENU) != 0) {
                mainMenu.add(new JMenuItem(action));
            }
            if ((a.getRegions() & AdiDesktopAction.TOOLS_MENU) != 0) {
                toolsMenu.add(new JMenuItem(action));
            }
            if ((a.getRegions() & AdiDesktopAction.QUICK_LAUNCH) != 0) {
                quickLaunchBar.add(new JButton(action));
            }
            if ((a.getRegions() & AdiDesktopAction.CENTER_MENU) != 0) {
                homePanel.add(new JIconButton(action));
            }
        }
        quickLaunchBar.setFloatable(false);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(mainMenu);
        menuBar.add(toolsMenu);
        // Orientation is applied after every item is added, because applyComponentOrientation also
        // sets it on the children present at that moment.
        menuBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        quickLaunchBar.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        homePanel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setMenuBar(menuBar);
        setToolBar(quickLaunchBar);
        // The home panel is the first content; any later setComponent call replaces it.
        setComponent(homePanel);
    }

    /**
     * An AdiAction is already a Swing Action; any other desktop action is wrapped.
     */
    private Action toAction(final AdiDesktopAction a) {
        if (a instanceof Action) {
            return (Action) a;
        }
        Action action = new AbstractAction(a.getText()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The wrapper passes this window to doAction, so the action can ask it for a
                // screen or a dialog.
                a.doAction(Shell.this);
            }
        };
        action.putValue(Action.SHORT_DESCRIPTION, a.getTooltip());
        // The icon name is a classpath resource looked up relative to this class. A null name or a
        // missing resource leaves the action without an icon rather than failing.
        URL small = a.getSmallIcon() == null ? null : getClass().getResource(a.getSmallIcon());
        if (small != null) {
            action.putValue(Action.SMALL_ICON, new ImageIcon(small));
        }
        return action;
    }

    @Override
    public void addApplicationListener(ApplicationListener listener) {
        app.addApplicationListener(listener);
    }

    @Override
    public void setComponent(JComponent component) {
        super.setComponent(component);
        // Revalidate and repaint are needed so the swapped-in component is laid out and drawn at
        // once, not on the next unrelated repaint.
        getRootPane().revalidate();
        getRootPane().repaint();
    }

    @Override
    public <T extends JComponent> void setComponent(Class<T> view) {
        // Whether the instance is new or shared depends on that type's injector binding.
        setComponent(injector.getInstance(view));
    }

    @Override
    public <T extends SwingView> void SetComponent(Class<T> view) {
        setComponent(injector.getInstance(view).getComponent());
    }

    @Override
    public void setComponent(String location) {
        try {
            // The location is a fully qualified class name. A missing class, or one that is no
            // JComponent, is only logged, and the current content stays.
            setComponent(Class.forName(location).asSubclass(JComponent.class));
        } catch (ClassNotFoundException | ClassCastException ex) {
            logger.log(Level.WARNING, "No screen named {0}", location);
        }
    }

    @Override
    public <T extends JDialog> void showDialog(Class<T> dialogType) {
        T dialog = injector.getInstance(dialogType);
        // Centred over the main frame.
        dialog.setLocationRelativeTo(getFrame());
        dialog.setVisible(true);
    }

    @Override
    public <V extends DialogView> void showView(Class<V> dialogViewType) {
        injector.getInstance(dialogViewType).present();
    }

    @Override
    public <T, V extends Presenter<T>> void showDialog(Class<V> dialogViewType, T model) {
        // The presenter shows its own view for the given model.
        injector.getInstance(dialogViewType).present(model);
    }

    private JMenu mainMenu;
    private JMenu toolsMenu;
    private JToolBar quickLaunchBar;
    private JPanel homePanel;
}
