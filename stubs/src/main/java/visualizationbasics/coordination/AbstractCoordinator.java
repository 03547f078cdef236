/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.coordination;

import java.util.ArrayList;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * Links models so that a selection made in one of them is carried to the others.
 */
public abstract class AbstractCoordinator {

    protected ArrayList<AbstractModel> models = new ArrayList<>();

    public void addModel(AbstractModel model) {
        if (!models.contains(model)) {
            models.add(model);
        }
    }

    /**
     * Carries the instances selected in source to the other models.
     */
    public abstract void coordinate(AbstractModel source, ArrayList<? extends AbstractInstance> selinst);
}
