/*
 * Drives LCPView, which writes control-point files from either the IDH area list or the Gapminder
 * area list. It writes ControlPointsLatLon.lcp from IDH areas and then ControlPointsGapminder.lcp
 * from Gapminder areas loaded from that file plus one more pick. Switching source refills the full
 * list and empties the selection. A failed write shows the I/O error and leaves the stored DB.DIR
 * unchanged.
 */
package welvavik.viewNew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static welvavik.SwingDriver.button;
import static welvavik.SwingDriver.find;
import static welvavik.SwingDriver.pick;
import static welvavik.SwingDriver.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvavik.SwingDriver;
import welvavik.util.SystemPropertiesManager;

public class LCPViewTest {

    @TempDir
    Path dir;

    @Test
    public void writesIdhThenGapminderControlPoints() throws Exception {
        SwingDriver.useTempHome();
        LCPView[] view = new LCPView[1];
        run(() -> view[0] = LCPView.getInstance(null));
        List<JList> lists = find(view[0].getContentPane(), JList.class);
        JList all = lists.get(0);
        JList selected = lists.get(1);
        assertEquals("Argentina", all.getModel().getElementAt(0));
        run(() -> {
            find(view[0].getContentPane(), JTextField.class).get(0).setText(dir.toString());
            pick(all, "Brazil");
        });
        assertEquals(List.of("Finished!"), run(() -> button(view[0], "Generate").doClick()));
        // C is followed by the point count, then each area with its two normalised coordinates.
        assertEquals(List.of("C", "1", "Brazil;0.3472222;0.5555556"), Files.readAllLines(dir.resolve("ControlPointsLatLon.lcp")));

        // Choosing the other source lists its areas and empties the selection, Clear or not.
        run(() -> button(view[0], "Gapminder areas").doClick());
        // Switching to Gapminder areas lists 60 areas and clears the earlier Brazil selection.
        assertEquals(60, all.getModel().getSize());
        assertEquals(0, selected.getModel().getSize());
        run(() -> button(view[0], "Clear").doClick());
        assertEquals(60, all.getModel().getSize());
        // The file handed to run answers the file chooser. Loading the earlier .lcp selects
        // Brazil, and picking Japan leaves 60 - 2 = 58 areas in the full list.
        run(() -> button(view[0], "Get from file").doClick(), dir.resolve("ControlPointsLatLon.lcp").toFile());
        run(() -> pick(all, "Japan"));
        assertEquals(58, all.getModel().getSize());
        run(() -> button(view[0], "Generate").doClick());
        assertEquals(List.of("C", "2", "Brazil;0.3472222;0.5555556", "Japan;0.8833333;0.3"),
                Files.readAllLines(dir.resolve("ControlPointsGapminder.lcp")));

        // A file that cannot be written is not reported as finished, nor its directory kept.
        run(() -> {
            button(view[0], "IDH areas").doClick();
            pick(all, "Brazil");
            find(view[0].getContentPane(), JTextField.class).get(0).setText(dir.resolve("missing").toString());
        });
        // Only the I/O error text is shown, with no Finished! message.
        assertEquals(List.of(dir.resolve("missing").resolve("ControlPointsLatLon.lcp") + " (No such file or directory)"),
                run(() -> button(view[0], "Generate").doClick()));
        // DB.DIR still holds the folder of the last successful write, not the missing one.
        assertEquals(dir.toString(), SystemPropertiesManager.getInstance().getProperty("DB.DIR"));
        run(() -> view[0].dispose());
    }
}
