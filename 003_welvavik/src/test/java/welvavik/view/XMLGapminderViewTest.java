/*
 * Drives XMLGapminderView. Double-clicking indicators in the tree adds them to the selected list,
 * the year fields narrow to the span the selected indicators share, and removing one widens them
 * again. Generate Files is checked for a step of 0 and an unwritable folder, then run with step 4
 * and the Continents classes. The resulting year files are checked for their header, for areas
 * whose data do not cover a year, for class values, and for missing-value markers.
 */
package welvavik.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static welvavik.SwingDriver.button;
import static welvavik.SwingDriver.doubleClick;
import static welvavik.SwingDriver.find;
import static welvavik.SwingDriver.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvavik.SwingDriver;

public class XMLGapminderViewTest {

    @TempDir
    Path dir;

    /**
     * Searches the whole tree depth-first for the first node whose text is name, selects its path
     * and double-clicks. An unknown name fails the test rather than doing nothing.
     */
    private static void pick(JTree tree, String name) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Object n : Collections.list(root.depthFirstEnumeration())) {
            if (n.toString().equals(name)) {
                tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
                doubleClick(tree);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void choosesIndicatorsAndWritesYearFiles() throws Exception {
        SwingDriver.useTempHome();
        XMLGapminderView[] view = new XMLGapminderView[1];
        run(() -> view[0] = new XMLGapminderView());
        JTree tree = find(view[0].getContentPane(), JTree.class).get(0);
        JList selected = find(view[0].getContentPane(), JList.class).get(0);
        List<JTextField> fields = find(view[0].getContentPane(), JTextField.class);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals("[Economy, Health, CO2 emissions per person]", Collections.list(root.children()).toString());
        assertEquals("[Trade, GDP per capita]", Collections.list(root.getChildAt(0).children()).toString());

        // Choosing GDP per capita alone sets the year range to 2000-2010.
        run(() -> pick(tree, "GDP per capita"));
        assertEquals("2000-2010", fields.get(0).getText() + "-" + fields.get(1).getText());
        // Double-clicking the category Economy adds no entry, so only the two indicators are
        // selected. Their shared range ends in 2008.
        run(() -> {
            pick(tree, "CO2 emissions per person");
            pick(tree, "Economy");
        });
        assertEquals(2, selected.getModel().getSize());
        assertEquals("2000-2008", fields.get(0).getText() + "-" + fields.get(1).getText());
        run(() -> {
            // Entry 0 is CO2 emissions per person, which stands before GDP per capita. Removing it
            // leaves GDP alone and restores 2000-2010.
            selected.setSelectedIndex(0);
            doubleClick(selected);
        });
        assertEquals("GDP per capita", selected.getModel().getElementAt(0));
        assertEquals("2000-2010", fields.get(0).getText() + "-" + fields.get(1).getText());

        run(() -> {
            pick(tree, "CO2 emissions per person");
            fields.get(2).setText("0");
            fields.get(3).setText(dir.toString());
        });
        // A step that is not positive is refused instead of looping.
        assertEquals(List.of("Choose a positive interval!"), run(() -> button(view[0], "Generate Files").doClick()));
        run(() -> {
            // Step 4 over 2000-2008 gives the years 2000, 2004 and 2008.
            fields.get(2).setText("4");
            fields.get(3).setText(dir.resolve("missing").toString());
            find(view[0].getContentPane(), JComboBox.class).get(0).setSelectedItem("Continents");
        });
        // A folder that cannot be written is reported, not finished.
        assertEquals(List.of(dir.resolve("missing").resolve("Continents.leg") + " (No such file or directory)"),
                run(() -> button(view[0], "Generate Files").doClick()));
        run(() -> fields.get(3).setText(dir.toString()));
        assertEquals(List.of("Finished!"), run(() -> button(view[0], "Generate Files").doClick()));
        assertEquals(List.of("Continents", "Africa;0", "Americas;1", "Asia;2", "Europe;3", "Oceania;4"),
                Files.readAllLines(dir.resolve("Continents.leg")));
        // Sudan has GDP from 2003 and CO2 up to 2005 only.
        String[] expectSudan = {"2000", "", "2004", "Sudan;", "2008", ""};
        // expectSudan holds pairs of a year and the start expected of that year's Sudan row. An
        // empty start means the row is absent: 2000 comes before its GDP and 2008 comes after its
        // CO2.
        for (int i = 0; i < expectSudan.length; i += 2) {
            List<String> lines = Files.readAllLines(dir.resolve(expectSudan[i] + ".data"));
            // The second header field is the row count, checked against the rows actually read.
            assertEquals(List.of("DY", "" + (lines.size() - 4), "2", "CO2 emissions per person;GDP per capita"), lines.subList(0, 4));
            String sudan = lines.stream().filter(l -> l.startsWith("Sudan;")).findFirst().orElse("");
            // Sudan is in group 0 and Japan in group 2, matching the Africa and Asia entries of
            // Continents.leg.
            assertTrue(sudan.startsWith(expectSudan[i + 1]) && (sudan.isEmpty() || sudan.endsWith(";0.0")), sudan);
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("Japan;") && l.endsWith(";2.0")));
            // No row may keep a missing value, and each row has exactly a name, two values and a
            // class.
            assertFalse(lines.subList(4, lines.size()).stream().anyMatch(l -> l.contains("NV") || l.split(";").length != 4));
        }
        // Exactly three .data files exist, one for each year stepped through.
        assertEquals(3, dir.toFile().list((d, n) -> n.endsWith(".data")).length);
        run(() -> view[0].dispose());
    }
}
