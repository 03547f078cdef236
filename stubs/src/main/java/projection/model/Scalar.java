/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.model;

/**
 * A named value the instances of a projection carry, with the smallest and largest value set.
 */
public class Scalar {

    private final String name;
    private float min = Float.POSITIVE_INFINITY;
    private float max = Float.NEGATIVE_INFINITY;

    public Scalar(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    void store(float value) {
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
