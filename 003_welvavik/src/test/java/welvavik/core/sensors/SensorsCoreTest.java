/*
 * Checks that SensorsCore turns a folder of impedance files into legend and scalar class files and
 * into data matrices of real part, imaginary part, capacitance, resistance and losses. writeZ
 * builds each input from a parallel RC circuit with known R and C, so every expected value can be
 * worked out in closed form. run sets each option before calling readFiles and then generateFiles.
 * The first test checks option 1 and the physics of the outputs. The second checks how options 2
 * and 3, with a concentration threshold, change which files are kept and which classes they get.
 */
package welvavik.core.sensors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import matrix.AbstractMatrix;
import matrix.MatrixFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SensorsCoreTest {

    /**
     * A Z file of a parallel RC circuit: a header up to "End Comments", then 71 rows from 1 MHz
     * down to 1 Hz, with Z' and Z'' in the fifth and sixth fields.
     */
    static void writeZ(Path dir, String id, double r, double c) throws IOException {
        StringBuilder text = new StringBuilder("ZView\nEnd Comments\n");
        for (int p = 0; p < 71; p++) {
            // The exponent falls by 6/70 of a decade per step, so p = 0 gives 1E+06, p = 35 gives
            // 1E+03 and p = 70 gives 1 Hz.
            double f = Math.pow(10, 6 - 6.0 * p / 70);
            double w = 2 * Math.PI * f;
            // This is the shared denominator of Z = R / (1 + jωRC), split into Z' = R/d and Z'' =
            // -ωR²C/d.
            double d = 1 + (w * r * c) * (w * r * c);
            // Fields are frequency, two constant fields, the index p, Z', Z'' and a trailing zero.
            // Locale.ROOT keeps the decimal point whatever the default locale is, and Z'' is
            // negative, as for any capacitive circuit.
            text.append(String.format(Locale.ROOT, "%.4E\t0.01\t0\t%d\t%.8E\t%.8E\t0\n", f, p, r / d, -w * r * r * c / d));
        }
        Files.writeString(dir.resolve(id + ".z"), text.toString());
    }

    /**
     * Shared by both tests. in and out are directories, opc picks the classing option, and
     * threshold is handed to setConcentrationThreshold unchanged.
     */
    static SensorsCore run(Path in, Path out, int opc, int threshold) throws IOException {
        SensorsCore core = new SensorsCore(in.toString());
        core.setOpc(opc);
        core.setConcentrationThreshold(threshold);
        core.setOutputPath(out.toString());
        core.setSensorName("PEIMOB");
        core.readFiles();
        core.generateFiles();
        return core;
    }

    @Test
    public void zFilesBecomeImpedanceCapacitanceResistanceAndLossFiles(@TempDir Path tmp) throws IOException {
        Path in = Files.createDirectory(tmp.resolve("in"));
        Path out = Files.createDirectory(tmp.resolve("out"));
        writeZ(in, "Dtp-1", 1000, 1e-6);
        writeZ(in, "T1E2-1", 4000, 2e-6);
        writeZ(in, "D1E2A1", 1000, 1e-6); // marked 'A': left out

        // Option 1 with threshold -1 keeps both unmarked files. The leading letter gives the
        // substance class and the middle part gives the concentration class: tp is 1 and 1E2 is 2.
        SensorsCore core = run(in, out, 1, -1);
        assertEquals(true, core.hasZFiles());
        assertEquals(List.of("Classificacao das substancias", "Dopamina;0.0", "Tiramina;1.0"),
                Files.readAllLines(out.resolve("DT_classes.leg")));
        assertEquals(List.of("Concentracao das substancias", "Dtp-1;1", "T1E2-1;2"),
                Files.readAllLines(out.resolve("Concentration_classes.scalar")));

        AbstractMatrix re = MatrixFactory.getInstance(out.resolve("PEIMOB_Re.data").toString());
        AbstractMatrix im = MatrixFactory.getInstance(out.resolve("PEIMOB_Imag.data").toString());
        // rows of frequencies below 1E+05 only
        assertEquals(59, re.getDimensions());
        // p = 11 gives about 1.14E+05, which is left out, and p = 12 gives 10^4.9714 = 9.3633E+04.
        // Rows 12 to 70 therefore make 59 columns.
        assertEquals("9.3633E+04", re.getAttributes().get(0));
        assertEquals(List.of("Dtp-1", "T1E2-1"), re.getLabels());
        assertArrayEquals(new float[]{0, 1}, re.getClassData());
        // 1 Hz: Z' = R/(1+(wRC)^2), Z'' = -wR^2C/(1+(wRC)^2)
        assertEquals(999.96, re.getRow(0).getValue(58), 0.01);
        assertEquals(-6.283, im.getRow(0).getValue(58), 0.001);

        // a parallel RC circuit gives back its C and R, and a loss tangent of 1/(wRC)
        AbstractMatrix cap = MatrixFactory.getInstance(out.resolve("PEIMOB-CAPACITANCE.data").toString());
        AbstractMatrix res = MatrixFactory.getInstance(out.resolve("PEIMOB-RESISTENCE.data").toString());
        AbstractMatrix dl = MatrixFactory.getInstance(out.resolve("PEIMOB-DLOSSES.data").toString());
        assertEquals(re.getLabels(), cap.getLabels());
        assertArrayEquals(new float[]{0, 1}, dl.getClassData());
        // Columns 0, 30 and 58 are the highest kept frequency, a middle one and 1 Hz.
        for (int j : new int[]{0, 30, 58}) {
            double w = 2 * Math.PI * Double.parseDouble(re.getAttributes().get(j));
            // Row 1 is T1E2-1, built with C = 2e-6. Row 0 is Dtp-1, built with R = 1000.
            assertEquals(2e-6, cap.getRow(1).getValue(j), 2e-9);
            assertEquals(1000, res.getRow(0).getValue(j), 1);
            // At 1 Hz this is 1 / (6.283 × 1e-3), about 159.2. The tolerance is relative, so it
            // holds across the whole range.
            double tan = 1 / (w * 1000 * 1e-6);
            assertEquals(tan, dl.getRow(0).getValue(j), tan * 1e-4);
        }
    }

    @Test
    public void concentrationThresholdAndClassesPerOption(@TempDir Path tmp) throws IOException {
        Path in = Files.createDirectory(tmp.resolve("in"));
        for (String id : new String[]{"Dtp-1", "D1E2-1", "D1E4-1", "Ttp-1", "T1E2-1", "T1E4-1"}) {
            writeZ(in, id, 1000, 1e-6);
        }
        Path out2 = Files.createDirectory(tmp.resolve("o2"));
        // With threshold 3 the 1E4 files are dropped. The labels come out in alphabetical order,
        // and each class is the file's concentration class.
        run(in, out2, 2, 3);
        AbstractMatrix m2 = MatrixFactory.getInstance(out2.resolve("PEIMOB_Re.data").toString());
        assertEquals(List.of("D1E2-1", "Dtp-1", "T1E2-1", "Ttp-1"), m2.getLabels());
        assertArrayEquals(new float[]{2, 1, 2, 1}, m2.getClassData());
        assertEquals(List.of("Dopamina e Tiramina", "D1E2-1;0", "Dtp-1;0", "T1E2-1;1", "Ttp-1;1"),
                Files.readAllLines(out2.resolve("DT_classes.scalar")));

        // opc 3: Tiramina's classes are compared with threshold + 6, and mapped to the legend's
        Path out3 = Files.createDirectory(tmp.resolve("o3"));
        // Labels and concentration classes match option 2, but the matrix classes are the legend's
        // combined values. D1E2-1 gets 6 and T1E2-1 gets 22, as the legend entries at indexes 6
        // and 12 show.
        run(in, out3, 3, 3);
        AbstractMatrix m3 = MatrixFactory.getInstance(out3.resolve("PEIMOB_Re.data").toString());
        assertEquals(List.of("D1E2-1", "Dtp-1", "T1E2-1", "Ttp-1"), m3.getLabels());
        assertArrayEquals(new float[]{6, 1, 22, 17}, m3.getClassData());
        List<String> leg = Files.readAllLines(out3.resolve("DT_Concentration_classes.leg"));
        assertEquals("D - 10^-2;6.0", leg.get(6));
        assertEquals("T - 10^-2;22.0", leg.get(12));
        // the concentration scalar keeps the numbering of its legend, where 10^-2 is 2
        assertEquals("10^-2;2.0", Files.readAllLines(out3.resolve("Concentration_classes.leg")).get(6));
        assertEquals(List.of("Concentracao das substancias", "D1E2-1;2", "Dtp-1;1", "T1E2-1;2", "Ttp-1;1"),
                Files.readAllLines(out3.resolve("Concentration_classes.scalar")));
        assertEquals(List.of("Dopamina e Tiramina", "D1E2-1;0", "Dtp-1;0", "T1E2-1;1", "Ttp-1;1"),
                Files.readAllLines(out3.resolve("DT_classes.scalar")));
    }
}
