/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.view.selection.coordination;

import java.util.ArrayList;
import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;
import visualizationbasics.view.JPanelModelViewer;
import visualizationbasics.view.selection.AbstractSelection;

/**
 * Selects the picked instances in the viewer's model and passes them to the viewer's
 * coordinators, so the instances with the same ids are selected in the linked models.
 */
public class IdentityCoordinationSelection extends AbstractSelection {

    public IdentityCoordinationSelection(JPanelModelViewer viewer) {
        super(viewer);
    }

    @Override
    public void selected(ArrayList<? extends AbstractInstance> selinst) {
        AbstractModel model = viewer.getModel();
        if (model != null) {
            model.setSelectedInstances(selinst);
            model.notifyObservers();
            for (AbstractCoordinator coordinator : viewer.getCoordinators()) {
                coordinator.coordinate(model, selinst);
            }
        }
    }
}
