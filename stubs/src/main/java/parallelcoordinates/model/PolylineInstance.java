/*
 * Stand-in for the framework's parallel coordinates library, which no registry serves: a small
 * working replacement with only the members this project calls.
 */
package parallelcoordinates.model;

import matrix.AbstractVector;
import visualizationbasics.model.AbstractInstance;

/**
 * A data row drawn as a polyline: the row's values, its class, and its label.
 */
public class PolylineInstance extends AbstractInstance {

    private final float[] values;
    private final float klass;
    private final String label;

    public PolylineInstance(AbstractVector vector, String label) {
        super(vector.getId());
        this.values = vector.toArray();
        this.klass = vector.getKlass();
        this.label = label;
    }

    public PolylineInstance(AbstractVector vector) {
        this(vector, "");
    }

    public float getValue(int index) {
        return values[index];
    }

    public int size() {
        return values.length;
    }

    public float getKlass() {
        return klass;
    }

    @Override
    public String toString() {
        return label;
    }
}
