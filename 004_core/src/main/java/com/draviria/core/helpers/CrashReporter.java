package com.draviria.core.helpers;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorReporter;

/**
 * Crash reporter of the error pane. No report address exists, so the report, with the centre's
 * details, goes to the program's log.
 */
public class CrashReporter implements ErrorReporter {

    private static final Logger logger = Logger.getLogger(CrashReporter.class.getName());
    private final UserInfo userInfo;

    /**
     * @param userInfo the centre's details, or null when they are unknown
     */
    public CrashReporter(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void reportError(ErrorInfo info) throws NullPointerException {
        if (info == null) {
            throw new NullPointerException("ErrorInfo must not be null");
        }
        StringBuilder report = new StringBuilder("Crash Report\n");
        report.append("Title: ").append(info.getTitle()).append('\n');
        report.append("Category: ").append(info.getCategory()).append('\n');
        report.append("Level: ").append(info.getErrorLevel()).append('\n');
        report.append("Message: ").append(info.getBasicErrorMessage()).append('\n');
        report.append("User: ").append(userInfo).append('\n');
        // The callers put the stack trace in the details; without them, the exception's trace is used.
        String details = info.getDetailedErrorMessage();
        if (details == null && info.getErrorException() != null) {
            details = AdiUncaughtExceptionHandler.getStackTrace(info.getErrorException());
        }
        report.append("Details:\n").append(details);
        logger.log(Level.SEVERE, report.toString());
    }

    /**
     * The centre details sent with a crash report.
     */
    public static class UserInfo {

        private String ownerName;
        private String centerName;
        private String telephone;
        private String email;

        public UserInfo() {
        }

        public UserInfo(String ownerName, String centerName, String telephone, String email) {
            this.ownerName = ownerName;
            this.centerName = centerName;
            this.telephone = telephone;
            this.email = email;
        }

        @Override
        public String toString() {
            return "owner=" + ownerName + ", center=" + centerName + ", telephone=" + telephone + ", email=" + email;
        }
    }
}
