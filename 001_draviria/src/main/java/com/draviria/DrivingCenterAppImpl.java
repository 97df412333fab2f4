/*
 * Drives desktop start-up. It sets up file logging and the main frame, builds a Guice injector
 * from every PluginModule that ModuleLoader finds, and shows the bound View. It then runs login
 * and an optional license check, installs a crash handler and starts the updater. Registered
 * ApplicationListeners get ApplicationInit at the end of start-up and ApplicationShutdown when the
 * program exits. Any exception during start-up shows an error dialog, logs the message and exits.
 */
package com.draviria;

import com.draviria.core.AdiDAOTask;
import com.draviria.core.DrivingCenterApp;
import com.draviria.core.configuration.AdiApplicationMode;
import com.draviria.core.configuration.ConfigurationService;
import com.draviria.core.helpers.AdiUncaughtExceptionHandler;
import com.draviria.core.helpers.CrashReporter;
import com.draviria.core.helpers.Updater;
import com.draviria.core.helpers.ui.BoundsMemory;
import com.draviria.core.helpers.ui.HebrewHelper;
import com.draviria.dao.LicenseValidatorService;
import com.draviria.framework.mvvm.app.ApplicationListener;
import com.draviria.framework.plugins.ModuleLoader;
import com.draviria.framework.plugins.PluginModule;
import com.draviria.models.drivingcenter.CenterConfig;
import com.draviria.view.presenter.LoginView;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.ComponentOrientation;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.application.View;

/**
 * The main class of the application.
 */
public class DrivingCenterAppImpl extends DrivingCenterApp {

    /**
     * Null until startup() creates it, so getInjector() returns null before that point.
     */
    private Injector injector;
    protected final static Logger logger = Logger.getLogger(DrivingCenterApp.class.getName());
    /**
     * Listeners are notified in the order they were added, once for init and once for shutdown.
     */
    private Collection<ApplicationListener> appListeners = new LinkedList<ApplicationListener>();

    @Override
    public void addApplicationListener(ApplicationListener listener) {
        appListeners.add(listener);
    }

    @Override
    public void removeApplicationListener(ApplicationListener listener) {
        appListeners.remove(listener);
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {

        try {

            // Runs first so that every later log record also reaches the rotating file handler.
            InitLog();
            logger.info("ADI OFFICE  Application Started.");

            this.getMainFrame().addWindowListener(new BoundsMemory());
            HebrewHelper.setUILanguage();

            System.setProperty("file.encoding", "utf8");

            getMainFrame().setTitle("Adi Office");
            logger.info("ADI OFFICE  Application Started.");
            getMainFrame().setTitle("עדי  Office");
            
            getMainFrame().setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
            getMainFrame().applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

            // canExit always returns true, so exit is never vetoed; willExit lets each listener
            // clean up before shutdown.
            addExitListener(new ExitListener() {

                public boolean canExit(EventObject event) {
                    return true;
                }

                public void willExit(EventObject event) {
                    for (ApplicationListener al : appListeners) {
                        al.ApplicationShutdown();
                    }
                }
            });
            logger.info("Initializing Injector....");
            //create injector using all the PluginModules
            injector = Guice.createInjector(ModuleLoader.of(PluginModule.class));
            // Only created here; it is executed further down, after login and configuration have
            // been set up.
            Task<Integer, Void> updater = Updater.Update();
            //show the shell
            logger.info("Starting UI...");
            show(injector.getInstance(View.class));

            login();
            ConfigurationService config =injector.getInstance(ConfigurationService.class);
            // Read after login, so the owner and center details reported with crashes come from
            // the configured center.
            CenterConfig cConfig = injector.getInstance(CenterConfig.class);


             // The handler is set only on the thread that runs startup(); other threads keep their
             // own handler.
             Thread.currentThread().setUncaughtExceptionHandler(new AdiUncaughtExceptionHandler(
            new CrashReporter.UserInfo(cConfig.getOwnerName(),
            cConfig.getCenterName(),
            cConfig.getTelephone(),
            cConfig.getEmail())));
            HebrewHelper.setSystemFont(config.getFontSize());
            logger.info("Starting Validation Thread...");
            updater.execute();

           
            logger.info("Starting Startup Thread...");
           //turn off session storage logging
            Logger sessionLogger = Logger.getLogger(org.jdesktop.application.SessionStorage.class.getName());
            
            // Silences the session-storage library's own log records entirely.
            sessionLogger.setLevel(Level.OFF);

             // Runs last, so listeners see a shown window, a finished login and a set font.
             for (ApplicationListener al : appListeners) {
                al.ApplicationInit();
            }
        } catch (Exception ex) {

            JOptionPane.showMessageDialog(null, "טעינת התוכנה נכשלה. אנא פנו לתמיכה בטלפון:");
            // Only the exception message is logged, not the stack trace.
            logger.log(Level.SEVERE, "Adi Application startup failed: {0}", ex.getMessage());
            this.exit();
        }
    }

    @Override
    protected void configureWindow(java.awt.Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of DrivingCenterApp
     */
    public static DrivingCenterApp getApplication() {
        // Looked up by DrivingCenterApp.class, so callers get the base type, not this subclass.
        return (DrivingCenterApp) Application.getInstance(DrivingCenterApp.class);
    }

    private void login() {

        LoginView loginView = injector.getInstance(LoginView.class);
        loginView.present();
        if (!loginView.isLoggedIn()) {
            exit();
        }
        ConfigurationService configService = injector.getInstance(ConfigurationService.class);
        // The license check runs only in PERSISTENCE mode and in the background, so start-up does
        // not wait for it.
        if (configService.getMode() == AdiApplicationMode.PERSISTENCE) {
            (new AdiDAOTask() {

                @Override
                protected Object doInBackground() throws Exception {
                    try {
                        LicenseValidatorService validator = injector.getInstance(LicenseValidatorService.class);                       
                        return validator.validateLicense();

                    } catch (Exception ex) {
                        logger.warning("Cannot resolve Validation Service. License will not be validated!");
                        return null;
                    }
                }

                @Override
                protected void succeeded(Object result) {
                    // Three outcomes: null shows nothing, true shows nothing, and false shows the
                    // license error dialog on the main frame.
                    Boolean res = (Boolean) result;
                    if (res != null) {
                        if (res == false) {
                            JOptionPane.showMessageDialog(DrivingCenterApp.getApplication().getMainFrame(), "התוכנה סגורה. לא ניתן לבצע פעולות. התקשרו לשרות כדי לרכוש רישיון", "רישוי", JOptionPane.ERROR_MESSAGE);
                    }
                }
}
            }).execute();

        }

    }

    private void InitLog() throws IOException {
        // Created when absent because FileHandler throws IOException if the target directory does
        // not exist.
        File logDir = new File("Logs");
        if (!logDir.exists()) {
            System.out.println("creating directory: " + logDir);
            logDir.mkdir();

        }
        // %u is a unique number and %g the rotation generation. Each file holds up to 10 * 1024 *
        // 1024 = 10485760 bytes, ten files rotate, and new records are appended. Adding the
        // handler to the root logger sends every logger's output to these files.
        FileHandler handler = new FileHandler("Logs/AdiOfficeLog.%u.%g.log", 10 * 1024 * 1024, 10, true);
        Logger.getLogger("").addHandler(handler);

    }

    public Injector getInjector() {
        return injector;
    }
}
