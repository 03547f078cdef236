/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.view;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JPanel;
import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractModel;

/**
 * A panel that shows a model, observes it, and hands its selections to its coordinators.
 */
public class JPanelModelViewer extends JPanel implements Observer {

    protected AbstractModel model;
    protected ArrayList<AbstractCoordinator> coordinators = new ArrayList<>();

    public void setModel(AbstractModel model) {
        if (this.model != null) {
            this.model.deleteObserver(this);
        }
        this.model = model;
        if (model != null) {
            model.addObserver(this);
        }
    }

    public AbstractModel getModel() {
        return model;
    }

    /**
     * The coordinator links the viewer's current model with the models of its other viewers.
     */
    public void addCoordinator(AbstractCoordinator coordinator) {
        coordinators.add(coordinator);
        if (model != null) {
            coordinator.addModel(model);
        }
    }

    public ArrayList<AbstractCoordinator> getCoordinators() {
        return coordinators;
    }

    @Override
    public void update(Observable o, Object arg) {
        repaint();
    }
}
