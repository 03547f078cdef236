package welvavik.core.gapminderNew;

import java.util.List;

/**
 * The values of one area for one indicator, one a year from the first observed year on; a
 * missing value is "NV".
 */
public class Observation {

    private String areaId;
    private int firstTime;
    private List<String> values;

    public Observation(String areaId, int firstTime, List<String> values) {
        this.areaId = areaId;
        this.firstTime = firstTime;
        this.values = values;
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * Returns "NV" for a year before the first observation or after the last value.
     */
    public String getValue4Year(int year) {
        int index = year - this.firstTime;
        if (index < 0 || index >= this.values.size()) {
            return "NV";
        }
        return this.values.get(index);
    }
}
