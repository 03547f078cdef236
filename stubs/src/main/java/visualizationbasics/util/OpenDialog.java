/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.util;

import java.awt.Component;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A modal file chooser for opening one file, starting in the folder last opened from.
 */
public class OpenDialog {

    private static final String OPEN_DIR = "OPEN.DIR";

    private static String filename;

    /**
     * Returns the JFileChooser result; on approval getFilename() gives the chosen file.
     */
    public static int showOpenDialog(PropertiesManager spm, FileFilter filter, Component parent) {
        filename = null;
        JFileChooser chooser = createChooser(spm, filter, OPEN_DIR);
        int result = chooser.showOpenDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            filename = file.getAbsolutePath();
            spm.setProperty(OPEN_DIR, file.getAbsoluteFile().getParent());
        }
        return result;
    }

    /**
     * A chooser of one file through the filter, starting in the folder kept under dirkey.
     */
    static JFileChooser createChooser(PropertiesManager spm, FileFilter filter, String dirkey) {
        JFileChooser chooser = new JFileChooser();
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(filter);
        chooser.setMultiSelectionEnabled(false);
        String dir = spm.getProperty(dirkey);
        if (dir != null) {
            chooser.setCurrentDirectory(new File(dir));
        }
        return chooser;
    }

    public static String getFilename() {
        return filename;
    }
}
