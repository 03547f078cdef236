/*
 * A Swing window where the user builds a set of area names and asks GPRCore to write a file for
 * them into a chosen directory. The left list is filled from GPRCore.getAllAreas, and the right
 * list holds the selection. A double-click moves a name from one list to the other, and a DATA
 * file can also move names in bulk. The two JList models are the only selection state: each move
 * replaces the model and then refreshes the count label. The directory field starts from the
 * stored "DB.DIR" property and is written back only after a generate succeeds.
 */
package welvavik.view;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListModel;

import welvavik.core.GPRCore;
import welvavik.core.gapminder.GapminderLCP;
import welvavik.util.OpenDialog;
import welvavik.util.SystemPropertiesManager;
import welvavik.util.filefilter.DATAFilter;

/**
 * Generate GPR file
 *
 */
public class GPRView extends JFrame {

    /**
     * One core instance serves the frame for its whole life: it supplies the area catalogue, and
     * it is handed the current selection before each generate call.
     */
    private GPRCore gpr = new GPRCore();

    /** Creates new form GPRView */
    public GPRView() {
        // Must run before fillAllAreasJList, because allAreasJList is only created inside
        // initComponents and setting its model earlier would dereference null.
        initComponents();
        fillAllAreasJList();
        // The last output directory that generated successfully is offered again as the default.
        String lastDir = SystemPropertiesManager.getInstance().getProperty("DB.DIR");
        this.directoryJTextField.setText(lastDir);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        areasJLabel = new JLabel();
        selectedAreasJLabel = new JLabel();
        qtdSelectedJLabel = new JLabel();
        directoryJLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        allAreasJList = new JList<>();
        jScrollPane2 = new JScrollPane();
        selectedJList = new JList<>();
        directoryJTextField = new JTextField();
        directoryJButton = new JButton();
        jPanel1 = new JPanel();
        clearJButton = new JButton();
        getFromFileJButton = new JButton();
        generateJButton = new JButton();
        classifiedCheckBox = new JCheckBox();

        // Closing this window ends the whole application, not just the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("GPR File Generate");

        areasJLabel.setText("Areas:");

        selectedAreasJLabel.setText("Selected Areas:");

        // Starts at "0" to match the empty selection model, and qtdIndicatorsRefresh keeps it in
        // step afterwards.
        qtdSelectedJLabel.setText("0");

        directoryJLabel.setText("Output Directory:");

        // Double-clicks move items between the lists, while single clicks only change the JList
        // selection; the size check is in the handler.
        allAreasJList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                allAreasJListMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(allAreasJList);

        selectedJList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                selectedJListMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(selectedJList);

        // The icon is loaded from the classpath, so the resource must be packaged with the
        // application.
        directoryJButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
        directoryJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                directoryJButtonActionPerformed(evt);
            }
        });

        clearJButton.setText("Clear");
        clearJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearJButtonActionPerformed(evt);
            }
        });

        getFromFileJButton.setText("Get from file");
        getFromFileJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                getFromFileJButtonActionPerformed(evt);
            }
        });

        generateJButton.setText("Generate");
        generateJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                generateJButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(clearJButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                    .addComponent(getFromFileJButton, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                    .addComponent(generateJButton, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(getFromFileJButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clearJButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generateJButton)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        classifiedCheckBox.setText("Classified data");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(areasJLabel)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
                            .addComponent(classifiedCheckBox))
                        .addGap(14, 14, 14)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(selectedAreasJLabel)
                                .addGap(18, 18, 18)
                                .addComponent(qtdSelectedJLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(4, 4, 4)
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 238, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(directoryJLabel)
                                .addGap(5, 5, 5)
                                .addComponent(directoryJTextField, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE))
                            .addComponent(directoryJButton, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areasJLabel)
                    .addComponent(selectedAreasJLabel)
                    .addComponent(qtdSelectedJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(classifiedCheckBox)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(50, 50, 50)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(directoryJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(directoryJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(directoryJButton)))
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes given in the layout groups above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void directoryJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_directoryJButtonActionPerformed

        // The title, directories-only mode and start directory are applied to this chooser before
        // OpenDialog shows the dialog.
        JFileChooser ouputDirectoryChoose = OpenDialog.getJFileChooser();
        ouputDirectoryChoose.setDialogTitle("Choose output directory");
        ouputDirectoryChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only text longer than five characters is used as the start directory: "/tmp" (4 chars)
        // is ignored, while "/home/a" (7 chars) is used.
        if (this.directoryJTextField.getText().length() > 5) {
            ouputDirectoryChoose.setCurrentDirectory(new File(this.directoryJTextField.getText()));
        }
        int result = OpenDialog.showOpenDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            // On cancel, the field keeps its previous text.
            this.directoryJTextField.setText(OpenDialog.getFilename());
        }

    }//GEN-LAST:event_directoryJButtonActionPerformed

    /**
     * Remove from selection
     *
     * @param evt
     */
    private void selectedJListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_selectedJListMouseClicked
        // The first click of the pair has already selected the item under the pointer, so
        // getSelectedValue returns the clicked name.
        if (evt.getClickCount() == 2) {
            String element = (String) this.selectedJList.getSelectedValue();
            // Null when nothing is selected, for example after a double-click on empty space below
            // the items.
            if (element == null) {
                return;
            }
            // The name goes back into the full list in sorted position, so returned names do not
            // end up at the bottom.
            insertElement(element, allAreasJList);
            removeElement(element, selectedJList);
            qtdIndicatorsRefresh();
        }
    }//GEN-LAST:event_selectedJListMouseClicked

    /**
     * Generate file
     *
     * @param evt
     */
    private void generateJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generateJButtonActionPerformed

        // Both tests check for empty text, so a value made only of spaces passes and is used as
        // the directory.
        if (!this.directoryJTextField.getText().isEmpty() && this.directoryJTextField.getText().compareTo("") != 0) {
            if (this.selectedJList.getModel().getSize() == 0) {
                JOptionPane.showMessageDialog(null, "Choose at least one area!");
            } else {
                // Copies the selection in display order, which is sorted because every insert
                // re-sorts the list.
                String[] selectedAreas = new String[this.selectedJList.getModel().getSize()];

                for (int i = 0; i < selectedAreas.length; i++) {
                    selectedAreas[i] = (String) this.selectedJList.getModel().getElementAt(i);
                }

                // The core must receive the selection before either generate call, since those
                // calls take only the directory.
                gpr.setSelectedAreas(selectedAreas);
                try {
                    if (this.classifiedCheckBox.isSelected()) {
                        // A separator is appended so the core gets a directory ending in one:
                        // "/data/out" becomes "/data/out/" on Unix-like systems.
                        gpr.generateClassifiedFile(this.directoryJTextField.getText()+File.separatorChar);
                    } else {
                        gpr.generateFile(this.directoryJTextField.getText()+File.separatorChar);
                    }
                } catch (Exception ex) {
                    // A failed write is reported, and neither "Finished!" nor the saved directory
                    // follows it.
                    Logger.getLogger(GPRView.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                JOptionPane.showMessageDialog(null, "Finished!");
                // Stored only after success, so the next launch starts from a directory that
                // worked.
                SystemPropertiesManager.getInstance().setProperty("DB.DIR", this.directoryJTextField.getText());
            }
        } else {
            JOptionPane.showMessageDialog(null, "Choose a directory!");
        }
    }//GEN-LAST:event_generateJButtonActionPerformed

    /**
     * Add to selection
     *
     * @param evt
     */
    private void allAreasJListMouseClicked(MouseEvent evt) {//GEN-FIRST:event_allAreasJListMouseClicked

        // Same flow as selectedJListMouseClicked in the other direction: the name is added to the
        // selection and removed from the full list.
        if (evt.getClickCount() == 2) {
            String element = (String) this.allAreasJList.getSelectedValue();
            if (element == null) {
                return;
            }
            insertElement(element, selectedJList);
            removeElement(element, allAreasJList);
            qtdIndicatorsRefresh();
        }
    }//GEN-LAST:event_allAreasJListMouseClicked

    private void clearJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearJButtonActionPerformed
        // Resets both lists to their starting state.
        clear();
    }//GEN-LAST:event_clearJButtonActionPerformed

    private void getFromFileJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_getFromFileJButtonActionPerformed

        // Picks a DATA file whose listed areas become selected; the output directory field doubles
        // as the start folder.
        JFileChooser inputDirectoryChoose = OpenDialog.getJFileChooser();
        inputDirectoryChoose.setDialogTitle("Choose DATA file");

        if (this.directoryJTextField.getText().length() > 5) {
            inputDirectoryChoose.setCurrentDirectory(new File(this.directoryJTextField.getText()));
        }
        // DATAFilter limits the files offered in the dialog.
        int result = OpenDialog.showOpenDialog(new DATAFilter(), this);

        String fileName = null;
        if (result == JFileChooser.APPROVE_OPTION) {
            fileName = OpenDialog.getFilename();
            // The file is only read when the user approves a choice; a cancel leaves both lists
            // unchanged.
            readDATAFile(fileName);
        }
    }//GEN-LAST:event_getFromFileJButtonActionPerformed

    /**
     * Replaces the model with the full catalogue in the order GPRCore returns it, which discards
     * any earlier removals from this list.
     */
    private void fillAllAreasJList() {

        String[] allAreas = gpr.getAllAreas();
        DefaultListModel dlm = new DefaultListModel();
        for (int i = 0; i < allAreas.length; i++) {
            dlm.addElement(allAreas[i]);
        }
        this.allAreasJList.setModel(dlm);
    }

    /**
     * The full list reverts to catalogue order rather than sorted order, and the selection becomes
     * a fresh empty model.
     */
    private void clear() {
        fillAllAreasJList();
        DefaultListModel dlm = new DefaultListModel();
        this.selectedJList.setModel(dlm);
        qtdIndicatorsRefresh();
    }

    /**
     * Returns the index of the first entry equal to element, or -1 when the list is empty or has
     * no match; element must be non-null.
     */
    private int listHasElement(String element, JList list) {
        ListModel lm = list.getModel();
        if (lm.getSize() == 0) {
            return -1;
        }
        for (int i = 0; i < lm.getSize(); i++) {
            // compareTo gives 0 only for identical strings, so the match is case-sensitive:
            // "brazil" does not match "Brazil".
            if (element.compareTo((String) lm.getElementAt(i)) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the element to a jlist if missing, keeping the list sorted
     *
     * @param element
     * @param list
     */
    private void insertElement(String element, JList list) {

        // An empty list gets a new model holding only this element, so no sorting is needed.
        if (list.getModel().getSize() == 0) {
            DefaultListModel dlm = new DefaultListModel();
            dlm.addElement(element);
            list.setModel(dlm);

        } else if (listHasElement(element, list) < 0) {
            // Copies the current entries, appends the new one, sorts, and installs a new model:
            // ["Brazil","Chile"] plus "Angola" gives ["Angola","Brazil","Chile"]. A name already
            // present leaves the list untouched, so duplicates are never added.
            DefaultListModel dlm = new DefaultListModel();
            ListModel lm = list.getModel();
            String[] areas = new String[lm.getSize() + 1];
            for (int i = 0; i < lm.getSize(); i++) {
                areas[i] = (String) lm.getElementAt(i);
            }
            areas[lm.getSize()] = element;
            // Natural String order is case-sensitive, so upper-case names sort before lower-case
            // ones; "Zambia" comes before "angola".
            Arrays.sort(areas);
            for (String string : areas) {
                dlm.addElement(string);
            }

            list.setModel(dlm);
        }
    }

    /**
     * Removes the element from a jlist if exists
     *
     * @param element
     * @param list
     */
    private void removeElement(String element, JList list) {
        // Rebuilds the model without the first matching index: removing "B" from ["A","B","C"]
        // finds pos 1 and gives ["A","C"]. An absent name leaves the model as it is.
        int pos = listHasElement(element, list);
        if (pos > -1) {
            DefaultListModel dlm = new DefaultListModel();
            ListModel lm = list.getModel();


            for (int index = 0; index < lm.getSize(); index++) {
                if (index != pos) {
                    String area = (String) lm.getElementAt(index);
                    dlm.addElement(area);
                }
            }
            list.setModel(dlm);

        }
    }

    /**
     * Shows the number of selected areas
     */
    private void qtdIndicatorsRefresh() {
        // The label always shows the selection model's size, so it must be called after every
        // change to selectedJList.
        String qtd = Integer.toString(this.selectedJList.getModel().getSize());
        this.qtdSelectedJLabel.setText(qtd);
    }

    /**
     * Selects the areas listed in a DATA file: the second line holds the
     * number of entries, which start after two further header lines
     *
     * @param fileName
     */
    private void readDATAFile(String fileName) {
        // try-with-resources closes both readers whether the read ends normally or by exception.
        try (FileReader fileReader = new FileReader(fileName);
             BufferedReader reader = new BufferedReader(fileReader)) {
            StringTokenizer lineIn = null;
            // The first line is skipped, and the second must be a bare integer giving the entry
            // count; Integer.parseInt does not trim, so " 3" is rejected.
            String aux = reader.readLine();
            aux = reader.readLine();
            int count = Integer.parseInt(aux);
            // Lines three and four are skipped; with a count of 3, the entries are read from lines
            // five to seven.
            aux = reader.readLine();
            aux = reader.readLine();

            for (int x = 0; x < count; x++) {
                aux = reader.readLine();
                // The area name is the text before the first ';': "Brazil;12;x" gives "Brazil". A
                // line with no ';' is taken whole.
                lineIn = new StringTokenizer(aux, ";");
                aux = lineIn.nextToken();
                // A name missing from the full list is still added to the selection; removeElement
                // then finds nothing to remove.
                insertElement(aux, this.selectedJList);
                removeElement(aux, allAreasJList);
            }
            // The count label is refreshed once, after all entries have been moved.
            qtdIndicatorsRefresh();
        } catch (IOException | NumberFormatException ex) {
            // Read and parse errors are only logged, and the user gets no dialog.
            Logger.getLogger(GapminderLCP.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The frame is built and shown inside invokeLater, so all Swing work starts on the
                // event dispatch thread.
                new GPRView().setVisible(true);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private JList allAreasJList;
    private JLabel areasJLabel;
    /**
     * When ticked, generate calls generateClassifiedFile instead of generateFile.
     */
    private JCheckBox classifiedCheckBox;
    private JButton clearJButton;
    private JButton directoryJButton;
    private JLabel directoryJLabel;
    /**
     * Holds the output directory for generate, and also serves as the start folder for both file
     * choosers.
     */
    private JTextField directoryJTextField;
    private JButton generateJButton;
    private JButton getFromFileJButton;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel qtdSelectedJLabel;
    private JLabel selectedAreasJLabel;
    /**
     * Holds the current selection, kept sorted by insertElement; its model is replaced rather than
     * edited on each change.
     */
    private JList selectedJList;
    // End of variables declaration//GEN-END:variables
}
