/*
 * Drives GPRView through SwingDriver, whose run performs an action on the event thread and returns
 * the messages it showed. Areas move between the full list and the selected list, and Generate is
 * checked for a missing directory, an empty selection, an unwritable folder and a successful write
 * of GapminderAreas.gpr. The last part loads areas from a data file, ticks the check box, and
 * expects a class column holding continent groups.
 */
package welvavik.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static welvavik.SwingDriver.button;
import static welvavik.SwingDriver.find;
import static welvavik.SwingDriver.pick;
import static welvavik.SwingDriver.run;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvavik.SwingDriver;

public class GPRViewTest {

    @TempDir
    Path dir;

    @Test
    public void selectsAreasAndWritesGprFiles() throws Exception {
        SwingDriver.useTempHome();
        // A one-element array lets the lambda run on the event thread hand the view back.
        GPRView[] view = new GPRView[1];
        run(() -> view[0] = new GPRView());
        List<JList> lists = find(view[0].getContentPane(), JList.class);
        JList all = lists.get(0);
        JList selected = lists.get(1);
        JTextField directory = find(view[0].getContentPane(), JTextField.class).get(0);
        assertEquals(60, all.getModel().getSize());

        run(() -> directory.setText(""));
        assertEquals(List.of("Choose a directory!"), run(() -> button(view[0], "Generate").doClick()));
        run(() -> directory.setText(dir.toString()));
        assertEquals(List.of("Choose at least one area!"), run(() -> button(view[0], "Generate").doClick()));

        // Picking Kenya, Brazil and Norway in the full list moves them to the selection, and
        // picking Kenya in the selection moves it back. That leaves 60 - 3 + 1 = 58 areas in the
        // full list.
        run(() -> {
            pick(all, "Kenya");
            pick(all, "Brazil");
            pick(all, "Norway");
            pick(selected, "Kenya");
        });
        assertEquals(58, all.getModel().getSize());
        // A folder that cannot be written is reported, not finished.
        run(() -> directory.setText(dir.resolve("missing").toString()));
        // The message is the failed path followed by the I/O error text, so nothing is reported as
        // finished.
        assertEquals(List.of(dir.resolve("missing").resolve("GapminderAreas.gpr") + " (No such file or directory)"),
                run(() -> button(view[0], "Generate").doClick()));
        run(() -> directory.setText(dir.toString()));
        assertEquals(List.of("Finished!"), run(() -> button(view[0], "Generate").doClick()));
        // The header N is followed by the area count, then each area with its two normalised
        // coordinates.
        assertEquals(List.of("N", "2", "Brazil;0.3472222;0.5555556", "Norway;0.5277778;0.15555555"),
                Files.readAllLines(dir.resolve("GapminderAreas.gpr")));

        run(() -> button(view[0], "Clear").doClick());
        assertEquals(0, selected.getModel().getSize());
        File data = dir.resolve("areas.data").toFile();
        // A DN data file with two rows and one dimension. Only the area names are used to fill the
        // selection.
        Files.write(data.toPath(), List.of("DN", "2", "1", "x", "Kenya;1.0", "Japan;2.0"));
        run(() -> button(view[0], "Get from file").doClick(), data);
        // Ticking the first check box switches the header to C and adds each area's group as a
        // fourth field.
        run(() -> find(view[0].getContentPane(), JCheckBox.class).get(0).doClick());
        run(() -> button(view[0], "Generate").doClick());
        // Continents: Africa is group 0, Asia group 2.
        assertEquals(List.of("C", "2", "Japan;0.8833333;0.3;2.0", "Kenya;0.60555553;0.49444443;0.0"),
                Files.readAllLines(dir.resolve("GapminderAreas.gpr")));
        assertEquals(58, all.getModel().getSize());
        run(() -> view[0].dispose());
    }
}
