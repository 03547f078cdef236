package sensors;

import java.util.ArrayList;

import matrix.AbstractMatrix;
import matrix.AbstractVector;
import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;

/**
 * Turns impedance spectra Z = Z' + jZ'' into other quantities. Each row of real holds Z' and the
 * same row of imag holds Z''; the attribute names are the frequencies in Hz. The results keep the
 * labels, ids, classes and attributes of real.
 */
public class Transformation {

    private static final int CAPACITANCE = 0;
    private static final int RESISTENCE = 1;
    private static final int DLOSSES = 2;

    /**
     * Parallel capacitance: -Z'' / (w |Z|^2), with w = 2 pi f.
     */
    public AbstractMatrix capacitance(AbstractMatrix real, AbstractMatrix imag) {
        return transform(real, imag, CAPACITANCE);
    }

    /**
     * Parallel resistance: |Z|^2 / Z'.
     */
    public AbstractMatrix resistence(AbstractMatrix real, AbstractMatrix imag) {
        return transform(real, imag, RESISTENCE);
    }

    /**
     * Loss tangent: Z' / -Z''.
     */
    public AbstractMatrix dielectricLosses(AbstractMatrix real, AbstractMatrix imag) {
        return transform(real, imag, DLOSSES);
    }

    private AbstractMatrix transform(AbstractMatrix real, AbstractMatrix imag, int quantity) {
        ArrayList<String> attributes = real.getAttributes();
        AbstractMatrix result = new DenseMatrix();
        result.setAttributes(new ArrayList<>(attributes));

        for (int i = 0; i < real.getRowCount(); i++) {
            AbstractVector re = real.getRow(i);
            AbstractVector im = imag.getRow(i);
            float[] values = new float[re.size()];
            for (int j = 0; j < values.length; j++) {
                double zr = re.getValue(j);
                double zi = im.getValue(j);
                double z2 = zr * zr + zi * zi;
                if (quantity == CAPACITANCE) {
                    double w = 2 * Math.PI * Double.parseDouble(attributes.get(j));
                    values[j] = (float) (-zi / (w * z2));
                } else if (quantity == RESISTENCE) {
                    values[j] = (float) (z2 / zr);
                } else {
                    values[j] = (float) (zr / -zi);
                }
            }
            result.addRow(new DenseVector(values, re.getId(), re.getKlass()), real.getLabel(i));
        }
        return result;
    }
}
