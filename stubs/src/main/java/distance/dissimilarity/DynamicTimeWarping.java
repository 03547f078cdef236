/*
 * Stand-in for the framework's distance library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package distance.dissimilarity;

import java.util.Arrays;
import matrix.AbstractVector;

/**
 * Dynamic time warping within a Sakoe-Chiba band: cells with |i - j| > window are left out
 * (the band is made at least as wide as the difference of the lengths). The cost of a cell
 * is |a - b|; the result is the sum of the costs along the cheapest path.
 */
public class DynamicTimeWarping extends AbstractDissimilarity {

    private final int window;

    public DynamicTimeWarping(int window) {
        this.window = window;
    }

    @Override
    public float calculate(AbstractVector v1, AbstractVector v2) {
        float[] a = v1.toArray();
        float[] b = v2.toArray();
        int n = a.length;
        int m = b.length;
        if (n == 0 || m == 0) {
            return (n == m) ? 0.0f : Float.POSITIVE_INFINITY;
        }
        int w = Math.max(window, Math.abs(n - m));

        // two rows of the cost table, column 0 being the empty prefix; only the band is
        // visited, and the cells just outside it are kept infinite
        float[] prev = new float[m + 1];
        float[] curr = new float[m + 1];
        Arrays.fill(prev, Float.POSITIVE_INFINITY);
        Arrays.fill(curr, Float.POSITIVE_INFINITY);
        prev[0] = 0.0f;
        for (int i = 1; i <= n; i++) {
            int jmin = Math.max(1, i - w);
            int jmax = Math.min(m, i + w);
            curr[jmin - 1] = Float.POSITIVE_INFINITY;
            float ai = a[i - 1];
            float diag = prev[jmin - 1];
            float left = Float.POSITIVE_INFINITY;
            for (int j = jmin; j <= jmax; j++) {
                float up = prev[j];
                float cost = Math.abs(ai - b[j - 1]) + Math.min(diag, Math.min(up, left));
                curr[j] = cost;
                diag = up;
                left = cost;
            }
            if (jmax < m) {
                curr[jmax + 1] = Float.POSITIVE_INFINITY;
            }
            float[] swap = prev;
            prev = curr;
            curr = swap;
        }
        return prev[m];
    }
}
