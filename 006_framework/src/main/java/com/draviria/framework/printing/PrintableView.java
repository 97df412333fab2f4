/*
 * Report view that can be saved to a path, displayed, printed or embedded as a Swing component,
 * and returns its raw data through ReportProvider; each of these operations may throw.
 */
package com.draviria.framework.printing;

public interface PrintableView extends ReportProvider
{        
        public void Save(String path) throws Exception;
        public void Display() throws Exception;
        public void Print() throws Exception;
        
        public javax.swing.JComponent getReportComponent() throws Exception;
       
}
