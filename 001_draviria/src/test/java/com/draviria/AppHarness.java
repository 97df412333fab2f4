package com.draviria;

import com.draviria.core.DrivingCenterApp;
import com.draviria.drivingcenter.views.LoginDialog;
import com.draviria.framework.mvvm.app.AdiDesktopAction;
import com.draviria.stubs.server.StubServer;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.EventObject;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.application.Application;

/**
 * Shared test harness: the server stand-in on a free port of 127.0.0.1 and the real program
 * (DrivingCenterAppImpl through Application.launch) logged in as admin/admin123 through the real
 * LoginDialog, once per JVM. Tests run with working dir 001_draviria (config/, version.txt).
 */
public final class AppHarness {

    private static StubServer server;
    private static Injector injector;

    private AppHarness() {
    }

    /** Starts the stand-in and the program once per JVM and returns the program's injector. */
    public static synchronized Injector start() {
        if (injector != null) {
            return injector;
        }
        try {
            server = StubServer.start(0);
        } catch (Exception ex) {
            throw new IllegalStateException("stand-in did not start", ex);
        }
        Application.launch(DrivingCenterAppImpl.class, new String[0]);
        Window first = waitFor(Dialog.class);
        // The application exists once its first dialog shows; a test must never end the JVM.
        edt(() -> DrivingCenterApp.getApplication().addExitListener(new Application.ExitListener() {
            public boolean canExit(EventObject event) {
                return false;
            }

            public void willExit(EventObject event) {
            }
        }));
        if (!(first instanceof LoginDialog)) {
            closeDialogs();
            throw new IllegalStateException("the program did not reach the log-in dialog (see 001_draviria/Logs)");
        }
        LoginDialog login = (LoginDialog) first;
        edt(() -> {
            find(login, JTextField.class, "userName").setText("admin");
            find(login, JTextField.class, "password").setText("admin123");
            find(login, JTextField.class, "server").setText("127.0.0.1:" + port());
        });
        click(login, "כניסה");
        long end = System.currentTimeMillis() + 10000;
        while (login.isDisplayable() && System.currentTimeMillis() < end) {
            pause();
        }
        // Runs after startup() has returned (it holds the EDT until then).
        edt(() -> {
        });
        if (login.isDisplayable() || !DrivingCenterApp.getApplication().getMainFrame().isShowing()) {
            closeDialogs();
            throw new IllegalStateException("log-in or startup failed (see 001_draviria/Logs)");
        }
        // The program's EDT handler ends the JVM after any uncaught exception; in tests it is printed.
        edt(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> e.printStackTrace()));
        injector = DrivingCenterApp.getApplication().getInjector();
        return injector;
    }

    public static int port() {
        return server.getPort();
    }

    /** Runs r on the EDT and waits; exceptions thrown by r are rethrown. */
    public static void edt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(ex);
        }
    }

    /** Runs r on the EDT later; use it to open modal dialogs, then waitFor them. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** The showing window of that class (10 s timeout). */
    public static <T extends Window> T waitFor(Class<T> type) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            pause();
        }
        throw new AssertionError("no showing " + type.getSimpleName());
    }

    /** The first component of that type, depth-first, whose name or text is nameOrText (any if null). */
    public static <T extends Component> T find(Container root, Class<T> type, String nameOrText) {
        for (Component c : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
            if (type.isInstance(c) && (nameOrText == null || nameOrText.equals(c.getName())
                    || nameOrText.equals(textOf(c)))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, nameOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the button with that text on the EDT. Returns once the click is done or has opened a
     * modal dialog; exceptions thrown by the click are rethrown.
     */
    public static void click(Container root, String buttonText) {
        AbstractButton button = find(root, AbstractButton.class, buttonText);
        if (button == null) {
            throw new AssertionError("no button " + buttonText);
        }
        RuntimeException[] failure = new RuntimeException[1];
        later(() -> {
            try {
                button.doClick();
            } catch (RuntimeException ex) {
                failure[0] = ex;
            }
        });
        edt(() -> {
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** The bound desktop action with that text. */
    public static AdiDesktopAction action(String text) {
        Set<AdiDesktopAction> actions = start().getInstance(Key.get(new TypeLiteral<Set<AdiDesktopAction>>() {
        }));
        for (AdiDesktopAction a : actions) {
            if (text.equals(a.getText())) {
                return a;
            }
        }
        throw new AssertionError("no action " + text);
    }

    /** Disposes every showing dialog (clean-up between tests). */
    public static void closeDialogs() {
        for (int round = 0; round < 5; round++) {
            boolean any = false;
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    any = true;
                    later(w::dispose);
                }
            }
            edt(() -> {
            });
            if (!any) {
                return;
            }
        }
    }

    private static String textOf(Component c) {
        if (c instanceof AbstractButton) {
            return ((AbstractButton) c).getText();
        }
        if (c instanceof JLabel) {
            return ((JLabel) c).getText();
        }
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText();
        }
        return null;
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
