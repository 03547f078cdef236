/*
 * Checks the sensor parser on a folder of impedance tables written with decimal commas. Reading
 * the folder and generating files must yield real-part and imaginary-part matrices, with one row
 * per file and one column per frequency. It must also yield capacitance, resistance and loss files
 * named after the folder. writeTable is shared with the window test, which converts tables made
 * the same way.
 */
package parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import matrix.AbstractMatrix;
import matrix.MatrixFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SensorsParserTest {

    /**
     * Six quoted, tab-separated columns; writeTable fills the second to fourth with data and the
     * last two with zeros.
     */
    static final String HEADER = "\"Pt.\"\t\"Frequency\"\t\"Z'\"\t\"Z''\"\t\"Z'\"\t\"Z''\"";

    /** Writes an impedance table: an instrument preamble, the header, then one row a frequency. */
    public static void writeTable(File file, String[] freqs, String[] re, String[] im) throws IOException {
        // The second preamble line repeats only the first two header fields.
        StringBuilder text = new StringBuilder("Impedance scan\n\"Pt.\"  \"Frequency\"\n" + HEADER + "\n");
        for (int i = 0; i < freqs.length; i++) {
            text.append(i + 1).append('\t').append(freqs[i]).append('\t').append(re[i]).append('\t')
                    .append(im[i]).append("\t0\t0\n");
        }
        Files.writeString(file.toPath(), text.toString());
    }

    @Test
    public void headerAndDecimalCommaRules(@TempDir Path tmp) throws IOException {
        File dir = tmp.resolve("ni").toFile();
        dir.mkdir();
        // Values are written with decimal commas. The matrices must hold them as numbers, and the
        // frequency attributes with a decimal point.
        String[] freqs = {"1,0000E+03", "1,0000E+04"};
        writeTable(new File(dir, "s1.txt"), freqs, new String[]{"1,5E+03", "2,5E+02"}, new String[]{"-4,0E+03", "-1,0E+03"});
        writeTable(new File(dir, "s2.csv"), freqs, new String[]{"3,0E+03", "5,0E+02"}, new String[]{"-6,0E+03", "-2,0E+03"});
        // .data files already in the folder are not read as input
        Files.writeString(new File(dir, "old.data").toPath(), "DN\n0\n0\n\n");
        // nor are files without the table header, such as a hidden system file
        Files.writeString(new File(dir, ".hidden").toPath(), "not a table\n");

        SensorsParser parser = new SensorsParser(dir.getAbsolutePath());
        parser.readFiles();
        parser.generateFiles();

        AbstractMatrix re = MatrixFactory.getInstance(new File(dir, "ni_Re.data").getPath());
        AbstractMatrix im = MatrixFactory.getInstance(new File(dir, "ni_Imag.data").getPath());
        assertEquals(Arrays.asList("s1", "s2"), re.getLabels());
        assertEquals(Arrays.asList("1.0000E+03", "1.0000E+04"), re.getAttributes());
        assertEquals(1500f, re.getRow(0).getValue(0));
        assertEquals(500f, re.getRow(1).getValue(1));
        assertEquals(-4000f, im.getRow(0).getValue(0));
        assertEquals(-2000f, im.getRow(1).getValue(1));

        // Parallel capacitance of s1 at 1 kHz: -Z''/(w|Z|^2)
        AbstractMatrix cap = MatrixFactory.getInstance(new File(dir, "ni-CAPACITANCE.data").getPath());
        // With Z' 1500 and Z'' -4000 at 1000 Hz this is 4000 / (6283.19 × 18,250,000), about
        // 3.49e-8, checked to a relative 1e-4.
        double expected = 4000 / (2 * Math.PI * 1000 * (1500.0 * 1500 + 4000.0 * 4000));
        assertEquals(expected, cap.getRow(0).getValue(0), expected * 1e-4);
        assertTrue(new File(dir, "ni-RESISTENCE.data").exists());
        assertTrue(new File(dir, "ni-DLOSSES.data").exists());
    }
}
