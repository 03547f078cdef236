/*
 * Stand-in for the framework's distance library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package distance.dissimilarity;

import matrix.AbstractVector;

/**
 * A dissimilarity between two vectors.
 */
public abstract class AbstractDissimilarity {

    public abstract float calculate(AbstractVector v1, AbstractVector v2);
}
