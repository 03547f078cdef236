/*
 * Stand-in for the framework's data mining library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package datamining.normalization;

public class NormalizationFactory {

    public enum NormalizationType {

        STANDARDIZATION
    }

    public static AbstractNormalization getInstance(NormalizationType type) {
        switch (type) {
            case STANDARDIZATION:
            default:
                return new Standardization();
        }
    }
}
