/*
 * Runs the detector's jobs end to end: before each test a fresh form is built and shown on the
 * event thread, and after it every window is disposed. Tests fill private text fields and press
 * private buttons by reflection, answer file dialogs through pressAndChoose and wait for viewers
 * with waitFor, which polls the showing windows. Shared data is written once into a temporary
 * folder that also stands in for the home folder. Results are read from viewer fields, labels and
 * saved PNG images.
 */
package sensors.singlemolecule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import visualizationbasics.color.ColorScaleFactory.ColorScaleType;
import visualizationbasics.color.ColorTable;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.view.JPanelModelViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The detector's jobs, run through the form's buttons with the file dialogs answered here.
 */
public class SingleMoleculeDetectorTest {

    /**
     * Values per spectrum; the wavenumbers are 400 + 10 * j for j below it, so 400 to 690.
     */
    static final int DIMS = 30;

    @TempDir
    static Path dir;
    static String spectra;
    static String references;
    static String home;

    SingleMoleculeDetector smd;

    /**
     * Wavenumbers 400, 410, ..., 690. Reference 0 peaks at 480, reference 1 at 610. Of the 1156
     * spectra, 0 is reference 0, 5 is reference 1, 1155 a sawtooth far from both, and the others
     * reference 0 with a ripple.
     */
    @BeforeAll
    static void writeData() throws IOException {
        // the dialogs keep their folders in the home folder
        home = System.getProperty("user.home");
        // Set before any detector form exists, since the @BeforeAll method runs ahead of every
        // @BeforeEach, and put back by restoreHome.
        System.setProperty("user.home", dir.toString());
        float[][] refs = {peak(480), peak(610)};
        float[][] rows = new float[1156][];
        for (int k = 0; k < rows.length; k++) {
            rows[k] = peak(480);
            for (int j = 0; j < DIMS; j++) {
                // Row 0 stays an exact copy of reference 0; the others gain a ripple of amplitude
                // at most 0.05.
                rows[k][j] += (k == 0) ? 0 : 0.05f * (float) Math.sin(k + j);
            }
        }
        rows[5] = peak(610);
        rows[1155] = new float[DIMS];
        for (int j = 0; j < DIMS; j++) {
            // A sawtooth 0, 1, ..., 5 repeated, well above the peaks, whose height is at most 1.
            rows[1155][j] = j % 6;
        }
        spectra = write("spectra.data", rows);
        references = write("refs.data", refs);
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", home);
    }

    static float[] peak(float centre) {
        float[] values = new float[DIMS];
        for (int j = 0; j < DIMS; j++) {
            // A Gaussian peak of height 1 at the centre; 30 away from it the value is e^-1, about
            // 0.37.
            values[j] = (float) Math.exp(-Math.pow((400 + 10 * j - centre) / 30.0, 2));
        }
        return values;
    }

    static String write(String name, float[][] rows) throws IOException {
        // Writes the matrix text the detector reads: "DN", the row and column counts, the
        // wavenumbers each ended by ";", then one line per row.
        StringBuilder text = new StringBuilder("DN\n" + rows.length + "\n" + rows[0].length + "\n");
        for (int j = 0; j < rows[0].length; j++) {
            text.append(400 + 10 * j).append(".0;");
        }
        for (int i = 0; i < rows.length; i++) {
            // Each row is labelled by its line and column in a 34 by 34 grid: row 35 becomes "1 1"
            // and row 1155 "33 33", and 1156 = 34 * 34 fills it.
            text.append("\n").append(i / 34).append(' ').append(i % 34);
            for (float value : rows[i]) {
                text.append(';').append(value);
            }
        }
        return Files.writeString(dir.resolve(name), text.append('\n')).toString();
    }

    @BeforeEach
    void open() throws Exception {
        // Built, shown and awaited on the event thread, so smd is set before the test's first
        // step.
        SwingUtilities.invokeAndWait(() -> {
            smd = new SingleMoleculeDetector();
            smd.display();
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposing every window, dialogs and viewers included, keeps waitFor in the next
            // test, which looks only at showing windows, from finding one left from this test.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared by the object's own class, so the name must
        // match one exactly; the cast to T is unchecked and fails at the caller.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    void setText(String name, String text) throws Exception {
        JTextField field = field(smd, name);
        // Set on the event thread and awaited, so the text is in place before the next button
        // press.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    String text(String name) throws Exception {
        return ((JTextField) field(smd, name)).getText();
    }

    static void press(Object o, String button) throws Exception {
        AbstractButton b = field(o, button);
        // invokeAndWait returns once the click's listeners have finished on the event thread.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static String label(Object o, String name) throws Exception {
        return ((JLabel) field(o, name)).getText();
    }

    /**
     * Presses a button that opens a file dialog and answers it with the file.
     */
    static void pressAndChoose(Object o, String button, String file) throws Exception {
        AbstractButton b = field(o, button);
        // invokeLater, not invokeAndWait: the click opens a modal file dialog that does not return
        // until answered, so waiting here would block the thread that must answer it.
        SwingUtilities.invokeLater(b::doClick);
        // The first showing dialog is taken, which relies on earlier windows having been disposed.
        JDialog dialog = waitFor(JDialog.class, w -> true);
        JFileChooser chooser = find(dialog, JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(file));
            chooser.approveSelection();
        });
        // An empty task queued after the answer, so the test goes on only once the event thread
        // has worked through the events before it.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        // Up to 600 tries 50 ms apart, so a window has 30 seconds to appear.
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    // without a window manager a window can keep its size from before pack()
                    SwingUtilities.invokeAndWait(() -> {
                        if (w.getHeight() < w.getPreferredSize().height) {
                            w.setSize(w.getPreferredSize());
                            w.validate();
                        }
                    });
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static <T> T find(Container c, Class<T> type) {
        // Depth first in component order; the first match is returned, or null when there is none.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFillsTheFilesAndTheRangesAndKeepsThemForAFileWithoutWavenumbers() throws Exception {
        pressAndChoose(smd, "specfileButton", spectra);
        assertEquals(spectra, text("specfileTextField"));
        // Choosing the spectra fills the ranges with one pair from the file's first and last
        // wavenumbers, 400 and 690.
        assertEquals("[4.0000E02, 6.9000E02]", text("rangesTextField"));

        // A one-row file whose attributes "low" and "high" are not numbers: its path is taken but
        // the ranges stay as they were.
        String words = Files.writeString(dir.resolve("words.data"), "DN\n1\n2\nlow;high\nx;1;2\n").toString();
        pressAndChoose(smd, "specfileButton", words);
        assertEquals(words, text("specfileTextField"));
        assertEquals("[4.0000E02, 6.9000E02]", text("rangesTextField"));

        pressAndChoose(smd, "reffileButton", references);
        assertEquals(references, text("reffileTextField"));
    }

    @Test
    public void parseRangesReadsBracketedPairsSeparatedBySemicolons() throws Exception {
        Method parse = SingleMoleculeDetector.class.getDeclaredMethod("parseRanges", String.class);
        parse.setAccessible(true);
        // The second pair carries a third number, 9, which the expected ranges leave out.
        ArrayList<DataTransformation.Range> ranges = (ArrayList<DataTransformation.Range>) parse.invoke(smd, "[4.0000E02, 6.0000E02]; [1.2E03, 1.5E03, 9]");
        assertEquals(2, ranges.size());
        assertEquals(400, ranges.get(0).min);
        assertEquals(600, ranges.get(0).max);
        assertEquals(1200, ranges.get(1).min);
        assertEquals(1500, ranges.get(1).max);
        // An empty text gives no ranges, which zeroOutRanges reads as keeping every wavenumber.
        assertTrue(((ArrayList<?>) parse.invoke(smd, "")).isEmpty());
        // Reflection wraps what parseRanges throws, so the RuntimeException for a lone number is
        // found as the cause.
        InvocationTargetException ex = assertThrows(InvocationTargetException.class, () -> parse.invoke(smd, "[400]"));
        assertTrue(ex.getCause() instanceof RuntimeException);
    }

    @Test
    public void viewGridColoursEachSpectrumsNearestReferenceDistanceAndSavesIt() throws Exception {
        setText("specfileTextField", spectra);
        setText("reffileTextField", references);
        press(smd, "viewGridButton");
        GridViewer gv = waitFor(GridViewer.class, w -> true);
        assertEquals(spectra, gv.getTitle());

        String png = dir.resolve("grid.png").toString();
        pressAndChoose(gv, "saveImageButton", png);
        BufferedImage image = ImageIO.read(new File(png));
        // the spectra equal to a reference have the scale's first colour, the farthest its last
        ColorTable scale = new ColorTable(ColorScaleType.GREEN_TO_WHITE_SCALE);
        // Spectra 0 and 5 equal a reference, so their scaled distance is 0; spectrum 1155, the
        // sawtooth, is the farthest and scales to 1.
        assertEquals(scale.getColor(0), cell(image, 0));
        assertEquals(scale.getColor(0), cell(image, 5));
        assertEquals(scale.getColor(1), cell(image, 1155));
        // Spectrum 1's ripple keeps it near reference 0, so it must not share the farthest colour.
        assertNotEquals(cell(image, 1), cell(image, 1155));

        // Reversing swaps the colours: distance 0 now takes the scale's last colour and distance 1
        // its first.
        press(gv, "reverseCheckBox");
        pressAndChoose(gv, "saveImageButton", png);
        image = ImageIO.read(new File(png));
        assertEquals(scale.getColor(1), cell(image, 0));
        assertEquals(scale.getColor(0), cell(image, 1155));
    }

    /**
     * The colour of spectrum index's square: line index / 34 runs along x, column index % 34 along y.
     */
    static Color cell(BufferedImage image, int index) {
        // Squares step 16 pixels apart: index 5 is read at (52, 132) and index 1155 at (580, 580).
        return new Color(image.getRGB(30 + 15 + (index / 34) * 16 + 7, 30 + 15 + (index % 34) * 16 + 7));
    }

    @Test
    public void viewSpectrumStepsWrapsAndSaves() throws Exception {
        setText("specfileTextField", spectra);
        press(smd, "viewSprectrumButton");
        SpectrumViewer sv = waitFor(SpectrumViewer.class, w -> true);
        assertEquals("<1>", label(sv, "specLabel"));
        // Labels count from 1: stepping back from the first spectrum wraps to the last, 1156, and
        // two steps on from there reach 2.
        press(sv, "specPrevButton");
        assertEquals("<1156>", label(sv, "specLabel"));
        press(sv, "specNextButton");
        press(sv, "specNextButton");
        assertEquals("<2>", label(sv, "specLabel"));

        String png = dir.resolve("spectrum.png").toString();
        pressAndChoose(sv, "saveButton", png);
        assertTrue(ImageIO.read(new File(png)).getWidth() > 0);
    }

    @Test
    public void findSimilarShowsTheNearestSpectrumOfEachReferenceOverItInRedWithTheRangesInGreen() throws Exception {
        setText("specfileTextField", spectra);
        setText("reffileTextField", references);
        // the third range lies past every wavenumber: it has no band
        setText("rangesTextField", "[4.2E02, 5.5E02]; [6.0E02, 6.5E02]; [7.0E02, 8.0E02]");
        press(smd, "findSimilarButton");
        SpectrumViewer sv = waitFor(SpectrumViewer.class, w -> true);
        // Reference 0's nearest spectrum is row 0 and reference 1's is row 5, the rows written
        // equal to them; reflabels are the reference file's own labels.
        assertEquals(Arrays.asList("0 0", "0 5"), field(sv, "speclabels"));
        assertEquals(Arrays.asList("0 0", "0 1"), field(sv, "reflabels"));

        press(sv, "refPrevButton");
        assertEquals("<2>", label(sv, "refLabel"));
        press(sv, "refNextButton");
        assertEquals("<1>", label(sv, "refLabel"));
        press(sv, "specNextButton");
        press(sv, "specNextButton");
        // Only the two found spectra are stepped through, so two steps from 1 come back to 1.
        assertEquals("<1>", label(sv, "specLabel"));

        // spectrum 0 under reference 1: its red curve stands apart
        press(sv, "refNextButton");
        String png = dir.resolve("similar.png").toString();
        pressAndChoose(sv, "saveButton", png);
        BufferedImage image = ImageIO.read(new File(png));
        int red = 0;
        int greenEdges = 0;
        boolean inEdge = false;
        // The middle row is scanned for runs of green pixels, each counted once where it starts,
        // while every pixel of the image is checked for bright red.
        for (int x = 0; x < image.getWidth(); x++) {
            Color c = new Color(image.getRGB(x, image.getHeight() / 2));
            boolean edge = c.getGreen() > 200 && c.getRed() < 200 && c.getBlue() < 200;
            greenEdges += (edge && !inEdge) ? 1 : 0;
            inEdge = edge;
            for (int y = 0; y < image.getHeight(); y++) {
                c = new Color(image.getRGB(x, y));
                red += (c.getRed() > 200 && c.getGreen() < 100 && c.getBlue() < 100) ? 1 : 0;
            }
        }
        assertTrue(red > 100);
        // two bands, each a rectangle: four green edges across the middle
        assertEquals(4, greenEdges);
    }

    @Test
    public void projectionShowsEverySpectrumByItsLabel() throws Exception {
        setText("specfileTextField", spectra);
        press(smd, "projectionButton");
        // The title picks the projection among any other showing frames.
        JFrame frame = waitFor(JFrame.class, f -> "Spectra Projection".equals(f.getTitle()));
        ArrayList<AbstractInstance> instances = find(frame.getContentPane(), JPanelModelViewer.class).getModel().getInstances();
        assertEquals(1156, instances.size());
        // Each instance shows its spectrum's label, so instance 5 is row 5's "0 5".
        assertEquals("0 5", instances.get(5).toString());
    }

    /**
     * Runs Find Similar and gives the viewer it showed, closed.
     */
    SpectrumViewer findSimilar(String spectraFile, String referenceFile) throws Exception {
        setText("specfileTextField", spectraFile);
        setText("reffileTextField", referenceFile);
        press(smd, "findSimilarButton");
        SpectrumViewer sv = waitFor(SpectrumViewer.class, w -> true);
        // Disposed so that a later waitFor, which needs a showing window, does not return this
        // viewer again.
        SwingUtilities.invokeAndWait(sv::dispose);
        return sv;
    }

    @Test
    public void theSmoothingTheCheckboxesAndTheRangesChangeWhatIsFound() throws Exception {
        float[] ref = peak(500);
        float[][] rows = {ref.clone(), ref.clone(), ref.clone()};
        for (int j = 0; j < DIMS; j++) {
            rows[0][j] *= 10;
            rows[1][j] += 0.05f * (j % 2);
            rows[2][j] += 3 + 0.02f * j / DIMS;
        }
        // 0: ten times the reference; 1: the reference with a ripple; 2: it plus 3 and a tilt
        String file = write("checks.data", rows);
        String reference = write("ref.data", new float[][]{ref});
        setText("smootitTextField", "0");
        setText("rangesTextField", "");
        // Row 0 is 10 times the reference, so scaling into 0..1 gives the reference's own scaled
        // form; row 2 differs only by a constant and a tilt under 0.02, which mean removal nearly
        // cancels; row 1's ripple of 0.05 survives both.
        assertEquals(Arrays.asList("0 0"), field(findSimilar(file, reference), "speclabels"));
        press(smd, "normalizeCheckBox");
        assertEquals(Arrays.asList("0 2"), field(findSimilar(file, reference), "speclabels"));
        press(smd, "removeMeanCheckBox");
        assertEquals(Arrays.asList("0 1"), field(findSimilar(file, reference), "speclabels"));

        // 0 is the reference up to 540 and far above it: cut to 400..540 it is the nearest
        rows = new float[][]{ref.clone(), rows[1]};
        // Index 15 is wavenumber 550, the first one outside 400..540.
        for (int j = 15; j < DIMS; j++) {
            rows[0][j] += 0.5f;
        }
        file = write("cut.data", rows);
        assertEquals(Arrays.asList("0 1"), field(findSimilar(file, reference), "speclabels"));
        setText("rangesTextField", "[4.0E02, 5.4E02]");
        assertEquals(Arrays.asList("0 0"), field(findSimilar(file, reference), "speclabels"));

        // the reference shown is the smoothed one: each smoothing gives its own
        setText("rangesTextField", "");
        setText("smootitTextField", "5");
        float[][] averaged = field(findSimilar(file, reference), "refmatrix");
        // Pressing savitkyGolayRadioButton changes the smoothing, and the smoothed reference in
        // refmatrix must change with it.
        press(smd, "savitkyGolayRadioButton");
        float[][] golay = field(findSimilar(file, reference), "refmatrix");
        assertFalse(Arrays.equals(averaged[0], golay[0]));
    }
}
