/*
 * Test helpers that let a test drive the real Swing code. find walks the component tree, and
 * button and pick build on it. run starts an action on the event thread while the calling thread
 * polls the open windows and answers each new dialog, until the action returns or a minute passes.
 */
package welvavik;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing forms as a user would: finds their components, double clicks, and answers the
 * message and file dialogs an action opens.
 */
public class SwingDriver {

    /**
     * Points user.home (where the settings file is kept) at a temp folder, once a JVM.
     */
    public static synchronized void useTempHome() throws IOException {
        // The marker property turns later calls into no-ops, so every test in the JVM shares one
        // home. SystemPropertiesManager reads user.home only when its instance is first made, so
        // this must run before that.
        if (System.getProperty("welvavik.test.home") == null) {
            String home = Files.createTempDirectory("home").toString();
            System.setProperty("welvavik.test.home", home);
            System.setProperty("user.home", home);
        }
    }

    /**
     * Depth-first: each component is added before the ones nested in it, so a match inside a panel
     * comes after the panel.
     */
    public static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    public static AbstractButton button(Container root, String text) {
        for (AbstractButton b : find(root, AbstractButton.class)) {
            // Exact, case-sensitive text; the first match in find's order wins.
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static void doubleClick(JComponent c) {
        // Sends a single MOUSE_CLICKED with click count 2 at (2,2) straight to the component,
        // without press or release events, so only click handlers see it.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 2, false));
    }

    /**
     * Selects the area in the list and double clicks it.
     */
    public static void pick(JList<?> list, String area) {
        list.setSelectedValue(area, false);
        doubleClick(list);
    }

    /**
     * Runs the action on the event thread, presses OK on each message it shows and approves each
     * file chooser with the next of the given files; returns the messages.
     */
    public static List<String> run(Runnable action, File... files) throws Exception {
        List<String> messages = new ArrayList<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // A one-cell array so the lambda can write to it; null means the action has not returned
        // yet.
        Object[] done = {null};
        // Identity set of dialogs already answered, so a dialog still showing on the next poll is
        // not answered twice.
        Set<Window> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        int next = 0;
        // A modal dialog the action opens blocks it on the event thread, while this thread keeps
        // polling.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure.set(t);
            }
            done[0] = Boolean.TRUE;
        });
        long end = System.currentTimeMillis() + 60000;
        while (done[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && answered.add(w)) {
                    List<JFileChooser> choosers = find((Container) w, JFileChooser.class);
                    if (!choosers.isEmpty()) {
                        // Choosers take the given files in order; one chooser more than there are
                        // files throws ArrayIndexOutOfBoundsException here.
                        File f = files[next++];
                        // Selection and approval are queued on the event thread, which the modal
                        // dialog keeps pumping.
                        SwingUtilities.invokeLater(() -> {
                            choosers.get(0).setSelectedFile(f);
                            choosers.get(0).approveSelection();
                        });
                    } else {
                        // Records the message of the first JOptionPane in the dialog before OK is
                        // pressed.
                        messages.add(String.valueOf(find((Container) w, JOptionPane.class).get(0).getMessage()));
                        SwingUtilities.invokeLater(() -> button((Container) w, "OK").doClick());
                    }
                }
            }
        }
        // A throw from the action is reported ahead of the timeout check.
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        if (done[0] == null) {
            throw new AssertionError("action did not end; messages " + messages);
        }
        return messages;
    }
}
