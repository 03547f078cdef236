/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.coordination;

import java.util.ArrayList;
import java.util.HashSet;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * Selects, in every other model, the instances that have the ids of the selected ones.
 */
public class IdentityCoordinator extends AbstractCoordinator {

    @Override
    public void coordinate(AbstractModel source, ArrayList<? extends AbstractInstance> selinst) {
        HashSet<Integer> ids = new HashSet<>();
        for (AbstractInstance instance : selinst) {
            ids.add(instance.getId());
        }
        for (AbstractModel model : models) {
            if (model != source) {
                ArrayList<AbstractInstance> same = new ArrayList<>();
                for (AbstractInstance instance : model.getInstances()) {
                    if (ids.contains(instance.getId())) {
                        same.add(instance);
                    }
                }
                model.setSelectedInstances(same);
                model.notifyObservers();
            }
        }
    }
}
