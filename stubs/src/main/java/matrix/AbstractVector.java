/*
 * Stand-in for the framework's matrix library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package matrix;

/**
 * A row of a matrix: its values, the id it had in its matrix and its class.
 */
public abstract class AbstractVector {

    protected int id;
    protected float klass;

    public int getId() {
        return id;
    }

    public float getKlass() {
        return klass;
    }

    public abstract float getValue(int index);

    public abstract int size();

    public abstract float[] toArray();
}
