/*
 * Checks each DataTransformation step on small matrices whose results can be traced by hand. The
 * smoothing, scaling and centring steps must change the given matrix, while zeroOutRanges must
 * leave it untouched.
 */
package sensors.singlemolecule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import matrix.AbstractMatrix;
import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;

import org.junit.jupiter.api.Test;

public class DataTransformationTest {

    /**
     * Builds a dense matrix whose attributes are the wavenumbers "100.0", "110.0", ..., one per
     * value of the first row, with row i given id i, class i + 1 and label "s" + i;
     * NearestNeighborTest reuses it.
     */
    static AbstractMatrix matrix(float[]... rows) {
        AbstractMatrix m = new DenseMatrix();
        ArrayList<String> attributes = new ArrayList<>();
        for (int j = 0; j < rows[0].length; j++) {
            attributes.add(Float.toString(100 + 10 * j));
        }
        m.setAttributes(attributes);
        for (int i = 0; i < rows.length; i++) {
            m.addRow(new DenseVector(rows[i], i, i + 1), "s" + i);
        }
        return m;
    }

    @Test
    public void movingAveragesAverageTheNeighboursInPlace() {
        AbstractMatrix m = matrix(new float[]{3, 0, 6, 0, 9}, new float[]{1, 1, 1, 1, 1});
        DataTransformation.movingAverageSmoothing(m, 1);
        // With halfwindow 1 the ends average two values and the inside three: (3 + 0) / 2 = 1.5,
        // (3 + 0 + 6) / 3 = 3, (0 + 6 + 0) / 3 = 2, (6 + 0 + 9) / 3 = 5, (0 + 9) / 2 = 4.5.
        assertArrayEquals(new float[]{1.5f, 3, 2, 5, 4.5f}, m.getRow(0).toArray(), 1e-5f);
        assertArrayEquals(new float[]{1, 1, 1, 1, 1}, m.getRow(1).toArray(), 1e-5f);
        // the rows keep their ids and classes
        assertEquals(1, m.getRow(1).getId());
        assertEquals(2, m.getRow(1).getKlass());
    }

    @Test
    public void savitzkyGolayKeepsAParabolaAndDampsNoiseUpToTheEnds() {
        float[] parabola = new float[20];
        float[] noisy = new float[20];
        for (int j = 0; j < 20; j++) {
            parabola[j] = 0.5f * j * j - 3 * j + 2;
            noisy[j] = parabola[j] + ((j % 2 == 0) ? 4 : -4);
        }
        AbstractMatrix m = matrix(parabola.clone(), noisy.clone(), new float[]{1, 5, 2, 8});
        DataTransformation.savitzkyGolaySmoothing(m, 2);
        // a 2nd degree polynomial is its own least-squares fit, also over the first and last 15
        assertArrayEquals(parabola, m.getRow(0).toArray(), 1e-2f);
        float[] smoothed = m.getRow(1).toArray();
        for (int j = 0; j < 20; j++) {
            // The noise alternates by plus and minus 4, and each smoothed value must come within 2
            // of the parabola.
            assertEquals(parabola[j], smoothed[j], 2.0f);
        }
        // fewer than 15 points: kept
        assertArrayEquals(new float[]{1, 5, 2, 8}, m.getRow(2).toArray());
        // 15 points: a spike moves the 7 values on each side of it by the published weights
        float[] spike = new float[31];
        spike[15] = 1105;
        AbstractMatrix s = matrix(spike);
        DataTransformation.savitzkyGolaySmoothing(s, 2);
        // Index 15 lies at least 7 from both ends of the 31 points, so each value at 8..22 uses
        // the centred weights and equals 1105 times the weight at offset 15 - j; the expected
        // numbers sum to 1105, so the weights sum to 1 and a constant passes unchanged.
        assertArrayEquals(new float[]{-78, -13, 42, 87, 122, 147, 162, 167, 162, 147, 122, 87, 42, -13, -78},
                Arrays.copyOfRange(s.getRow(0).toArray(), 8, 23), 1e-3f);
    }

    @Test
    public void normalizeScalesEachRowAndRemoveMeanCentresIt() {
        AbstractMatrix m = matrix(new float[]{2, 10, 6, 4}, new float[]{5, 5, 5, 5});
        DataTransformation.normalize(m);
        // The first row has minimum 2 and maximum 10, so (6 - 2) / 8 = 0.5 and (4 - 2) / 8 = 0.25;
        // the flat row gives 0s.
        assertArrayEquals(new float[]{0, 1, 0.5f, 0.25f}, m.getRow(0).toArray(), 1e-6f);
        assertArrayEquals(new float[]{0, 0, 0, 0}, m.getRow(1).toArray(), 1e-6f);

        AbstractMatrix c = matrix(new float[]{1, 2, 3, 6}, new float[]{-1, 1, -1, 1});
        DataTransformation.removeMean(c);
        // The mean of 1, 2, 3, 6 is 3; the second row's mean is already 0, so it stays as it was.
        assertArrayEquals(new float[]{-2, -1, 0, 3}, c.getRow(0).toArray(), 1e-6f);
        assertArrayEquals(new float[]{-1, 1, -1, 1}, c.getRow(1).toArray(), 1e-6f);
    }

    @Test
    public void zeroOutRangesKeepsOnlyTheWavenumbersInsideARange() {
        // wavenumbers 100, 110, ..., 160
        AbstractMatrix m = matrix(new float[]{1, 2, 3, 4, 5, 6, 7}, new float[]{7, 6, 5, 4, 3, 2, 1});
        ArrayList<DataTransformation.Range> ranges = new ArrayList<>();
        ranges.add(new DataTransformation.Range(110, 120));
        ranges.add(new DataTransformation.Range(145, 200));
        AbstractMatrix cut = DataTransformation.zeroOutRanges(m, ranges);
        // The ranges are closed, so 110 and 120 are kept, as are 150 and 160; 100, 130 and 140
        // fall outside both.
        assertArrayEquals(new float[]{0, 2, 3, 0, 0, 6, 7}, cut.getRow(0).toArray());
        assertArrayEquals(new float[]{0, 6, 5, 0, 0, 2, 1}, cut.getRow(1).toArray());
        assertEquals(m.getLabels(), cut.getLabels());
        assertEquals(m.getAttributes(), cut.getAttributes());
        assertEquals(1, cut.getRow(1).getId());
        assertEquals(2, cut.getRow(1).getKlass());
        // a new matrix: the spectra themselves are untouched
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6, 7}, m.getRow(0).toArray());

        AbstractMatrix all = DataTransformation.zeroOutRanges(m, new ArrayList<>());
        assertArrayEquals(m.getRow(1).toArray(), all.getRow(1).toArray());
    }
}
