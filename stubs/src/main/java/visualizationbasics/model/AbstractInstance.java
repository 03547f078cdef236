/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.model;

/**
 * An element a model shows: its id (the row id of the data it comes from), whether it is
 * selected, and the model that holds it.
 */
public abstract class AbstractInstance {

    protected int id;
    protected boolean selected;
    protected AbstractModel model;

    public AbstractInstance(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
