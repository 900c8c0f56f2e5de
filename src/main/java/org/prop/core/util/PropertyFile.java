/*
 * Looks up one property by file name and key, falling back to the given default.
 */
package org.prop.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.base.app.AppContext;

/**
 * Reads one key of a java.util.Properties file kept in the app's files dir.
 */
public final class PropertyFile {
    private PropertyFile() {}

    public static String read(String fileName, String key, String defaultValue) {
        File file = new File(AppContext.getContext().getFilesDir(), fileName);
        // A missing file or a directory gives the default without trying to open it.
        if (!file.isFile()) {
            return defaultValue;
        }
        Properties properties = new Properties();
        // try-with-resources closes the stream even when load fails.
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return defaultValue;
        }
        // A key absent from the file also yields defaultValue.
        return properties.getProperty(key, defaultValue);
    }
}
