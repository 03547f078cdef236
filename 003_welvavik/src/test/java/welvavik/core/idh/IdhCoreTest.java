/*
 * Runs IdhCore on yearly IDH .csv files in a temp folder and checks the files it writes: the class
 * legend, .data files of the areas found in every year, .gpr point files of the IDH class, and one
 * .gpr per input file and indicator.
 */
package welvavik.core.idh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class IdhCoreTest {

    @Test
    public void writesLegendDataAndGprFiles(@TempDir Path tmp) throws IOException {
        Files.writeString(tmp.resolve("idh2000.csv"), "Brazil;0.789;70.5;86.4;95.0;7625\n"
                + "Chile;0.845;77.0;95.8;79.0;9417\nPeru;0.747;69.0;89.9;83.0;4799\n");
        Files.writeString(tmp.resolve("idh2005.csv"), "Brazil;0.800;71.7;88.6;87.5;8402\n"
                + "Chile;0.900;78.3;95.7;82.9;12027\n");

        // Constructing IdhCore already writes IdhClass.leg; no generate call comes before this
        // check.
        IdhCore core = new IdhCore(tmp.toString());
        assertEquals(List.of("Classificacao do IDH", "Muito alto;4.0", "Alto;3.0", "Medio;2.0", "Baixo;1.0"),
                Files.readAllLines(tmp.resolve("IdhClass.leg")));

        // The .data header reads DY, 2 rows, 4 indicators. Only areas present in every year are
        // kept, and after their values comes the IDH class: in 2000, Brazil 0.789 gives 2.0 and
        // Chile 0.845 gives 3.0.
        core.generateDataFiles();
        // In 2005, Brazil 0.800 gives 3.0 and Chile 0.900 gives 4.0. The expected coordinates
        // equal (longitude+180)/360 and (90-latitude)/180, e.g. 125/360 and 100/180 for Brazil.
        core.generateGprFiles();
        // Peru is missing in 2005, so it leaves 2000 too
        assertEquals(List.of("DY", "2", "4", "Life expectancy;Adult literacy;GER;GDP per capita",
                "Brazil;70.5;86.4;95.0;7625;2.0", "Chile;77.0;95.8;79.0;9417;3.0"),
                Files.readAllLines(tmp.resolve("idh2000.data")));
        // Idh.LatLon: Brazil -10;-55, Chile -30;-71, written as longitude then latitude, normalised
        assertEquals(List.of("C", "2", "Brazil;0.3472222;0.5555556;3.0", "Chile;0.30277777;0.6666666;4.0"),
                Files.readAllLines(tmp.resolve("idh2005.gpr")));
    }

    @Test
    public void indicesFilesKeepOnlyAreasOfEveryYearByExactName(@TempDir Path tmp) throws IOException {
        Files.writeString(tmp.resolve("a.csv"), "Brazil;0.8;1;2;3;4\nChile;0.8;5;6;7;8\nKenya;0.5;1;1;1;1\n");
        Files.writeString(tmp.resolve("b.csv"), "Brazil;0.8;1;2;3;4\nchile;0.8;5;6;7;8\n");
        Files.writeString(tmp.resolve("c.CSV"), "Kenya;0.5;1;1;1;1\nChile;0.8;5;6;7;8\nBrazil;0.8;9;9;9;9\n");

        // Each file gives one .gpr per indicator, suffixed _00 to _03, with that indicator's raw
        // value as the last field.
        new IdhCore(tmp.toString()).generateGprIndicesFiles();

        // Only Brazil is in all three files under the same name, since b has "chile" and no Kenya;
        // c.CSV is read despite its upper-case extension.
        assertEquals(List.of("C", "1", "Brazil;0.3472222;0.5555556;1"), Files.readAllLines(tmp.resolve("a_00.gpr")));
        assertEquals(List.of("C", "1", "Brazil;0.3472222;0.5555556;4"), Files.readAllLines(tmp.resolve("a_03.gpr")));
        assertEquals(List.of("C", "1", "Brazil;0.3472222;0.5555556;9"), Files.readAllLines(tmp.resolve("c_02.gpr")));
        // With four indicators there is no index 04.
        assertFalse(Files.exists(tmp.resolve("a_04.gpr")));
    }

    @Test
    public void gprNamesKeepDotsOfTheFolder(@TempDir Path tmp) throws IOException {
        Path dir = Files.createDirectory(tmp.resolve("v1.2"));
        Files.writeString(dir.resolve("idh2000.csv"), "Brazil;0.7;1;2;3;4\n");
        Files.writeString(dir.resolve("idh2005.csv"), "Brazil;0.9;5;6;7;8\n");
        // The folder name v1.2 holds a dot; the expected names idh2000.gpr and idh2005_03.gpr come
        // from the .csv names and are written into this folder.
        IdhCore core = new IdhCore(dir.toString());
        core.generateDataFiles();
        core.generateGprFiles();
        core.generateGprIndicesFiles();
        // IDH 0.7 gives class 2.0; the _03 file takes 2005's fourth indicator value, 8.
        assertEquals(List.of("C", "1", "Brazil;0.3472222;0.5555556;2.0"), Files.readAllLines(dir.resolve("idh2000.gpr")));
        assertEquals(List.of("C", "1", "Brazil;0.3472222;0.5555556;8"), Files.readAllLines(dir.resolve("idh2005_03.gpr")));
    }
}
