/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Properties kept in a file of the user's home folder (or at the given absolute path), such as
 * the folders last used by the open and save dialogs. The file is created when missing.
 */
public class PropertiesManager {

    private static final HashMap<String, PropertiesManager> instances = new HashMap<>();

    private final File file;
    private final Properties properties = new Properties();

    private PropertiesManager(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        } else {
            save();
        }
    }

    public static synchronized PropertiesManager getInstance(String filename) throws IOException {
        File file = new File(filename);
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("user.home"), filename);
        }
        String key = file.getAbsolutePath();
        if (!instances.containsKey(key)) {
            instances.put(key, new PropertiesManager(file));
        }
        return instances.get(key);
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Stores the value and writes the file; a failed write is logged.
     */
    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
        try {
            save();
        } catch (IOException ex) {
            Logger.getLogger(PropertiesManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void save() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }
}
