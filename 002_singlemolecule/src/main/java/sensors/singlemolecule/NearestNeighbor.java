package sensors.singlemolecule;

import java.util.ArrayList;

import distance.dissimilarity.AbstractDissimilarity;

import matrix.AbstractMatrix;

/**
 * Nearest neighbours between the spectra and the references.
 */
public class NearestNeighbor {

    /**
     * For each reference row, the index of its nearest spectrum.
     */
    public static ArrayList<Integer> nn(AbstractMatrix spectra, AbstractDissimilarity diss, AbstractMatrix references) {
        ArrayList<Integer> index = new ArrayList<>();
        for (int r = 0; r < references.getRowCount(); r++) {
            int nearest = 0;
            float min = Float.POSITIVE_INFINITY;
            for (int s = 0; s < spectra.getRowCount(); s++) {
                float distance = diss.calculate(spectra.getRow(s), references.getRow(r));
                if (distance < min) {
                    min = distance;
                    nearest = s;
                }
            }
            index.add(nearest);
        }
        return index;
    }

    /**
     * For each spectrum, the distance to its nearest reference, scaled into 0..1 by the smallest
     * and largest of these distances (all 0 when they are equal).
     */
    public static ArrayList<Float> nndistances(AbstractMatrix spectra, AbstractDissimilarity diss, AbstractMatrix references) {
        float[] distances = new float[spectra.getRowCount()];
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        for (int s = 0; s < distances.length; s++) {
            distances[s] = Float.POSITIVE_INFINITY;
            for (int r = 0; r < references.getRowCount(); r++) {
                distances[s] = Math.min(distances[s], diss.calculate(spectra.getRow(s), references.getRow(r)));
            }
            min = Math.min(min, distances[s]);
            max = Math.max(max, distances[s]);
        }

        ArrayList<Float> scaled = new ArrayList<>();
        for (float distance : distances) {
            scaled.add((max > min) ? (distance - min) / (max - min) : 0);
        }
        return scaled;
    }
}
