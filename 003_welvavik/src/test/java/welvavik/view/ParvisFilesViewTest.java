/*
 * Drives ParvisFilesView. With an empty folder field, Generate shows a message and creates
 * nothing. After a folder is chosen through the chooser button, Generate writes a parvisFile
 * subfolder, in which each .data file becomes an "all" .stf file and a file limited to the areas
 * of a .lcp file. The chosen folder is also stored as the DB.DIR property.
 */
package welvavik.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static welvavik.SwingDriver.button;
import static welvavik.SwingDriver.find;
import static welvavik.SwingDriver.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvavik.SwingDriver;
import welvavik.util.SystemPropertiesManager;

public class ParvisFilesViewTest {

    @Test
    public void generateWritesParvisFilesOfTheChosenFolder(@TempDir Path tmp) throws Exception {
        SwingDriver.useTempHome();
        // DY header, two rows, two dimensions, the dimension names, then rows of name, values and
        // class.
        Files.writeString(tmp.resolve("idh2000.data"),
                "DY\n2\n2\nLife expectancy;GDP\nBrazil;70.5;7625;2.0\nCosta Rica;77.0;9417;3.0\n");
        Files.writeString(tmp.resolve("south.lcp"), "C\n1\nCosta Rica;0.3;0.6\n");
        ParvisFilesView[] view = new ParvisFilesView[1];
        run(() -> {
            view[0] = new ParvisFilesView();
            view[0].setVisible(true);
        });
        JTextField folder = find(view[0].getContentPane(), JTextField.class).get(0);
        // The chooser button is the only one found with empty text.
        JButton choose = find(view[0].getContentPane(), JButton.class).stream()
                .filter(b -> b.getText().isEmpty()).findFirst().get();
        JButton generate = (JButton) button(view[0].getContentPane(), "Generate");

        assertEquals(List.of("Choose a directory!"), run(() -> {
            folder.setText("");
            generate.doClick();
        }));
        assertFalse(Files.exists(tmp.resolve("parvisFile")));

        // The file handed to run answers the chooser that the click opens.
        run(choose::doClick, tmp.toFile());
        assertEquals(tmp.toString(), folder.getText());
        assertEquals(List.of("Finished!"), run(generate::doClick));
        List<String> all = Files.readAllLines(tmp.resolve("parvisFile/allidh2000.stf"));
        // The .stf output starts with the column count, then each dimension typed real with spaces
        // taken out of its name, then a Country string column. Rows hold the values and the name,
        // separated by spaces, and the class field is dropped.
        assertEquals(List.of("3", "Lifeexpectancy real", "GDP real", "Country string", "70.5 7625 Brazil",
                "77.0 9417 CostaRica"), all);
        List<String> cp = Files.readAllLines(tmp.resolve("parvisFile/1_cpidh2000.stf"));
        // The control-point file has the same header but keeps only the rows of areas named in
        // south.lcp.
        assertEquals(all.subList(0, 4), cp.subList(0, 4));
        assertEquals(List.of("77.0 9417 CostaRica"), cp.subList(4, cp.size()));
        assertEquals(tmp.toString(), SystemPropertiesManager.getInstance().getProperty("DB.DIR"));
        run(view[0]::dispose);
    }
}
