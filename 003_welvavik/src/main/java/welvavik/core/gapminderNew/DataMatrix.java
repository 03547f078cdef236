package welvavik.core.gapminderNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The values of one year: one line an area, one column an indicator, both in the order they were
 * first inserted. A missing value is "NV".
 */
public class DataMatrix {

    private int year;
    private List<String> indicators = new ArrayList<>();
    private List<String> areas = new ArrayList<>();
    private Map<String, Map<String, String>> values = new HashMap<>(); //Area -> indicador -> valor
    private Set<String> filled = new HashSet<>(); //Celulas "area;indicador" preenchidas por autoFillMatrix

    public DataMatrix(int year) {
        this.year = year;
    }

    public void insert(String indicator, String area, String value) {
        if (!this.indicators.contains(indicator)) {
            this.indicators.add(indicator);
        }
        if (!this.areas.contains(area)) {
            this.areas.add(area);
            this.values.put(area, new HashMap<>());
        }
        this.values.get(area).put(indicator, value);
    }

    private boolean isMissing(String value) {
        return value == null || value.compareTo("NV") == 0;
    }

    /**
     * Fills each missing value with the mean of its indicator over the areas that have it. An
     * indicator no area has this year stays "NV".
     */
    public void autoFillMatrix() {
        for (String indicator : this.indicators) {
            float sum = 0;
            int count = 0;
            for (String area : this.areas) {
                String value = this.values.get(area).get(indicator);
                if (!isMissing(value)) {
                    sum += Float.parseFloat(value);
                    count++;
                }
            }
            if (count > 0) {
                for (String area : this.areas) {
                    if (isMissing(this.values.get(area).get(indicator))) {
                        this.values.get(area).put(indicator, Float.toString(sum / count));
                        this.filled.add(area + ";" + indicator);
                    }
                }
            }
        }
    }

    /**
     * Returns the share of the area's indicators whose value was really observed, so values
     * filled by autoFillMatrix do not count; 0 for an area not in the matrix.
     */
    public float validateArea(String area) {
        if (!this.areas.contains(area) || this.indicators.isEmpty()) {
            return 0;
        }
        int observed = 0;
        for (String indicator : this.indicators) {
            if (!isMissing(this.values.get(area).get(indicator)) && !this.filled.contains(area + ";" + indicator)) {
                observed++;
            }
        }
        return (float) observed / this.indicators.size();
    }

    public void removeArea(String area) {
        this.areas.remove(area);
        this.values.remove(area);
    }

    public List<String> getAreas() {
        return areas;
    }

    /**
     * The area's values in indicator order, separated by ';'.
     */
    public String getLine(String area) {
        List<String> line = new ArrayList<>();
        for (String indicator : this.indicators) {
            String value = this.values.get(area).get(indicator);
            line.add(isMissing(value) ? "NV" : value);
        }
        return String.join(";", line);
    }

    public int getQtdLines() {
        return this.areas.size();
    }

    public List<String> getIndicators() {
        return indicators;
    }

    public String getDimNames() {
        return String.join(";", this.indicators);
    }

    public int getYear() {
        return year;
    }
}
