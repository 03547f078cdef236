/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.view.selection;

import java.util.ArrayList;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.view.JPanelModelViewer;

/**
 * What a viewer does with the instances the user picked.
 */
public abstract class AbstractSelection {

    protected JPanelModelViewer viewer;

    public AbstractSelection(JPanelModelViewer viewer) {
        this.viewer = viewer;
    }

    public abstract void selected(ArrayList<? extends AbstractInstance> selinst);
}
