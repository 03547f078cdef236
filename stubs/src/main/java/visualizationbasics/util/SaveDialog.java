/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.util;

import java.awt.Component;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import visualizationbasics.util.filter.AbstractFilter;

/**
 * A modal file chooser for saving one file, offering the given name in the folder last saved to.
 */
public class SaveDialog {

    private static final String SAVE_DIR = "SAVE.DIR";

    private static String filename;

    /**
     * Returns the JFileChooser result; on approval getFilename() gives the chosen file, with the
     * filter's extension added when it lacks it.
     */
    public static int showSaveDialog(PropertiesManager spm, FileFilter filter, Component parent, String name) {
        filename = null;
        JFileChooser chooser = OpenDialog.createChooser(spm, filter, SAVE_DIR);
        chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
        int result = chooser.showSaveDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            filename = file.getAbsolutePath();
            if (filter instanceof AbstractFilter) {
                String extension = "." + ((AbstractFilter) filter).getFileExtension();
                if (!filename.toLowerCase().endsWith(extension)) {
                    filename = filename + extension;
                }
            }
            spm.setProperty(SAVE_DIR, file.getAbsoluteFile().getParent());
        }
        return result;
    }

    public static String getFilename() {
        return filename;
    }
}
