/*
 * Checks SensorsCombination on small .data files: the append and join ways of combining two to
 * four sensor files, and the silhouette report main writes.
 */
package welvavik.core.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SensorsCombinationTest {

    /**
     * Writes a .data file and returns its path: header DY, row count 2, feature count 2, names
     * f1;f2, then rows of name, two features and a class last, 0.0 for a and 1.0 for b.
     */
    static String file(Path dir, String name, String a, String b) throws IOException {
        return Files.writeString(dir.resolve(name), "DY\n2\n2\nf1;f2\na;" + a + ";0.0\nb;" + b + ";1.0\n").toString();
    }

    @Test
    public void combinationsAppendOrJoinTheSensorsRows(@TempDir Path tmp) throws IOException {
        String s1 = file(tmp, "1.data", "1;2", "3;4");
        String s2 = file(tmp, "2.data", "5;6", "7;8");
        String s3 = file(tmp, "3.data", "9;9", "0;0");
        String s4 = file(tmp, "4.data", "4;4", "2;2");
        String out = tmp.resolve("out.data").toString();

        // M1 appends the second file's rows: the row count doubles to 4 and the features stay at
        // 2.
        SensorsCombination.combine2sensorsM1(s1, s2, out);
        assertEquals(List.of("DY", "4", "2", "f1;f2", "a;1;2;0.0", "b;3;4;1.0", "a;5;6;0.0", "b;7;8;1.0"),
                Files.readAllLines(Path.of(out)));
        // M2 joins the files row by row: still 2 rows, the features placed side by side, and the
        // class kept once at the end.
        SensorsCombination.combine2sensorsM2(s1, s2, out);
        assertEquals(List.of("DY", "2", "4", "f1;f2;f1;f2", "a;1;2;5;6;0.0", "b;3;4;7;8;1.0"),
                Files.readAllLines(Path.of(out)));
        SensorsCombination.combine3sensors(s1, s2, s3, out);
        assertEquals(List.of("DY", "2", "6", "f1;f2;f1;f2;f1;f2", "a;1;2;5;6;9;9;0.0", "b;3;4;7;8;0;0;1.0"),
                Files.readAllLines(Path.of(out)));
        SensorsCombination.combine4sensors(s1, s2, s3, s4, out);
        assertEquals(List.of("DY", "2", "8", "f1;f2;f1;f2;f1;f2;f1;f2", "a;1;2;5;6;9;9;4;4;0.0",
                "b;3;4;7;8;0;0;2;2;1.0"), Files.readAllLines(Path.of(out)));
    }

    /**
     * main scores the sensor pairs of analysis 2 in its fixed folder: class1 files whose classes
     * lie apart (silhouette 1) and class3 files whose classes overlap (silhouette -0.5).
     */
    @Test
    public void mainWritesTheSilhouettesOfEveryPair() throws IOException {
        String[] sensors = {"PEIDPPG", "PEIDPPGMOB", "PEIMOB", "PEIPVS"};
        // main reads this fixed absolute folder, so the test creates it and writes into it.
        Path base = Path.of("/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise2");
        // Every pair i<j of the four sensors, six in all, gets a file in class1 and in class3 of
        // each of Medidas1 to Medidas3.
        for (int m = 1; m < 4; m++) {
            for (int c : new int[]{1, 3}) {
                Path dir = Files.createDirectories(base.resolve("Medidas" + m + "/Capacitance/class" + c));
                // In class1, the points at (0,0) are class 1 and those at (10,10) class 2, so each
                // point lies 0 from its own class and about 14.1 from the other: silhouette 1. In
                // class3, each class holds one point at each spot: own mean 14.1, other mean 7.07,
                // and (7.07-14.1)/14.1 = -0.5.
                String rows = c == 1 ? "a;0;0;1.0\nb;0;0;1.0\nc;10;10;2.0\nd;10;10;2.0\n"
                        : "a;0;0;1.0\nb;10;10;1.0\nc;0;0;2.0\nd;10;10;2.0\n";
                for (int i = 0; i < 4; i++) {
                    for (int j = i + 1; j < 4; j++) {
                        Files.writeString(dir.resolve(sensors[i] + "-" + sensors[j] + "-CAPACITANCE.data"),
                                "DY\n4\n2\nf;f\n" + rows);
                    }
                }
            }
        }

        SensorsCombination.main(new String[0]);

        // One report per Medidas folder, listing the pairs in i<j order.
        for (int m = 1; m < 4; m++) {
            assertEquals(List.of("SensorName SilClass1 SilClass3", "PEIDPPG-PEIDPPGMOB 1.0 -0.5",
                    "PEIDPPG-PEIMOB 1.0 -0.5", "PEIDPPG-PEIPVS 1.0 -0.5", "PEIDPPGMOB-PEIMOB 1.0 -0.5",
                    "PEIDPPGMOB-PEIPVS 1.0 -0.5", "PEIMOB-PEIPVS 1.0 -0.5"),
                    Files.readAllLines(base.resolve("capacitanceSilhouette" + m + ".txt")));
        }
    }
}
