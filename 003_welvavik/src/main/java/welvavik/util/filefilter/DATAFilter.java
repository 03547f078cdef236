package welvavik.util.filefilter;

/**
 * Matches .data files; Util.verifyExtension compares this extension without the dot and ignoring
 * case.
 */
public class DATAFilter extends WelvaVikFileFilter {

    public DATAFilter() {
        super();
    }

    @Override
    public String getDescription() {
        return "Data File (*.data)";
    }

    @Override
    public String getProperty() {
        return "DATA.DIR";
    }

    @Override
    public String getFileExtension() {
        return "data";
    }
}
