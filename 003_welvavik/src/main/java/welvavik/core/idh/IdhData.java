package welvavik.core.idh;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a yearly IDH ".csv" file: the area, its IDH and the values of the indicators.
 */
public class IdhData {

    private String area;
    private String idh;
    private List<String> values = new ArrayList<>();

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIdh() {
        return idh;
    }

    public void setIdh(String idh) {
        this.idh = idh;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * The area and then its values, separated by ';', e.g. "Brazil;72.4;88.6;87.5;8402".
     */
    public String getLine() {
        StringBuilder line = new StringBuilder(area);
        for (String value : values) {
            line.append(';').append(value);
        }
        return line.toString();
    }
}
