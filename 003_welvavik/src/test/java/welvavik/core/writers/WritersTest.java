/*
 * Checks the file writers and several Util helpers. DataFileWriter writes its header from its
 * settings and refuses any line past the declared element count. A GprFileWriter whose header
 * records 0 elements refuses any line. Each writer's constructor throws on a path whose last
 * extension is not its own, and leaves no file behind. The Util checks cover extension filters,
 * IDH class boundaries and normalised latitude and longitude.
 */
package welvavik.core.writers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvavik.util.Util;
import welvavik.util.filefilter.DATAFilter;
import welvavik.util.filefilter.LCPFilter;

public class WritersTest {

    @Test
    public void writersCheckExtensionAndElementLimit(@TempDir Path tmp) throws Exception {
        DataFileWriter dfw = new DataFileWriter(tmp.resolve("x.DATA").toString());
        // Sparse and classified give the first header line SY. The element count, the dimension
        // and the dimension names follow, in that order.
        dfw.setIsSparce(true);
        dfw.setIsClassifed(true);
        dfw.setQtdElements(1);
        dfw.setDim(2);
        dfw.setDimNames("a;b");
        dfw.writeHeader();
        dfw.writeLine("r;1;2;1.0");
        // qtdElements is 1, so a second data line is refused, while the header and the first line
        // are still written on close.
        assertThrows(Exception.class, () -> dfw.writeLine("s;3;4;1.0"));
        dfw.closeFile();
        assertEquals(List.of("SY", "1", "2", "a;b", "r;1;2;1.0"), Files.readAllLines(tmp.resolve("x.DATA")));

        GprFileWriter gfw = new GprFileWriter(tmp.resolve("x.gpr").toString());
        gfw.writeHeader();
        // The header records 0 elements, so even the first line is refused.
        assertThrows(Exception.class, () -> gfw.writeLine("a;0.1;0.2"));
        gfw.closeFile();
        assertEquals(List.of("N", "0"), Files.readAllLines(tmp.resolve("x.gpr")));

        // Only the last extension counts: .txt, .lcp and .bak are refused even though the names
        // also hold .data or .gpr.
        assertThrows(Exception.class, () -> new DataFileWriter(tmp.resolve("x.data.txt").toString()));
        assertThrows(Exception.class, () -> new GprFileWriter(tmp.resolve("x.lcp").toString()));
        assertThrows(Exception.class, () -> new LcpFileWriter(tmp.resolve("x.gpr.bak").toString()));
        assertFalse(Files.exists(tmp.resolve("x.data.txt")));
        // Matching ignores case and dots in directory names; only the file's own extension is
        // compared.
        assertTrue(Util.verifyExtension(new LCPFilter(), "/d/v1.2/points.Lcp"));
        assertFalse(Util.verifyExtension(new DATAFilter(), "/d/points.lcp"));
    }

    @Test
    public void idhClassesAndNormalisedCoordinates() {
        // 0.9 gives 4.0, 0.8 gives 3.0, 0.5 up to 0.799 gives 2.0, and 0.499 gives 1.0.
        assertEquals("4.0", Util.getIDHClass("0.9"));
        assertEquals("3.0", Util.getIDHClass("0.8"));
        assertEquals("2.0", Util.getIDHClass("0.799"));
        assertEquals("2.0", Util.getIDHClass("0.5"));
        assertEquals("1.0", Util.getIDHClass("0.499"));
        // Latitude maps as (90 - lat) / 180, so -45 gives 0.75. Longitude maps as (lon + 180) /
        // 360, so -90 gives 0.25 and 180 gives 1.0.
        assertEquals("0.0", Util.getNormalizedLatitude("90"));
        assertEquals("0.75", Util.getNormalizedLatitude("-45"));
        assertEquals("0.25", Util.getNormalizedLongitude("-90"));
        assertEquals("1.0", Util.getNormalizedLongitude("180"));
    }
}
