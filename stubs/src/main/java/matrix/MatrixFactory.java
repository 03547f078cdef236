/*
 * Stand-in for the framework's matrix library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package matrix;

import java.io.IOException;
import matrix.dense.DenseMatrix;

public class MatrixFactory {

    /**
     * Reads a dense .data file.
     */
    public static AbstractMatrix getInstance(String filename) throws IOException {
        AbstractMatrix matrix = new DenseMatrix();
        matrix.load(filename);
        return matrix;
    }
}
