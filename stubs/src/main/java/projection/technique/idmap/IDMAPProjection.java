/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.technique.idmap;

import distance.dissimilarity.AbstractDissimilarity;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.IntStream;
import matrix.AbstractMatrix;
import matrix.AbstractVector;
import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;

/**
 * Interactive Document Map: the rows are placed in 2-D by FastMap, then moved by Force Scheme
 * iterations so that their 2-D distances approach their dissimilarities, these first divided
 * by the largest one. For each instance i every other instance j moves along the direction
 * from i to j by (delta(i, j) - d(i, j)) / fractionDelta. The result, scaled into 0..1 with
 * its aspect kept, has the columns "x" and "y"; its rows keep the input rows' order, ids,
 * labels and classes.
 */
public class IDMAPProjection {

    public enum InitializationType {

        FASTMAP
    }

    /** Up to this many rows all dissimilarities are computed once and kept. */
    private static final int CACHE_LIMIT = 2000;
    private static final float EPSILON = 1.0e-6f;

    private float fractionDelta = 8.0f;
    private InitializationType initialization = InitializationType.FASTMAP;
    private int numberIterations = 50;

    private AbstractMatrix matrix;
    private AbstractDissimilarity diss;
    private float[][] cache;
    private float maxdelta;

    public void setFractionDelta(float fractionDelta) {
        this.fractionDelta = fractionDelta;
    }

    public void setInitialization(InitializationType initialization) {
        this.initialization = initialization;
    }

    public void setNumberIterations(int numberIterations) {
        this.numberIterations = numberIterations;
    }

    public AbstractMatrix project(AbstractMatrix matrix, AbstractDissimilarity diss) throws IOException {
        this.matrix = matrix;
        this.diss = diss;
        int n = matrix.getRowCount();

        cache = null;
        maxdelta = 1.0f;
        if (n <= CACHE_LIMIT) {
            float[][] all = new float[n][n];
            // each pair once, the rows in parallel
            IntStream.range(0, n).parallel().forEach(i -> {
                AbstractVector vi = matrix.getRow(i);
                for (int j = i + 1; j < n; j++) {
                    all[i][j] = diss.calculate(vi, matrix.getRow(j));
                    all[j][i] = all[i][j];
                }
            });
            cache = all;
        }
        float max = 0.0f;
        for (int i = 0; i < n; i++) {
            for (float d : deltaRow(i)) {
                max = Math.max(max, d);
            }
        }
        if (max > 0.0f) {
            maxdelta = max;
        }

        float[][] proj = fastmap(n);
        forceScheme(proj, n);
        normalize(proj, n);

        DenseMatrix result = new DenseMatrix();
        for (int i = 0; i < n; i++) {
            AbstractVector row = matrix.getRow(i);
            result.addRow(new DenseVector(proj[i], row.getId(), row.getKlass()), matrix.getLabel(i));
        }
        result.setAttributes(new ArrayList<>(Arrays.asList("x", "y")));

        this.matrix = null;
        this.diss = null;
        cache = null;
        return result;
    }

    /**
     * The dissimilarities of row i to all rows, divided by the largest one.
     */
    private float[] deltaRow(int i) {
        float[] row = (cache != null) ? cache[i].clone() : computeRowParallel(i);
        for (int j = 0; j < row.length; j++) {
            row[j] /= maxdelta;
        }
        return row;
    }

    private float[] computeRowParallel(int i) {
        int n = matrix.getRowCount();
        AbstractVector vi = matrix.getRow(i);
        float[] row = new float[n];
        IntStream.range(0, n).parallel().forEach(j -> row[j] = (j == i) ? 0.0f : diss.calculate(vi, matrix.getRow(j)));
        return row;
    }

    /**
     * FastMap to 2-D: for each axis two far apart pivots a and b are taken (the row farthest
     * from row 0, then the row farthest from that one) and each row is placed by the cosine
     * law, x = (d(a, i)^2 + d(a, b)^2 - d(b, i)^2) / (2 d(a, b)); the second axis works on the
     * distances left over after the first, d'(i, j)^2 = d(i, j)^2 - (x_i - x_j)^2.
     */
    private float[][] fastmap(int n) {
        float[][] proj = new float[n][2];
        if (n == 0) {
            return proj;
        }
        for (int axis = 0; axis < 2; axis++) {
            float[] from0 = residualRow(0, proj, axis);
            int a = farthest(from0);
            float[] froma = residualRow(a, proj, axis);
            int b = farthest(froma);
            float[] fromb = residualRow(b, proj, axis);
            float dab = froma[b];
            for (int i = 0; i < n; i++) {
                if (dab > EPSILON) {
                    proj[i][axis] = (froma[i] * froma[i] + dab * dab - fromb[i] * fromb[i]) / (2.0f * dab);
                }
            }
        }
        return proj;
    }

    private float[] residualRow(int i, float[][] proj, int axis) {
        float[] row = deltaRow(i);
        for (int j = 0; j < row.length; j++) {
            float d2 = row[j] * row[j];
            for (int k = 0; k < axis; k++) {
                float diff = proj[i][k] - proj[j][k];
                d2 -= diff * diff;
            }
            row[j] = (float) Math.sqrt(Math.max(0.0f, d2));
        }
        return row;
    }

    private static int farthest(float[] row) {
        int index = 0;
        for (int j = 1; j < row.length; j++) {
            if (row[j] > row[index]) {
                index = j;
            }
        }
        return index;
    }

    private void forceScheme(float[][] proj, int n) {
        for (int it = 0; it < numberIterations; it++) {
            for (int i = 0; i < n; i++) {
                float[] delta = deltaRow(i);
                float xi = proj[i][0];
                float yi = proj[i][1];
                for (int j = 0; j < n; j++) {
                    if (j == i) {
                        continue;
                    }
                    float vx = proj[j][0] - xi;
                    float vy = proj[j][1] - yi;
                    float d = (float) Math.sqrt(vx * vx + vy * vy);
                    if (d < EPSILON) {
                        d = EPSILON;
                    }
                    float move = (delta[j] - d) / fractionDelta;
                    proj[j][0] += move * vx / d;
                    proj[j][1] += move * vy / d;
                }
            }
        }
    }

    /**
     * Scales the points into 0..1, both axes by the same factor.
     */
    private static void normalize(float[][] proj, int n) {
        if (n == 0) {
            return;
        }
        float minx = Float.POSITIVE_INFINITY, maxx = Float.NEGATIVE_INFINITY;
        float miny = Float.POSITIVE_INFINITY, maxy = Float.NEGATIVE_INFINITY;
        for (float[] p : proj) {
            minx = Math.min(minx, p[0]);
            maxx = Math.max(maxx, p[0]);
            miny = Math.min(miny, p[1]);
            maxy = Math.max(maxy, p[1]);
        }
        float range = Math.max(maxx - minx, maxy - miny);
        for (float[] p : proj) {
            p[0] = (range > 0.0f) ? (p[0] - minx) / range : 0.0f;
            p[1] = (range > 0.0f) ? (p[1] - miny) / range : 0.0f;
        }
    }
}
