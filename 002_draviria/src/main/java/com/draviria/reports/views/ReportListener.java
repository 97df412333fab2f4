/*
 * Callback that receives the finished report component once generation completes.
 */
package com.draviria.reports.views;

import javax.swing.JComponent;

public interface ReportListener
{

    void reportReady(JComponent reportBody);
    
}
