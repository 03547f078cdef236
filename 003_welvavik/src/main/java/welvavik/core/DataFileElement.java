package welvavik.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a ".data" file: its name and its values as read.
 */
public class DataFileElement {

    private String name;
    private List<String> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
