/*
 * Shows a small Swing window that asks for an output folder and then has ParvisFileGenerator
 * create its files there. The constructor builds the widgets and pre-fills the folder field from
 * the stored DB.DIR property. The folder button opens the shared OpenDialog chooser and copies the
 * chosen path into the field. Generate passes the field's text to ParvisFileGenerator and, on
 * success, writes it back as DB.DIR. The text field is the only state the two handlers share, and
 * main starts the window on the Swing event thread.
 */
package welvavik.view;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import welvavik.core.parvis.ParvisFileGenerator;
import welvavik.util.OpenDialog;
import welvavik.util.SystemPropertiesManager;

public class ParvisFilesView extends JFrame {
	private JButton directoryJButton;

	private JLabel directoryJLabel;

	private JTextField directoryJTextField;

	private JButton generateJButton;

	private ButtonGroup saveTypeButtonGroup;

	public ParvisFilesView() {
		initComponents();
		// Pre-fills the field with the folder saved by the last successful Generate run, so a
		// repeat run needs no browsing.
		String lastDir = SystemPropertiesManager.getInstance().getProperty("DB.DIR");
		this.directoryJTextField.setText(lastDir);
	}

	private void initComponents() {

		this.saveTypeButtonGroup = new ButtonGroup();
		this.directoryJLabel = new JLabel();
		this.directoryJTextField = new JTextField();
		this.directoryJButton = new JButton();
		this.generateJButton = new JButton();

		// Closing this window ends the whole JVM, not just the frame.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle("Parvis Files Generate");

		this.directoryJLabel.setText("Output Directory:");

		this.directoryJButton.setIcon(new ImageIcon(
				getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
		this.directoryJButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				directoryJButtonActionPerformed(evt);
			}
		});

		this.generateJButton.setText("Generate");
		this.generateJButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				generateJButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The text field and Generate stretch with the window, while the folder button stays 25 px
		// wide.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
			layout.createSequentialGroup().addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
					GroupLayout.Alignment.TRAILING,
					layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(this.directoryJLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.directoryJTextField, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(this.directoryJButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout
							.createSequentialGroup()
							.addGap(390, 390, 390)
							.addComponent(this.generateJButton, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)))
					.addContainerGap()));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(
				layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(
						layout
							.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(this.directoryJLabel)
									.addComponent(this.directoryJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addComponent(this.directoryJButton))
					.addGap(18, 18, 18)
					.addComponent(this.generateJButton)
					.addContainerGap(20, Short.MAX_VALUE)));

		pack();
	}

	private void directoryJButtonActionPerformed(ActionEvent evt) {
		// The title, mode and start folder are set on the chooser that OpenDialog hands out. The
		// dialog is then shown, and its result read, through OpenDialog's static methods.
		JFileChooser ouputDirectoryChoose = OpenDialog.getJFileChooser();
		ouputDirectoryChoose.setDialogTitle("Choose output directory");
		// Only folders can be picked as the output location.
		ouputDirectoryChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Only text longer than 5 characters is used as the start folder. For example, an empty
		// field or "C:\" (3 characters) leaves the chooser on its own current directory.
		if (this.directoryJTextField.getText().length() > 5) {
			ouputDirectoryChoose.setCurrentDirectory(new File(this.directoryJTextField.getText()));
		}

		int result = OpenDialog.showOpenDialog(this);
		// On cancel or error the field keeps its previous text.
		if (result == JFileChooser.APPROVE_OPTION)
			this.directoryJTextField.setText(OpenDialog.getFilename());
	}

	private void generateJButtonActionPerformed(ActionEvent evt) {
		// Both tests reject only empty text. Whitespace-only text passes through to the generator.
		if (this.directoryJTextField.getText().isEmpty() || this.directoryJTextField.getText().compareTo("") == 0) {
			// A null parent centers the message on the screen rather than on this frame.
			JOptionPane.showMessageDialog(null, "Choose a directory!");
		} else {
			ParvisFileGenerator pfg = new ParvisFileGenerator(this.directoryJTextField.getText());
			try {
				pfg.createFiles();
			} catch (IOException ex) {
				// The full stack trace goes to the log at SEVERE, while the user sees only the
				// exception message. The return skips the "Finished!" message and the DB.DIR
				// update.
				Logger.getLogger(ParvisFilesView.class.getName()).log(Level.SEVERE, null, ex);
				JOptionPane.showMessageDialog(null, ex.getMessage());
				return;
			}

			JOptionPane.showMessageDialog(null, "Finished!");
			// The folder is remembered only after createFiles returns; if it fails, DB.DIR keeps
			// its old value.
			SystemPropertiesManager.getInstance().setProperty("DB.DIR", this.directoryJTextField.getText());
		}
	}

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread rather than on the main
		// thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ParvisFilesView().setVisible(true);
			}
		});
	}
}
