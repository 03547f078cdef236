package welvavik.util.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose extension is getFileExtension(), ignoring case.
 */
public abstract class WelvaVikFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory()
                || f.getName().toLowerCase().endsWith("." + getFileExtension().toLowerCase());
    }

    public abstract String getProperty();

    public abstract String getFileExtension();
}
