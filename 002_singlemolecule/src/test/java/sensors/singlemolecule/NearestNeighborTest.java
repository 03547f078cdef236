/*
 * Checks both nearest-neighbour searches on tiny spectra: nn lists a spectrum index per reference,
 * and nndistances scales each spectrum's closest reference distance. The Euclidean and dynamic
 * time warping dissimilarities are compared on a shifted peak.
 */
package sensors.singlemolecule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import distance.dissimilarity.DynamicTimeWarping;
import distance.dissimilarity.Euclidean;

import matrix.AbstractMatrix;

import org.junit.jupiter.api.Test;

public class NearestNeighborTest {

    @Test
    public void nnGivesTheNearestSpectrumOfEachReference() {
        AbstractMatrix spectra = DataTransformationTest.matrix(
                new float[]{0, 0, 0}, new float[]{5, 5, 5}, new float[]{1, 1, 1}, new float[]{9, 9, 9});
        AbstractMatrix references = DataTransformationTest.matrix(
                new float[]{8, 9, 9}, new float[]{0.8f, 1, 1}, new float[]{4, 5, 6});
        // [8, 9, 9] differs from [9, 9, 9] by 1 in one value, [0.8, 1, 1] from [1, 1, 1] by 0.2,
        // and [4, 5, 6] from [5, 5, 5] by 1 in two values, so references 0, 1, 2 pick spectra 3,
        // 2, 1.
        assertEquals(Arrays.asList(3, 2, 1), NearestNeighbor.nn(spectra, new Euclidean(), references));

        // under DTW a shifted peak is near, while it is far under the Euclidean distance
        AbstractMatrix peaks = DataTransformationTest.matrix(
                new float[]{0, 0, 0, 0, 4, 0}, new float[]{0, 0, 2, 0, 0, 0});
        AbstractMatrix reference = DataTransformationTest.matrix(new float[]{0, 4, 0, 0, 0, 0});
        // Spectrum 0 differs from the reference by 4 at two places, spectrum 1 by 4 and 2, so
        // value by value spectrum 1 is nearer.
        assertEquals(Arrays.asList(1), NearestNeighbor.nn(peaks, new Euclidean(), reference));
        assertEquals(Arrays.asList(0), NearestNeighbor.nn(peaks, new DynamicTimeWarping(3), reference));
    }

    @Test
    public void nndistancesScaleEachSpectrumsNearestReferenceDistanceInto0To1() {
        AbstractMatrix spectra = DataTransformationTest.matrix(
                new float[]{0, 0}, new float[]{3, 0}, new float[]{10, 0}, new float[]{12, 0});
        AbstractMatrix references = DataTransformationTest.matrix(new float[]{1, 0}, new float[]{11, 0});
        // nearest distances 1, 2, 1, 1
        ArrayList<Float> distances = NearestNeighbor.nndistances(spectra, new Euclidean(), references);
        assertEquals(Arrays.asList(0f, 1f, 0f, 0f), distances);

        spectra = DataTransformationTest.matrix(new float[]{0, 0}, new float[]{5, 0}, new float[]{2, 0});
        references = DataTransformationTest.matrix(new float[]{0, 0});
        // Distances 0, 5 and 2 from the single reference are scaled by the range 5 into 0, 1 and
        // 0.4.
        assertEquals(Arrays.asList(0f, 1f, 0.4f), NearestNeighbor.nndistances(spectra, new Euclidean(), references));

        // all equally far: no division by zero
        assertEquals(Arrays.asList(0f, 0f), NearestNeighbor.nndistances(
                DataTransformationTest.matrix(new float[]{1, 0}, new float[]{-1, 0}), new Euclidean(), references));
    }
}
