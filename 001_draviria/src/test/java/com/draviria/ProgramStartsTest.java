/*
 * Drives the running program through its Swing windows to check the login, switch user, the
 * settings card and the about box. Each test calls AppHarness.start(), reaches the windows through
 * the application's main frame or the list of open windows, and finds components by a name or a
 * label before clicking or filling them. The local waitUntil checks a condition every 50 ms for up
 * to 10 seconds and fails with "timed out". waitUntilShowing builds on waitUntil to return a
 * showing window that holds a given label. Dialogs are closed after every test, so windows left by
 * one test are not found by the next.
 */
package com.draviria;

import static com.draviria.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.draviria.core.DrivingCenterApp;
import com.draviria.core.helpers.VersionHelper;
import com.draviria.core.views.DrivingCenterAboutBox;
import com.draviria.drivingcenter.views.ConfigCard;
import com.draviria.drivingcenter.views.LoginDialog;
import com.draviria.framework.mvvm.app.AdiDesktopAction;
import com.draviria.models.drivingcenter.CenterConfig;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The program starts, logs in, and its settings, about box and switch user work. */
class ProgramStartsTest {

    /**
     * Runs even when a test fails, so a message or dialog left open by a failed assertion cannot
     * be picked up by a later test's window search.
     */
    @AfterEach
    void cleanUp() {
        closeDialogs();
    }

    @Test
    void startsLoggedInWithEveryActionInTheMainWindow() {
        Injector injector = start();
        JFrame frame = DrivingCenterApp.getApplication().getMainFrame();
        assertTrue(frame.isShowing());
        // The anonymous TypeLiteral keeps the generic type, so Guice looks up the bound
        // Set<AdiDesktopAction> rather than a raw Set; each action's text must name a button in
        // the main window, and the same text is the failure message.
        for (AdiDesktopAction a : injector.getInstance(Key.get(new TypeLiteral<Set<AdiDesktopAction>>() {
        }))) {
            assertNotNull(find(frame.getRootPane(), AbstractButton.class, a.getText()), a.getText());
        }
    }

    @Test
    void switchUserRefusesAWrongPasswordThenLogsInAgain() {
        start();
        click(DrivingCenterApp.getApplication().getMainFrame().getJMenuBar(), "החלף משתמש");
        LoginDialog login = waitFor(LoginDialog.class);
        // A wrong password must bring up the error message, and after it is acknowledged the login
        // dialog must still be showing and not logged in.
        fillLogin(login, "wrong");
        click(login, "כניסה");
        Window message = waitUntilShowing("שם המשתמש או הסיסמה שגויים");
        click((JDialog) message, "אישור");
        assertTrue(login.isShowing());
        assertFalse(login.isLoggedIn());

        fillLogin(login, "admin123");
        click(login, "כניסה");
        // Not displayable means the dialog was disposed, which a successful login leads to; a
        // hidden but undisposed dialog would keep this waiting.
        waitUntil(() -> !login.isDisplayable());
        assertTrue(login.isLoggedIn());
    }

    @Test
    void settingsSaveTheCentreNameAndRefuseAnInvalidTime() {
        Injector injector = start();
        // The settings Action is fired directly with a null event rather than through a menu item.
        later(() -> ((javax.swing.Action) action("הגדרות")).actionPerformed(null));
        ConfigCard card = waitFor(ConfigCard.class);
        JTextField name = find(card, JTextField.class, "centerName");
        // Waits until the stored centre name has been loaded into the field, so that the load
        // cannot overwrite the text the test types next.
        waitUntil(() -> !name.getText().isEmpty());
        edt(() -> {
            name.setText("בית הספר של הבדיקה");
            find(card, JTextField.class, "dayStartTime").setText("abc");
        });
        click(card, "שמור");
        // "abc" is not a valid time, so saving must show the validation message; its OK button is
        // clicked so the card can be saved again.
        click((JDialog) waitUntilShowing("תחילת יום עבודה (שעה): זמן לא חוקי"), "אישור");
        assertTrue(card.isShowing(), "an invalid time keeps the card open");
        edt(() -> find(card, JTextField.class, "dayStartTime").setText("08:00"));
        click(card, "שמור");
        waitUntil(() -> !card.isDisplayable());
        assertEquals("בית הספר של הבדיקה", injector.getInstance(CenterConfig.class).getCenterName());
    }

    @Test
    void aboutBoxShowsTheVersion() throws Exception {
        start();
        // version.txt is read relative to the working directory; its first line must follow the
        // prefix in the about box, while the menu item is found by VersionHelper.readVersion().
        String version = Files.readAllLines(Paths.get("version.txt")).get(0);
        click(DrivingCenterApp.getApplication().getMainFrame().getJMenuBar(), VersionHelper.readVersion());
        DrivingCenterAboutBox box = waitFor(DrivingCenterAboutBox.class);
        assertNotNull(find(box, JLabel.class, "גרסה: " + version));
        click(box, "סגור");
        assertFalse(box.isDisplayable());
    }

    /**
     * Fields are set on the EDT; the server address uses the loopback host and the port the
     * harness reports.
     */
    private static void fillLogin(LoginDialog login, String password) {
        edt(() -> {
            find(login, JTextField.class, "userName").setText("admin");
            find(login, JTextField.class, "password").setText(password);
            find(login, JTextField.class, "server").setText("127.0.0.1:" + port());
        });
    }

    private static Window waitUntilShowing(String labelText) {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final; if several showing windows hold the label, the last one in
        // Window.getWindows() order is kept.
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && find(w, JLabel.class, labelText) != null) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Deadline of 10000 ms; the condition runs on the test thread, not the EDT, and is
        // re-checked every 50_000_000 ns (50 ms).
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
        }
    }
}
