/*
 * Stand-in for the framework's matrix library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package matrix.dense;

import matrix.AbstractMatrix;

public class DenseMatrix extends AbstractMatrix {
}
