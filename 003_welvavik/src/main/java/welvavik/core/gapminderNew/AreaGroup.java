package welvavik.core.gapminderNew;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of an area categorization. The group is an area of the database too, so its id gives
 * its name through OverviewReader.getAreaName.
 */
public class AreaGroup {

    private String groupId;
    private List<String> areas = new ArrayList<>(); //Ids das areas do grupo

    public AreaGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getAreas() {
        return areas;
    }
}
