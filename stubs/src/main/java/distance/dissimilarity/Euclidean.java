/*
 * Stand-in for the framework's distance library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package distance.dissimilarity;

import matrix.AbstractVector;

public class Euclidean extends AbstractDissimilarity {

    @Override
    public float calculate(AbstractVector v1, AbstractVector v2) {
        double sum = 0.0;
        for (int i = 0; i < v1.size(); i++) {
            double diff = v1.getValue(i) - v2.getValue(i);
            sum += diff * diff;
        }
        return (float) Math.sqrt(sum);
    }
}
