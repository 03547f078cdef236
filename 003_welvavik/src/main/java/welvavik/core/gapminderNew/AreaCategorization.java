package welvavik.core.gapminderNew;

import java.util.ArrayList;
import java.util.List;

/**
 * An area categorization of the database, with its groups in the order overview.xml lists them.
 */
public class AreaCategorization {

    private String name;
    private List<AreaGroup> groups = new ArrayList<>();

    public AreaCategorization(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<AreaGroup> getGroups() {
        return groups;
    }

    /**
     * Returns the position of the group that holds the area id as a float string, so the third
     * group gives "2.0"; an area found in no group gives "0.0".
     */
    public String getClassValue(String areaId) {
        float classValue = 0;
        for (AreaGroup ag : groups) {
            if (ag.getAreas().contains(areaId)) {
                classValue = groups.indexOf(ag);
            }
        }
        return Float.toString(classValue);
    }
}
