/*
 * Applet that shows one button for opening PexSensorsFrame windows and disposes those windows when
 * it stops. init builds the button on the event dispatch thread and waits for it. Each click
 * queues the creation of a new frame on that same thread. stop walks every frame of the
 * application and disposes those of that type.
 */
package seltavia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class PexSensors extends JApplet {

    private PexSensorsFrame pexsensors;
    
    private JPanel buttonPanel;
    private JButton openButton;
    
    @Override
    public void init() {
        // invokeAndWait blocks until the components exist, so init returns with the content pane
        // built; if the build fails, the error is only logged and the applet stays empty.
        try {
            EventQueue.invokeAndWait( new Runnable() {
                public void run() {
                    initComponents();
                }
            });
            
        } catch (InterruptedException ex) {
            Logger.getLogger(PexSensors.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(PexSensors.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void stop() {
        // Disposes every frame the button opened and forgets the latest.
        for (Frame frame : Frame.getFrames()) {
            // Frame.getFrames lists frames of the whole application, so earlier frames that the
            // field no longer references are disposed too.
            if (frame instanceof PexSensorsFrame) {
                frame.dispose();
            }
        }
        pexsensors = null;
    }

    private void initComponents() {
        buttonPanel = new JPanel();
        openButton = new JButton();

        // A white panel with default GridBagConstraints centres the single button in the applet
        // area.
        buttonPanel.setBackground( new Color(255, 255, 255));
        buttonPanel.setBorder(null);
        buttonPanel.setLayout(new GridBagLayout());

        openButton.setText("Open PEx-Sensors");
        openButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(openButton, new GridBagConstraints());

        getContentPane().add(buttonPanel, BorderLayout.CENTER);

    }

    private void openButtonActionPerformed(ActionEvent evt) {
        // invokeLater lets the click handler return before the new frame is built and shown.
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                // Each click creates a new frame. The field keeps only the latest one.
                pexsensors = new PexSensorsFrame();
                // Closing disposes the frame.
                pexsensors.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
                pexsensors.setVisible( true );
            }
        });
    }

}
