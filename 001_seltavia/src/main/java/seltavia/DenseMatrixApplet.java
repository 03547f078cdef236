package seltavia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import matrix.dense.DenseMatrix;

/**
 * Dense matrix whose load reads a .data file from the classpath, e.g. "/data/pahpvs.data", so
 * the example data sets are found inside the application's jar.
 */
public class DenseMatrixApplet extends DenseMatrix {

    @Override
    public void load(String filename) throws IOException {
        InputStream stream = getClass().getResourceAsStream(filename);
        if (stream == null) {
            throw new IOException("Example data not found: " + filename);
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(stream))) {
            read(in);
        }
    }
}
