/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.util.filter;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with the filter's extension.
 */
public abstract class AbstractFilter extends FileFilter {

    public abstract String getFileExtension();

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + getFileExtension());
    }
}
