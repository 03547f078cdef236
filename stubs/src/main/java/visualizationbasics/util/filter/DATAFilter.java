/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.util.filter;

public class DATAFilter extends AbstractFilter {

    @Override
    public String getFileExtension() {
        return "data";
    }

    @Override
    public String getDescription() {
        return "Data files (*.data)";
    }
}
