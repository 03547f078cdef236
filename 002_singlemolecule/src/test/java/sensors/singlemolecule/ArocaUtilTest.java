/*
 * Checks that ArocaUtil.read turns a tab-separated text file into a matrix file beside it, named
 * with ".data" added, and that a missing file gives an IOException.
 */
package sensors.singlemolecule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import matrix.AbstractMatrix;
import matrix.MatrixFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ArocaUtilTest {

    @Test
    public void readTurnsEachGroupOfLinesIntoOneReversedSpectrum(@TempDir Path dir) throws IOException {
        Path text = dir.resolve("spectra.txt");
        // Two groups of 3 lines, the group size passed to read; each line holds two label numbers,
        // a wavenumber and a value, and the wavenumbers fall within each group, so the test
        // expects them reversed into ascending order.
        Files.writeString(text, "0\t0\t1200.5\t7\n0\t0\t1100\t8\n0\t1\t1000\t9\n"
                + "1\t0\t1200.5\t1\n1\t0\t1100\t2\n1\t1\t1000\t3\n");
        ArocaUtil.read(text.toString(), 3);

        AbstractMatrix spectra = MatrixFactory.getInstance(text + ".data");
        assertEquals(2, spectra.getRowCount());
        assertEquals(Arrays.asList("1000.0", "1100.0", "1200.5"), spectra.getAttributes());
        assertArrayEquals(new float[]{9, 8, 7}, spectra.getRow(0).toArray());
        assertArrayEquals(new float[]{3, 2, 1}, spectra.getRow(1).toArray());
        // Each label is the first two columns of its group's last line, e.g. "0 1" from the line
        // "0 1 1000 9".
        assertEquals(Arrays.asList("0 1", "1 1"), spectra.getLabels());

        assertThrows(IOException.class, () -> ArocaUtil.read(dir.resolve("none.txt").toString(), 3));
    }
}
