/*
 * Holds shared dialog state: the screen size read once when the class loads, and a single loading
 * dialog created on first request.
 */
package com.draviria.core.helpers.ui;

import com.draviria.core.views.LoadingDialog;

import java.awt.Dimension;
import java.awt.Toolkit;

public class DialogHelper {

    private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    private static LoadingDialog loading;

    public static LoadingDialog getLoading() {
        // Created lazily; after setLoading(null) the next call builds a new dialog.
        if (loading==null) {
            loading = new LoadingDialog();
        }
        return loading;
    }

    public static void setLoading(LoadingDialog loading) {
        DialogHelper.loading = loading;
    }
    
    public static Dimension getScreenSize() {
        return screenSize;
    }

    
}
