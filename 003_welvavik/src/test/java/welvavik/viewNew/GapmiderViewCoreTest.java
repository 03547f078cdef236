/*
 * Checks GapmiderViewCore without a window. The indicator tree nests every indicator under its
 * category. refreshTimeInterval sets first and last year from the indicators in a list model.
 * generateFiles writes one .data file per year of that range, plus a legend when a classing is
 * chosen. The year files are checked for their header, the class of a known area, and the omission
 * of areas whose data do not cover the year.
 */
package welvavik.viewNew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvavik.SwingDriver;

public class GapmiderViewCoreTest {

    @TempDir
    Path dir;

    /**
     * Renders a node as its text, followed by its children's shapes in square brackets if it has
     * any, so a whole tree compares as one string.
     */
    private static String shape(TreeNode n) {
        if (n.isLeaf()) {
            return n.toString();
        }
        StringBuilder sb = new StringBuilder(n + "[");
        for (int i = 0; i < n.getChildCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(shape(n.getChildAt(i)));
        }
        return sb + "]";
    }

    @Test
    public void rootKeepsEveryIndicatorUnderItsCategory() {
        assertEquals("Indicators[Economy[Trade[Exports (% of GDP), Imports (% of GDP)], GDP per capita], "
                + "Health[Mortality[Child mortality], Lifespan[Life expectancy]], CO2 emissions per person]",
                shape(new GapmiderViewCore().getRoot()));
    }

    @Test
    public void writesOneFileAYearWithTheSameAreas() throws Exception {
        GapmiderViewCore core = new GapmiderViewCore();
        DefaultListModel<String> lm = new DefaultListModel<>();
        lm.addElement("Life expectancy");
        lm.addElement("GDP per capita");
        // The shared span of Life expectancy and GDP per capita becomes the year range that
        // generateFiles uses.
        core.refreshTimeInterval(lm);
        assertEquals("2000-2010", core.getFirstYear() + "-" + core.getLastYear());

        // The directory is given with a trailing slash. The result holds the messages shown, and
        // Income adds a legend and a class field to each row.
        assertEquals(List.of("Finished!"), SwingDriver.run(() -> core.generateFiles(dir + "/", "Income")));
        assertEquals(List.of("Income", "Low income;0", "Middle income;1", "High income;2"), Files.readAllLines(dir.resolve("Income.leg")));
        for (int year = 2000; year <= 2010; year++) {
            List<String> lines = Files.readAllLines(dir.resolve(year + ".data"));
            assertEquals(List.of("DY", "" + (lines.size() - 4), "2", "Life expectancy;GDP per capita"), lines.subList(0, 4));
            // Each year must keep at least 50 areas after incomplete ones are removed.
            assertTrue(lines.size() - 4 >= 50);
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("Japan;") && l.endsWith(";2.0")));
            assertFalse(String.join("\n", lines).contains("NV"));
            // Angola's GDP ends in 2007, so it is left out of every year; Zimbabwe's starts in 2004.
            assertFalse(lines.stream().anyMatch(l -> l.startsWith("Angola;")));
            assertEquals(year >= 2004, lines.stream().anyMatch(l -> l.startsWith("Zimbabwe;")));
        }

        Path plain = Files.createDirectory(dir.resolve("plain"));
        // With None the header is DN and rows have no class field: a name and two values, three
        // fields.
        SwingDriver.run(() -> core.generateFiles(plain + "/", "None"));
        List<String> lines = Files.readAllLines(plain.resolve("2004.data"));
        assertEquals("DN", lines.get(0));
        assertEquals(3, lines.get(4).split(";").length);
        // 11 files are one per year from 2000 to 2010; None writes no legend file.
        assertEquals(11, plain.toFile().list().length);
    }
}
