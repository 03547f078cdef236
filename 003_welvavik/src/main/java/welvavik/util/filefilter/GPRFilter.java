/*
 * Describes files with the gpr extension, given without a dot because Util.verifyExtension
 * compares it to the text after the last dot.
 */
package welvavik.util.filefilter;

public class GPRFilter extends WelvaVikFileFilter {

    public GPRFilter() {
        super();
    }

    @Override
    public String getDescription() {
        return "Geographic Points File (*.gpr)";
    }

    @Override
    public String getProperty() {
        return "GEOPOINTS.DIR";
    }

    @Override
    public String getFileExtension() {
        return "gpr";
    }
}
