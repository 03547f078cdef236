/*
 * Stand-in for the framework's data mining library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package datamining.normalization;

import java.io.IOException;
import java.util.ArrayList;
import matrix.AbstractMatrix;
import matrix.AbstractVector;
import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;

/**
 * Each column to (v - mean) / std, the population standard deviation; a column whose std is
 * 0 becomes 0. Labels, ids, classes and attributes are kept.
 */
public class Standardization extends AbstractNormalization {

    @Override
    public AbstractMatrix execute(AbstractMatrix matrix) throws IOException {
        float[][] values = matrix.toMatrix();
        int nrows = values.length;
        int ncols = matrix.getDimensions();

        for (int col = 0; col < ncols; col++) {
            double mean = 0.0;
            for (float[] row : values) {
                mean += row[col];
            }
            mean /= nrows;
            double var = 0.0;
            for (float[] row : values) {
                var += (row[col] - mean) * (row[col] - mean);
            }
            double std = Math.sqrt(var / nrows);
            for (float[] row : values) {
                row[col] = (std > 0.0) ? (float) ((row[col] - mean) / std) : 0.0f;
            }
        }

        DenseMatrix result = new DenseMatrix();
        for (int i = 0; i < nrows; i++) {
            AbstractVector row = matrix.getRow(i);
            result.addRow(new DenseVector(values[i], row.getId(), row.getKlass()), matrix.getLabel(i));
        }
        result.setAttributes(new ArrayList<>(matrix.getAttributes()));
        return result;
    }
}
