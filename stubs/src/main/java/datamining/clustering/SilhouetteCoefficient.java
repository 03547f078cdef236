/*
 * Stand-in for the framework's data mining library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package datamining.clustering;

import distance.dissimilarity.AbstractDissimilarity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import matrix.AbstractMatrix;

/**
 * The silhouette of each row, its groups being the rows' classes: (b - a) / max(a, b), where a
 * is the mean dissimilarity to the other rows of its class and b the smallest mean
 * dissimilarity to the rows of another class. A row alone in its class gets 0.
 */
public class SilhouetteCoefficient {

    public float[] execute(AbstractMatrix matrix, AbstractDissimilarity diss) {
        int n = matrix.getRowCount();
        LinkedHashMap<Float, ArrayList<Integer>> groups = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            groups.computeIfAbsent(matrix.getRow(i).getKlass(), k -> new ArrayList<>()).add(i);
        }

        float[] silhouette = new float[n];
        for (int i = 0; i < n; i++) {
            float klass = matrix.getRow(i).getKlass();
            if (groups.get(klass).size() < 2) {
                silhouette[i] = 0.0f;
                continue;
            }
            float a = 0.0f;
            float b = Float.POSITIVE_INFINITY;
            for (Float other : groups.keySet()) {
                ArrayList<Integer> members = groups.get(other);
                float sum = 0.0f;
                for (int j : members) {
                    if (j != i) {
                        sum += diss.calculate(matrix.getRow(i), matrix.getRow(j));
                    }
                }
                if (other == klass) {
                    a = sum / (members.size() - 1);
                } else {
                    b = Math.min(b, sum / members.size());
                }
            }
            float max = Math.max(a, b);
            if (b == Float.POSITIVE_INFINITY || max == 0.0f) {
                // a single class has no b; rows all at the same point have no spread
                silhouette[i] = 0.0f;
            } else {
                silhouette[i] = (b - a) / max;
            }
        }
        return silhouette;
    }

    public float average(float[] silhouette) {
        if (silhouette.length == 0) {
            return 0.0f;
        }
        float sum = 0.0f;
        for (float s : silhouette) {
            sum += s;
        }
        return sum / silhouette.length;
    }
}
