/*
 * Stand-in for the framework's distance library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package distance.dissimilarity;

public class DissimilarityFactory {

    public enum DissimilarityType {

        EUCLIDEAN
    }

    public static AbstractDissimilarity getInstance(DissimilarityType type) {
        switch (type) {
            case EUCLIDEAN:
            default:
                return new Euclidean();
        }
    }
}
