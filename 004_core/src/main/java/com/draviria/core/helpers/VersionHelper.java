package com.draviria.core.helpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Reads the first line of version.txt from the working directory, as-is or with a display label.
 */
public class VersionHelper {

    /**
     * This method reads the version info from version.txt and return a string to be displayed
     * @return the version description
     */
    public static String readShortVersion() {
        //read the version file
        File versionFile = new File("version.txt");
        try {
            BufferedReader input = new BufferedReader(new FileReader(versionFile));
            try {
                String line = null;
                // Only the first line is used; an empty file makes readLine return null.
                line = input.readLine();
                return line;
            } finally {
                // Closing in finally releases the file even when readLine throws; a failing close
                // also ends in the catch below.
                input.close();
            }
        } catch (IOException ex) {
            Logger.getAnonymousLogger().severe("Stack Trace For Exception: " + ex.getMessage() + "\n" + AdiUncaughtExceptionHandler.getStackTrace(ex));
            // A missing or unreadable file yields an empty string instead of an exception.
            return "";
        }
    }


    /**
     * This method reads the version info from version.txt and return a string to be displayed
     * @return the version description
     */
    public static String readVersion() {
        //read the version file
        File versionFile = new File("version.txt");
        try {
            BufferedReader input = new BufferedReader(new FileReader(versionFile));
            try {
                String line = null;
                line = input.readLine();
                // Same line as readShortVersion with a display label in front; a null line becomes
                // the text "null".
                return "גרסה: " + line;
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            Logger.getAnonymousLogger().severe("Stack Trace For Exception: " + ex.getMessage() + "\n" + AdiUncaughtExceptionHandler.getStackTrace(ex));
            return "";
        }
    }

}
