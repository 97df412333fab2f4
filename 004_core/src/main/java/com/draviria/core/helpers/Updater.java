/*
 * Checks for and applies program updates. checkForUpdate compares the first line of the local
 * version.txt with the first line read from a version URL. Only when the remote number is greater
 * does it download the updater through Downloader and return the file. Update returns a task that
 * runs the updater executable and waits for its exit code. If version.txt changed meanwhile, the
 * task tells the user, starts the application executable again and exits.
 */
package com.draviria.core.helpers;

import com.draviria.core.DrivingCenterApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.jdesktop.application.Task;

/**
 *
 * The updater helper helps downloading and running the Updater Application if
 * such exists
 */
public class Updater {

    private static final Logger logger = Logger.getLogger("drivingcenter.Updater");

    /**
     * Checks for update.
     *
     * @param versionUrl - the version url
     * @param updaterUrl - the updater url
     * @return the downloaded updater file if a new version is available.
     * Otherwise returns null
     */
    public static File checkForUpdate(String versionUrl, String updaterUrl) throws Exception {

        String currentVersion = readVersion();
        List<String> list = null;

        // A missing local version file is an error, unlike the network failures below, which only
        // log and return null.
        if (currentVersion == null) {
            logger.severe("Failed to Read Version File. File is corrupted or does not exist");
            throw new Exception("Failed to Read Version File. File is corrupted or does not exist");
        }
        currentVersion = currentVersion.trim();

        try {
            list = Downloader.ReadTextFromUrl(versionUrl);
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception Connecting to Adi Web Site", ex);
            return null;
        }

        if (list == null || list.isEmpty() || list.get(0) == null) {
            logger.warning("Could not read Version from Adi WebSite. No internet Connection or Site is down");
            return null;
        }
        String newVersion = list.get(0).trim();

        // Both versions are parsed as floats: remote "2.5" against local "2.4" gives 2.5 > 2.4, so
        // the download goes ahead; equal or lower returns null, and non-numeric text throws
        // NumberFormatException.
        if (Float.parseFloat(newVersion) <= Float.parseFloat(currentVersion)) {
            logger.info("Version is up to date. no need to update.");
            return null;
        }

        File updateFile = null;

        try {
            logger.info(" newer version was found: " + newVersion + ". Downloading Updater...");
            updateFile = Downloader.getInstance().downloadFile(updaterUrl);
        } catch (Exception ex) {
            logger.severe("Updater Download Failed.");
            // The original exception is not attached, so callers get only this user-facing
            // message.
            throw new Exception("שגיאה בהורדת קובץ העדכון. אנא בדוק את החיבור לאינטרנט ונסה שוב. ");
        }

        return updateFile;
    }

    public static String readVersion() {
        String line;
        // Relative path, resolved against the working directory, which is also where Downloader
        // saves the updater.
        File aFile = new File("version.txt");
        try {
            BufferedReader input = new BufferedReader(new FileReader(aFile));
            try {
                line = null;
                line = input.readLine();
                return "" + line;
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            Logger.getLogger("drivingcenter.Updater").severe("Failed to read versin from file!");
        }
        return null;
    }

    public static Task Update() {
        return new Task<Integer, Void>(DrivingCenterApp.getApplication()) {

            private String currentVersion = "";

            @Override
            protected Integer doInBackground() throws Exception {
                // Read before the updater runs, so that succeeded can tell whether the updater
                // changed version.txt.
                currentVersion = readVersion();

                setMessage("Running Adi Updater...");

                try {
                    logger.info("Running Updater Application...");
                    // waitFor blocks this background thread until the updater exits, and its exit
                    // code becomes the task result.
                    Process p = Runtime.getRuntime().exec(new String[]{"AdiOfficeUpdater.exe", "/S"});
                    int ret = p.waitFor();
                    logger.log(Level.INFO, "Update Application reutrned value {0}", ret);
                    return ret;
                } catch (IOException ex) {
                    logger.log(Level.SEVERE, "Failed to Run Udpater File: " + ex.getMessage(), ex);
                    // -1 means the updater could not be started, as opposed to an exit code it
                    // returned.
                    return -1;
                }
            }

            @Override
            protected void succeeded(Integer t) {
                // The exit code is ignored; only a change in version.txt, compared null-safely,
                // triggers the restart.
                if (!Objects.equals(readVersion(), currentVersion)) {
                    JOptionPane.showMessageDialog(null, "בוצע עדכון. התוכנה תיסגר ותופעל מחדש.");
                    try {
                        logger.log(Level.INFO, "Restarting Application...");
                        new ProcessBuilder("AdiApp.exe").start();
                    } catch (IOException ex) {
                        logger.log(Level.SEVERE, null, ex);
                    }
                    // Exits even when starting the new instance failed, because that error is only
                    // logged.
                    DrivingCenterApp.getApplication().exit();
                }
            }
        };
    }
}
