/*
 * Stand-in for the browser's applet host, which Java 17 no longer has: it puts an applet in a
 * window and calls init(), start() and, when the window closes, stop().
 */
package applethost;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Runs the applet whose class is named by the first argument, seltavia.PexSensors by default.
 */
public class AppletHost {

    private static JApplet applet;
    private static JFrame frame;

    public static void main(String[] args) throws Exception {
        final String name = (args.length > 0) ? args[0] : "seltavia.PexSensors";

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    applet = (JApplet) Class.forName(name).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalArgumentException("Cannot create the applet " + name, ex);
                }
                frame = new JFrame(name);
                frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                    }
                });
                frame.getContentPane().add(applet);
                frame.setSize(320, 200);
            }
        });

        // As a browser did, init() and start() run on the host's own thread, not the event thread.
        applet.init();
        applet.start();

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frame.validate();
                frame.setVisible(true);
            }
        });
    }
}
