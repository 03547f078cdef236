/*
 * Supplies the description, property key and dot-free extension lcp that LcpFileWriter checks
 * names against.
 */
package welvavik.util.filefilter;

public class LCPFilter extends WelvaVikFileFilter {

    public LCPFilter() {
        super();
    }

    @Override
    public String getDescription() {
        return "Control Points File (*.lcp)";
    }

    @Override
    public String getProperty() {
        return "LCP.DIR";
    }

    @Override
    public String getFileExtension() {
        return "lcp";
    }
}
