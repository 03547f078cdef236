package sensors.singlemolecule;

import java.util.ArrayList;

import matrix.AbstractMatrix;
import matrix.AbstractVector;
import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;

/**
 * Pre-processing of spectra: smoothing, normalization and mean removal change the matrix in
 * place, row by row; zeroOutRanges gives a new matrix cut to the wavenumber ranges.
 */
public class DataTransformation {

    /**
     * Points on each side of the value that Savitzky-Golay smoothing replaces (15 points in all).
     */
    private static final int SGHALFWINDOW = 7;

    /**
     * A closed interval of wavenumbers.
     */
    public static class Range {

        public float min;
        public float max;

        public Range(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    /**
     * One pass of moving averages: each value becomes the mean of itself and of up to halfwindow
     * neighbours on each side (fewer at the ends of the spectrum).
     */
    public static void movingAverageSmoothing(AbstractMatrix matrix, int halfwindow) {
        for (int i = 0; i < matrix.getRowCount(); i++) {
            float[] values = matrix.getRow(i).toArray();
            float[] smoothed = new float[values.length];
            for (int j = 0; j < values.length; j++) {
                int begin = Math.max(0, j - halfwindow);
                int end = Math.min(values.length - 1, j + halfwindow);
                float sum = 0;
                for (int k = begin; k <= end; k++) {
                    sum += values[k];
                }
                smoothed[j] = sum / (end - begin + 1);
            }
            setValues(matrix, i, smoothed);
        }
    }

    /**
     * One pass of Savitzky-Golay smoothing: each value becomes the value of the least-squares
     * polynomial of the given degree over 15 points centred on it; the 7 values at each end take
     * the polynomial over the first or last 15 points. Spectra shorter than 15 points are kept.
     */
    public static void savitzkyGolaySmoothing(AbstractMatrix matrix, int degree) {
        float[][] coefficients = new float[2 * SGHALFWINDOW + 1][];
        for (int t = -SGHALFWINDOW; t <= SGHALFWINDOW; t++) {
            coefficients[t + SGHALFWINDOW] = savitzkyGolayCoefficients(degree, t);
        }
        for (int i = 0; i < matrix.getRowCount(); i++) {
            float[] values = matrix.getRow(i).toArray();
            float[] smoothed = values.clone();
            for (int j = 0; values.length > 2 * SGHALFWINDOW && j < values.length; j++) {
                int centre = Math.min(Math.max(j, SGHALFWINDOW), values.length - 1 - SGHALFWINDOW);
                float[] c = coefficients[j - centre + SGHALFWINDOW];
                float sum = 0;
                for (int k = -SGHALFWINDOW; k <= SGHALFWINDOW; k++) {
                    sum += c[k + SGHALFWINDOW] * values[centre + k];
                }
                smoothed[j] = sum;
            }
            setValues(matrix, i, smoothed);
        }
    }

    /**
     * Scales each spectrum into 0..1 by its own minimum and maximum; a flat spectrum becomes 0.
     */
    public static void normalize(AbstractMatrix matrix) {
        for (int i = 0; i < matrix.getRowCount(); i++) {
            float[] values = matrix.getRow(i).toArray();
            float min = Float.POSITIVE_INFINITY;
            float max = Float.NEGATIVE_INFINITY;
            for (float value : values) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
            for (int j = 0; j < values.length; j++) {
                values[j] = (max > min) ? (values[j] - min) / (max - min) : 0;
            }
            setValues(matrix, i, values);
        }
    }

    /**
     * Subtracts from each spectrum its own mean.
     */
    public static void removeMean(AbstractMatrix matrix) {
        for (int i = 0; i < matrix.getRowCount(); i++) {
            float[] values = matrix.getRow(i).toArray();
            float mean = 0;
            for (float value : values) {
                mean += value / values.length;
            }
            for (int j = 0; j < values.length; j++) {
                values[j] -= mean;
            }
            setValues(matrix, i, values);
        }
    }

    /**
     * A new matrix with the same rows, labels and attributes, where each value whose wavenumber
     * (attribute) lies outside every range is 0. An empty list keeps every value.
     */
    public static AbstractMatrix zeroOutRanges(AbstractMatrix matrix, ArrayList<Range> ranges) {
        ArrayList<String> attributes = matrix.getAttributes();
        boolean[] inside = new boolean[matrix.getDimensions()];
        for (int j = 0; j < inside.length; j++) {
            inside[j] = ranges.isEmpty();
            for (Range range : ranges) {
                float wavenumber = Float.parseFloat(attributes.get(j).trim());
                inside[j] |= (wavenumber >= range.min && wavenumber <= range.max);
            }
        }

        AbstractMatrix cut = new DenseMatrix();
        cut.setAttributes(new ArrayList<>(attributes));
        for (int i = 0; i < matrix.getRowCount(); i++) {
            AbstractVector row = matrix.getRow(i);
            float[] values = row.toArray();
            for (int j = 0; j < values.length; j++) {
                if (!inside[j]) {
                    values[j] = 0;
                }
            }
            cut.addRow(new DenseVector(values, row.getId(), row.getKlass()), matrix.getLabel(i));
        }
        return cut;
    }

    /**
     * Replaces the values of a row, keeping its id and class.
     */
    private static void setValues(AbstractMatrix matrix, int row, float[] values) {
        AbstractVector vector = matrix.getRow(row);
        matrix.setRow(row, new DenseVector(values, vector.getId(), vector.getKlass()));
    }

    /**
     * Weights c[-7..7] such that sum c[k] * y[j + k] is the value at j + t of the polynomial of
     * the given degree fitted by least squares to y[j - 7..j + 7]: c[k] = sum_p z[p] * k^p, where
     * z solves the normal equations (sum_k k^(p+q)) z = (t^p).
     */
    private static float[] savitzkyGolayCoefficients(int degree, int t) {
        int n = degree + 1;
        double[][] a = new double[n][n + 1];
        for (int p = 0; p < n; p++) {
            for (int q = 0; q < n; q++) {
                for (int k = -SGHALFWINDOW; k <= SGHALFWINDOW; k++) {
                    a[p][q] += Math.pow(k, p + q);
                }
            }
            a[p][n] = Math.pow(t, p);
        }
        // Gaussian elimination; the system is symmetric positive definite, so no pivoting.
        for (int p = 0; p < n; p++) {
            for (int r = p + 1; r < n; r++) {
                double f = a[r][p] / a[p][p];
                for (int q = p; q <= n; q++) {
                    a[r][q] -= f * a[p][q];
                }
            }
        }
        double[] z = new double[n];
        for (int p = n - 1; p >= 0; p--) {
            z[p] = a[p][n];
            for (int q = p + 1; q < n; q++) {
                z[p] -= a[p][q] * z[q];
            }
            z[p] /= a[p][p];
        }
        float[] coefficients = new float[2 * SGHALFWINDOW + 1];
        for (int k = -SGHALFWINDOW; k <= SGHALFWINDOW; k++) {
            double c = 0;
            for (int p = 0; p < n; p++) {
                c += z[p] * Math.pow(k, p);
            }
            coefficients[k + SGHALFWINDOW] = (float) c;
        }
        return coefficients;
    }
}
