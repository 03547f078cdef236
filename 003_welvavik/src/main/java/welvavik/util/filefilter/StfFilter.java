/*
 * Supplies the description, property key and extension stf, all as fixed strings, for files of the
 * stf type.
 */
package welvavik.util.filefilter;

public class StfFilter extends WelvaVikFileFilter {


    public StfFilter() {
        super();
    }

    @Override
    public String getDescription() {
        return "Parvis Input File (*.stf)";
    }

    @Override
    public String getProperty() {
        return "PARVIS.DIR";
    }

    @Override
    public String getFileExtension() {
        return "stf";
    }
}
