package com.draviria.core.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties kept in an XML file.
 */
public class XMLProperties extends Properties {

    /**
     * Loads the entries of an XML properties file; a missing file leaves the entries unchanged.
     */
    public void load(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            loadFromXML(in);
        }
    }

    /**
     * Writes all entries as XML, creating the file's folder when it is missing.
     */
    public void store(File file, String comment) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            storeToXML(out, comment);
        }
    }
}
