/*
 * Drives the whole application as a user would. open starts the applet and clicks its one button;
 * each test then presses toolbar buttons by tooltip or text and answers the file choosers and
 * option dialogs that open. It checks the models behind the two tabs and snapshots of the views.
 * Buttons that may open a modal dialog are clicked through invokeLater, while waitFor polls the
 * showing windows for the dialog, so the test thread is never blocked. All component access runs
 * on the event thread through onEdt and compute.
 */
package seltavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import parallelcoordinates.model.ParallelCoordinatesModel;
import parallelcoordinates.model.PolylineInstance;
import parser.SensorsParserTest;
import projection.model.ProjectionInstance;
import projection.model.ProjectionModel;
import visualizationbasics.color.ColorTable;
import visualizationbasics.model.AbstractInstance;

/**
 * Each job of the window, run from the applet's button, with the dialogs answered as a user
 * would. Needs a display (run under Xvfb).
 */
public class PexSensorsTest {

    /**
     * A fresh folder for each test, holding data files, converted tables and exported images.
     */
    @TempDir
    Path tmp;

    PexSensors applet;

    PexSensorsFrame frame;

    /**
     * waitFor and find search every window, so windows left over from one test would otherwise be
     * found by the next.
     */
    @AfterEach
    public void closeWindows() throws Exception {
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    public void appletButtonOpensTheWindow() throws Exception {
        open();
        JToolBar toolBar = find(frame, JToolBar.class, c -> true);
        assertEquals(7, all(toolBar, JButton.class).size());
        JTabbedPane tabs = find(frame, JTabbedPane.class, c -> true);
        assertEquals(Arrays.asList("projection", "Parallel Coordinates"),
                Arrays.asList(tabs.getTitleAt(0), tabs.getTitleAt(1)));
        assertNotNull(find(frame, JSlider.class, c -> true));
        assertNotNull(find(frame, JButton.class, b -> "Subtitle".equals(b.getText())));

        // a second click opens a second window; stopping the applet disposes both
        onEdt(all(applet.getContentPane(), JButton.class).get(0)::doClick);
        idle();
        assertEquals(2, Arrays.stream(Frame.getFrames()).filter(f -> f instanceof PexSensorsFrame && f.isShowing()).count());
        onEdt(applet::stop);
        // isDisplayable turns false once a window is disposed, unlike a window that is only
        // hidden.
        assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof PexSensorsFrame && f.isDisplayable()));
    }

    @Test
    public void loadShowsStandardizedDataInBothViewsAndABadFileIsReported() throws Exception {
        open();
        // Each row is a label, three values and a class, so data writes three dimensions. The two
        // classes differ strongly in every value.
        File file = data("six", "a1;100;1;5;1", "a2;110;2;7;1", "a3;120;3;6;1",
                "b1;300;8;1;2", "b2;320;9;2;2", "b3;310;7;1;2");
        load(file);
        assertEquals(file.getAbsolutePath(), frame.getTitle());

        ParallelCoordinatesModel pc = pcModel();
        assertEquals(3, dimensions());
        // Each dimension of the lines must be standardized: mean 0 and, using the population
        // variance over the six lines, standard deviation 1 within 0.1.
        for (int j = 0; j < 3; j++) {
            double mean = 0, sq = 0;
            for (PolylineInstance pi : lines()) {
                float v = pi.getValue(j);
                mean += v / 6.0;
                sq += v * v / 6.0;
            }
            assertEquals(0.0, mean, 1e-4);
            assertEquals(1.0, Math.sqrt(sq - mean * mean), 0.1);
        }

        assertEquals(6, points().size());
        // the two classes, scaled to 0 and 1, each colour the points of the projection
        BufferedImage drawn = snapshot(view(ProjectionView.class));
        for (float scaled : new float[]{0f, 1f}) {
            assertTrue(holds(drawn, projModel().getColorTable().getColor(scaled).getRGB()));
        }

        // A non-numeric value makes the load fail. The error dialog is closed by setting its
        // value, and the shown model must stay the one loaded before.
        File bad = data("bad", "c1;1;oops;3;1");
        press("Load data");
        answerChooser(bad);
        JOptionPane message = waitFor(JOptionPane.class, p -> true);
        assertEquals("Problems opening the file", ((JDialog) SwingUtilities.getWindowAncestor(message)).getTitle());
        onEdt(() -> message.setValue(JOptionPane.OK_OPTION));
        idle();
        assertSame(pc, pcModel());
    }

    @Test
    public void eachExampleDataSetLoadsAndCancelLoadsNothing() throws Exception {
        open();
        // Menu entry, resource name and expected dimension count for each example. Every set also
        // has four classes and as many points as lines.
        String[][] examples = {{"Bare Electrode", "bareelectrode", "12"}, {"PAH Phytase", "pahphytase", "12"},
            {"PAH PVS", "pahpvs", "12"}, {"All Sensors", "allsensors", "36"}};
        for (String[] example : examples) {
            openExample(example[0]);
            assertEquals("/data/" + example[1] + ".data", frame.getTitle());
            assertEquals(Integer.parseInt(example[2]), dimensions());
            assertEquals(lines().size(), points().size());
            assertEquals(4, classes(lines()).size());
        }
        ParallelCoordinatesModel shown = pcModel();
        // Cancelling the example dialog must keep both the title and the model of the last set.
        press("Open Example Data");
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        onEdt(() -> find(pane, JButton.class, b -> "Cancel".equals(b.getText())).doClick());
        idle();
        assertEquals("/data/allsensors.data", frame.getTitle());
        assertSame(shown, pcModel());
    }

    @Test
    public void convertWritesTheDataFilesAndShowsTheChosenOne() throws Exception {
        open();
        File dir = tmp.resolve("nickel").toFile();
        dir.mkdir();
        String[] freqs = {"1,0E+02", "1,0E+03", "1,0E+04"};
        SensorsParserTest.writeTable(new File(dir, "w1.txt"), freqs, new String[]{"9,0E+03", "5,0E+03", "8,0E+02"},
                new String[]{"-3,0E+03", "-4,5E+03", "-2,0E+03"});
        SensorsParserTest.writeTable(new File(dir, "w2.txt"), freqs, new String[]{"4,0E+03", "1,5E+03", "2,0E+02"},
                new String[]{"-2,0E+03", "-1,8E+03", "-6,0E+02"});
        press("Convert other files");
        // The converter asks twice: first for the folder of tables, then for which generated data
        // file to show.
        answerChooser(dir);
        File re = new File(dir, "nickel_Re.data");
        answerChooser(re);
        idle();
        for (String name : new String[]{"_Re", "_Imag", "-CAPACITANCE", "-RESISTENCE", "-DLOSSES"}) {
            assertTrue(new File(dir, "nickel" + name + ".data").exists(), name);
        }
        assertEquals(re.getAbsolutePath(), frame.getTitle());
        // One line for each of the two tables, w1 and w2.
        assertEquals(2, lines().size());
    }

    @Test
    public void exportWritesThePngOfTheSelectedTab() throws Exception {
        open();
        openExample("PAH PVS");
        press("Export image");
        // A name without an extension gets .png appended, while pc.PNG is kept as given, so the
        // extension check ignores case.
        answerChooser(tmp.resolve("proj").toFile());
        idle();
        BufferedImage proj = ImageIO.read(tmp.resolve("proj.png").toFile());
        // The exported image has the model's size, not the window's.
        assertEquals(projModel().getSize().width, proj.getWidth());

        selectTab(1);
        press("Export image");
        answerChooser(tmp.resolve("pc.PNG").toFile());
        idle();
        BufferedImage pc = ImageIO.read(tmp.resolve("pc.PNG").toFile());
        assertEquals(pcModel().getSize().width, pc.getWidth());
        assertFalse(tmp.resolve("pc.PNG.png").toFile().exists());
    }

    @Test
    public void zoomChangesOnlyTheSelectedTab() throws Exception {
        open();
        openExample("PAH PVS");
        int projWidth = projModel().getSize().width;
        int pcWidth = pcModel().getSize().width;
        // Zoom acts only on the model of the selected tab; the other tab's width must not change.
        press("Zoom in");
        idle();
        assertTrue(projModel().getSize().width > projWidth);
        assertEquals(pcWidth, pcModel().getSize().width);
        // The snapshot takes the preferred size, which the view sets from the model when it
        // redraws.
        assertEquals(projModel().getSize().width, snapshot(view(ProjectionView.class)).getWidth());

        selectTab(1);
        press("Zoom out");
        idle();
        assertTrue(pcModel().getSize().width < pcWidth);
        assertEquals(pcModel().getSize().width, snapshot(view(ParallelCoordinatesView.class)).getWidth());
    }

    @Test
    public void eachToolPreferenceChangesTheDrawing() throws Exception {
        open();
        openExample("PAH PVS");
        selectTab(1);
        ParallelCoordinatesView view = view(ParallelCoordinatesView.class);
        // Selecting part of the lines first gives the drawing both selected and non-selected
        // lines, so the colouring option has something to change.
        dragOver(view, 0.5);
        press("Tool Preferences");
        ParallelCoordinatesOptions options = waitFor(ParallelCoordinatesOptions.class, o -> true);
        String[] boxes = {"Draw axe labels", "Draw silhouette boxes", "Draw vertical axes",
            "Color non-selected instances", "High quality renderer"};
        // Each click toggles one option away from its default, and every toggle must change some
        // pixel.
        for (String text : boxes) {
            BufferedImage before = snapshot(view);
            onEdt(() -> find(options, JCheckBox.class, b -> text.equals(b.getText())).doClick());
            assertFalse(same(before, snapshot(view)), text);
        }
        ParallelCoordinatesModel pc = pcModel();
        // After one toggle each, labels, axes and high quality are off while silhouette boxes and
        // coloured instances are on, so the defaults were the opposite.
        assertFalse(pc.isDrawAxeLabels() || pc.isDrawVerticalAxes() || view.isHighQualityRender());
        assertTrue(pc.isDrawSilhouetteBoxes() && pc.isColoredInstances());

        BufferedImage before = snapshot(view);
        onEdt(() -> find(options, JComboBox.class, c -> true)
                .setSelectedItem(ParallelCoordinatesModel.PolylineNormalizationType.BY_DATASET));
        assertEquals(ParallelCoordinatesModel.PolylineNormalizationType.BY_DATASET, pc.getNormalization());
        assertFalse(same(before, snapshot(view)));
        onEdt(() -> find(options, JButton.class, b -> "Close".equals(b.getText())).doClick());
    }

    @Test
    public void alphaSliderFadesOnlyTheSelectedTab() throws Exception {
        open();
        openExample("PAH PVS");
        JSlider slider = find(frame, JSlider.class, c -> true);
        ProjectionView proj = view(ProjectionView.class);
        ParallelCoordinatesView pc = view(ParallelCoordinatesView.class);
        BufferedImage projBefore = snapshot(proj);
        BufferedImage pcBefore = snapshot(pc);
        // The slider acts only on the selected tab. Moving it on the projection tab leaves the
        // parallel coordinates unchanged, and moving it on that tab afterwards leaves the faded
        // projection as it was.
        onEdt(() -> slider.setValue(50));
        BufferedImage projFaded = snapshot(proj);
        assertFalse(same(projBefore, projFaded));
        assertTrue(same(pcBefore, snapshot(pc)));
        selectTab(1);
        onEdt(() -> slider.setValue(80));
        assertFalse(same(pcBefore, snapshot(pc)));
        assertTrue(same(projFaded, snapshot(proj)));
    }

    @Test
    public void subtitleNamesEachClassByTheCommonPartOfItsLabels() throws Exception {
        open();
        press("Subtitle");
        idle();
        // Before any data is loaded the legend table has no rows.
        assertEquals(0, find(view(ProjectionView.class), JTable.class, t -> true).getRowCount());

        // Sensor01 and sensor02 are expected to give sensor0. abc1 and abd1 are expected to give
        // ab 1, with a space where they differ.
        load(data("legend", "Sensor01;1;2;3;1", "sensor02;1;2;4;1", "abc1;5;6;7;2", "abd1;5;6;8;2"));
        selectTab(1);
        press("Subtitle");
        idle();
        JTable legend = find(view(ParallelCoordinatesView.class), JTable.class, t -> true);
        Map<String, Object> colours = new HashMap<>();
        for (int i = 0; i < legend.getRowCount(); i++) {
            colours.put((String) legend.getValueAt(i, 1), legend.getValueAt(i, 0));
        }
        // classes 1 and 2 in the colours the views give them, scaled to 0 and 1
        ColorTable table = pcModel().getColorTable();
        // Class values 1 and 2 are the minimum and maximum, so they scale to 0 and 1.
        assertEquals(Map.of("sensor0", table.getColor(0f), "ab 1", table.getColor(1f)), colours);
        assertEquals("Samples", legend.getColumnName(1));
    }

    @Test
    public void draggedRectangleSelectsInBothViewsAndTheLineLabelShows() throws Exception {
        open();
        // Each row is a label, two values and a class, giving two dimensions; hi1 and hi2 have the
        // largest values.
        load(data("sel", "hi1;9;9;1", "hi2;8;9;1", "lo1;1;2;2", "lo2;2;1;2", "lo3;1;1;2"));
        selectTab(1);
        ParallelCoordinatesView view = view(ParallelCoordinatesView.class);
        BufferedImage projection = snapshot(view(ProjectionView.class));
        // Dragging over the top 40% of the parallel coordinates must catch exactly the two high
        // lines, ids 0 and 1. The same instances must end up selected in the projection, changing
        // its drawing.
        dragOver(view, 0.4);
        Set<Integer> hi = Set.of(0, 1);
        assertEquals(hi, selectedIds(lines()));
        assertEquals(hi, selectedIds(points()));
        assertFalse(same(projection, snapshot(view(ProjectionView.class))));

        BufferedImage before = snapshot(view);
        Point onLine = null;
        // Scans down the column at a third of the width for the first pixel row where the model
        // finds a line, then hovers there to show that line's label.
        for (int y = 0; y < view.getHeight() && onLine == null; y++) {
            if (pcModel().getInstanceByPosition(new Point(view.getWidth() / 3, y)) != null) {
                onLine = new Point(view.getWidth() / 3, y);
            }
        }
        Point p = onLine;
        onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
        assertFalse(same(before, snapshot(view)));
    }

    // ---- the user's steps

    void open() throws Exception {
        // The applet's single button opens the frame, which waitFor picks up once it is showing.
        applet = new PexSensors();
        applet.init();
        List<JButton> buttons = all(applet.getContentPane(), JButton.class);
        assertEquals(1, buttons.size());
        onEdt(buttons.get(0)::doClick);
        frame = (PexSensorsFrame) waitFor(() -> Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof PexSensorsFrame && f.isShowing()).findFirst().orElse(null));
    }

    void press(String tip) throws Exception {
        AbstractButton button = find(frame, AbstractButton.class,
                b -> tip.equals(b.getToolTipText()) || tip.equals(b.getText()));
        // invokeLater is used rather than invokeAndWait because the click may open a modal dialog,
        // and invokeAndWait would not return until that dialog closed.
        SwingUtilities.invokeLater(button::doClick);
    }

    void load(File file) throws Exception {
        press("Load data");
        answerChooser(file);
        // The load runs after the chooser is approved, and idle waits for it.
        idle();
    }

    void openExample(String choice) throws Exception {
        press("Open Example Data");
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        onEdt(() -> {
            // The example is picked in the dialog's combo box and OK is clicked within one
            // event-thread job.
            find(pane, JComboBox.class, c -> true).setSelectedItem(choice);
            find(pane, JButton.class, b -> "OK".equals(b.getText())).doClick();
        });
        idle();
    }

    void answerChooser(File file) throws Exception {
        JFileChooser chooser = waitFor(JFileChooser.class, c -> true);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    void selectTab(int index) throws Exception {
        onEdt(() -> find(frame, JTabbedPane.class, c -> true).setSelectedIndex(index));
    }

    /** Drags from the view's top left corner across its whole width and the given share of its height. */
    void dragOver(JComponent view, double share) throws Exception {
        // Painting once first gives the view its size, since the drag's far corner is computed
        // from it.
        snapshot(view);
        onEdt(() -> {
            int x = view.getWidth() - 1;
            int y = (int) (view.getHeight() * share);
            // A press at (1, 1), one drag to the far corner and a release, all with button 1.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 0, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    File data(String name, String... rows) throws Exception {
        // A row is a label, the values and a class, so the dimension count is the field count
        // minus two. For example, a1;100;1;5;1 gives three dimensions, named x, y and z.
        int dims = rows[0].split(";").length - 2;
        List<String> names = new ArrayList<>(Arrays.asList("x", "y", "z").subList(0, dims));
        File file = tmp.resolve(name + ".data").toFile();
        // Header lines: a type marker, the row count, the dimension count and the attribute names,
        // then one line per row.
        Files.writeString(file.toPath(), "DY\n" + rows.length + "\n" + dims + "\n" + String.join(";", names)
                + "\n" + String.join("\n", rows) + "\n");
        return file;
    }

    // ---- what the views show

    ParallelCoordinatesModel pcModel() throws Exception {
        return (ParallelCoordinatesModel) view(ParallelCoordinatesView.class).getModel();
    }

    ProjectionModel projModel() throws Exception {
        return (ProjectionModel) view(ProjectionView.class).getModel();
    }

    <T extends Component> T view(Class<T> type) {
        return find(frame, type, c -> true);
    }

    /** Every line the parallel coordinates show: those found over the whole drawing. */
    List<PolylineInstance> lines() throws Exception {
        // Every line is found by asking the model for the instances inside a rectangle covering
        // its whole drawing.
        return pcModel().getInstancesByPosition(new Rectangle(pcModel().getSize()));
    }

    List<ProjectionInstance> points() throws Exception {
        return projModel().getInstancesByPosition(new Rectangle(projModel().getSize()));
    }

    int dimensions() throws Exception {
        // The value count of the first line, so at least one line must be loaded.
        return lines().get(0).size();
    }

    static Set<Float> classes(List<PolylineInstance> lines) {
        Set<Float> classes = new HashSet<>();
        lines.forEach(pi -> classes.add(pi.getKlass()));
        return classes;
    }

    static Set<Integer> selectedIds(List<? extends AbstractInstance> instances) {
        Set<Integer> ids = new HashSet<>();
        instances.stream().filter(AbstractInstance::isSelected).forEach(ai -> ids.add(ai.getId()));
        return ids;
    }

    static BufferedImage snapshot(JComponent view) throws Exception {
        return compute(() -> {
            // The first paint into a throwaway image lets the view build its cached image and set
            // its preferred size.
            view.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
            // the drawing's size: the viewport may stretch the view past it
            Dimension size = view.getPreferredSize();
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            view.paint(image.getGraphics());
            return image;
        });
    }

    static boolean holds(BufferedImage image, int rgb) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only an exact RGB match counts, so blended shades at antialiased edges are not
                // matches.
                if (image.getRGB(x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean same(BufferedImage a, BufferedImage b) {
        // Images of different sizes count as different, as after a zoom.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- finding components and answering dialogs

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Searches depth-first, the root before its children, and returns the first match in that
        // order, or null.
        for (T c : all(root, type)) {
            if (test.test(c)) {
                return c;
            }
        }
        return null;
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (Component c : root.getComponents()) {
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The first matching component of a showing window, e.g. of a modal dialog just opened. */
    static <T extends Component> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Windows that are not showing are skipped, and the component itself must be
                // showing too, so a dialog that has already closed is not returned.
                T c = w.isShowing() ? find(w, type, test) : null;
                if (c != null && c.isShowing()) {
                    return c;
                }
            }
            return null;
        });
    }

    static <T> T waitFor(Callable<T> lookup) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, before failing.
        for (int i = 0; i < 200; i++) {
            T found = compute(lookup);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing showed up");
    }

    /** Returns once the event queue has run what was queued, e.g. a load after its dialog closed. */
    static void idle() throws Exception {
        // An empty job queued behind everything already queued; once it has run, every earlier
        // event has run too.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void onEdt(Runnable job) throws Exception {
        SwingUtilities.invokeAndWait(job);
    }

    /**
     * Runs the job on the event thread and rethrows any exception on the calling thread, where
     * JUnit reports it.
     */
    static <T> T compute(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }
}
