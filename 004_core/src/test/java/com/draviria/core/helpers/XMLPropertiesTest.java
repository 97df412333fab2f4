/*
 * Checks XMLProperties against a settings file whose folder does not exist yet. load leaves
 * entries that were already put untouched, and store writes the file and creates the missing
 * parent folders, so a fresh instance loads an equal set of entries.
 */
package com.draviria.core.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLPropertiesTest {

    @Test
    void missingFileLoadsNothingAndStoreCreatesItsFolder(@TempDir Path dir) throws Exception {
        // BoundsMemory's first run: config/bounds.xml and even config/ do not exist yet.
        File file = dir.resolve("config/bounds.xml").toFile();
        XMLProperties props = new XMLProperties();
        props.put("kept", "1");
        props.load(file);
        assertEquals("1", props.get("kept"));

        props.store(file, "test");
        XMLProperties again = new XMLProperties();
        again.load(file);
        assertEquals(props, again);
    }
}
