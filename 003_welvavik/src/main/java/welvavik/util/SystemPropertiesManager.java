package welvavik.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's settings, such as DB.DIR (the last output folder), kept in the file
 * .welvavik.properties of the user's home folder. Each setProperty saves the file.
 */
public class SystemPropertiesManager {

    private static SystemPropertiesManager instance = null;
    private Properties properties = new Properties();
    private File file;

    private SystemPropertiesManager() {
        file = new File(System.getProperty("user.home"), ".welvavik.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                Logger.getLogger(SystemPropertiesManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public static synchronized SystemPropertiesManager getInstance() {
        if (instance == null) {
            instance = new SystemPropertiesManager();
        }
        return instance;
    }

    /**
     * Returns null when the property was never set.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException ex) {
            Logger.getLogger(SystemPropertiesManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
