/*
 * Stand-in for the framework's data mining library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package datamining.normalization;

import java.io.IOException;
import matrix.AbstractMatrix;

/**
 * A normalization that gives a new matrix and leaves its input as it was.
 */
public abstract class AbstractNormalization {

    public abstract AbstractMatrix execute(AbstractMatrix matrix) throws IOException;
}
