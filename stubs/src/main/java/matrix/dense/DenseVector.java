/*
 * Stand-in for the framework's matrix library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package matrix.dense;

import matrix.AbstractVector;

public class DenseVector extends AbstractVector {

    private final float[] values;

    public DenseVector(float[] values) {
        this(values, 0, 0.0f);
    }

    public DenseVector(float[] values, int id, float klass) {
        this.values = values;
        this.id = id;
        this.klass = klass;
    }

    @Override
    public float getValue(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public float[] toArray() {
        return values.clone();
    }
}
