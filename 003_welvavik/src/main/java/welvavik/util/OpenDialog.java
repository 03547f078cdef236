package welvavik.util;

import java.awt.Component;

import javax.swing.JFileChooser;

import welvavik.util.filefilter.WelvaVikFileFilter;

/**
 * getJFileChooser hands out a new chooser for the caller to set up; showOpenDialog then shows that
 * same chooser and getFilename gives the path it approved.
 */
public class OpenDialog {

    private static JFileChooser dialog;
    private static String filename;

    public static JFileChooser getJFileChooser() {
        dialog = new JFileChooser();
        return dialog;
    }

    public static int showOpenDialog(Component parent) {
        if (dialog == null) {
            getJFileChooser();
        }
        filename = null;
        int result = dialog.showOpenDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION) {
            filename = dialog.getSelectedFile().getPath();
        }
        return result;
    }

    public static int showOpenDialog(WelvaVikFileFilter filter, Component parent) {
        if (dialog == null) {
            getJFileChooser();
        }
        dialog.setFileFilter(filter);
        return showOpenDialog(parent);
    }

    public static String getFilename() {
        return filename;
    }
}
