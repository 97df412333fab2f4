/*
 * Fetches remote content over URL connections, keeping no state between calls. downloadFile runs a
 * background task that reads a whole file into memory and reports progress to the application's
 * task monitor. The task saves the file under the URL's last path segment in the working
 * directory, and downloadFile blocks until it finishes. ReadTextFromUrl reads a URL's text line by
 * line and shows a message dialog on failure.
 */
package com.draviria.core.helpers;

import com.draviria.core.DrivingCenterApp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.application.TaskService;

/**
 * Downloads a file from a URL in the background and reports progress through
 * the application's task monitor.
 */
public class Downloader {

    public static Downloader getInstance() {
        // Returns a new instance on each call; nothing is shared between callers.
        return new Downloader();
    }

    private class DownloadTask extends Task<File, Void> {

        private String url;

        DownloadTask(org.jdesktop.application.Application app, String url) {
            super(app);
            this.url = url;
        }

        @Override
        protected File doInBackground() throws Exception {
            url = url.replaceAll(" ", "%20");
            URL u = new URL(url);
            URLConnection uc = u.openConnection();
            Integer contentLength = uc.getContentLength();

            // getContentLength returns -1 when the server sends no length; the buffer below needs
            // an exact size, so the task fails instead.
            if (contentLength == -1) {
                throw new IOException("File length undefined...");
            }

            setMessage("מוריד קובץ...");
            setProgress(0, 0, contentLength);
            InputStream raw = uc.getInputStream();
            InputStream in = new BufferedInputStream(raw);
            byte[] data = new byte[contentLength];
            int bytesRead = 0;
            int offset = 0;
            try {
                while (offset < contentLength) {
                    // read may return fewer bytes than requested, so the loop advances offset by
                    // each count until the buffer is full or the stream ends.
                    bytesRead = in.read(data, offset, data.length - offset);
                    if (bytesRead == -1) {
                        break;
                    }
                    offset += bytesRead;
                    setProgress(offset, 0, contentLength);
                }
            } finally {
                in.close();
            }

            // If the stream ends early, say after 700 of 1000 bytes, offset stays below
            // contentLength and the download is rejected instead of a truncated file being saved.
            if (offset != contentLength) {
                throw new IOException("Only read " + offset
                        + " bytes; Expected " + contentLength + " bytes");
            }

            // For the path "/dl/my%20file.exe" this yields "my%20file.exe", which the next line
            // turns into "my file.exe"; the file goes to the working directory, replacing any file
            // of that name.
            String filename = u.getFile().substring(u.getFile().lastIndexOf(
                    '/') + 1);
            filename = filename.replace("%20", " ");
            FileOutputStream out = new FileOutputStream(filename);
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }

            return new File(filename);
        }
    }

    public File downloadFile(String url) throws Exception {
        DownloadTask task = new DownloadTask(
                DrivingCenterApp.getApplication(), url);
        ApplicationContext appC = org.jdesktop.application.Application.
                getInstance().getContext();
        TaskMonitor tM = appC.getTaskMonitor();
        TaskService tS = appC.getTaskService();
        tS.execute(task);
        // Making it the foreground task lets the task monitor, and anything bound to it, show this
        // task's message and byte progress.
        tM.setForegroundTask(task);
        // get blocks the caller until the task ends; an exception from doInBackground surfaces
        // here wrapped in an ExecutionException.
        return (File) task.get();
    }

    public static List<String> ReadTextFromUrl(String url) {
        InputStream is = null;
        BufferedReader dis;
        String line;
        ArrayList<String> output = new ArrayList<String>();
        try {
            URL u = new URL(url);

            is = u.openStream();
            if (is != null) {
                dis = new BufferedReader(new InputStreamReader(
                        new BufferedInputStream(is)));
                while ((line = dis.readLine()) != null) {
                    output.add(line);
                }
            }
        } catch (MalformedURLException mue) {
            // Each failure path prints to standard output, shows the same network-error dialog and
            // returns null rather than a partial list.
            System.out.println("Ouch - a MalformedURLException happened.");
            JOptionPane.showMessageDialog(null,
                    "שגיאה בעת קריאת נתונים מהרשת. אנא בדקו את החיבור לאינטרנט");
            return null;
        } catch (IOException ioe) {
            System.out.println("Oops- an IOException happened.");
            JOptionPane.showMessageDialog(null,
                    "שגיאה בעת קריאת נתונים מהרשת. אנא בדקו את החיבור לאינטרנט");
            return null;
        } finally {
            // the stream is closed here; null is returned when the stream is missing or fails to close
            try {
                is.close();
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(null,
                        "שגיאה בעת קריאת נתונים מהרשת. אנא בדקו את החיבור לאינטרנט");
                return null;
            } catch (NullPointerException exp) {
                return null;
            }
        }
        return output;
    }
}
