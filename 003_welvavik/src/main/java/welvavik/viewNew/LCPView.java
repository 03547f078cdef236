/*
 * A dialog for choosing areas and writing them as a control-point file into an output directory.
 * The two source buttons pick where names come from. The first source uses areas read once from
 * the Idh.LatLon resource, and this class writes the file itself with each area's coordinates. The
 * other source takes its names from GapminderLCP and hands generation over to it. Both list models
 * are replaced, never edited: insertElement keeps a list sorted and without duplicates,
 * removeElement drops a name by value, and qtdIndicatorsRefresh must follow them to keep the
 * counter true. A selection can also be loaded from an existing file.
 */
package welvavik.viewNew;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import welvavik.core.AreaLatLon;
import welvavik.core.gapminder.GapminderLCP;
import welvavik.util.OpenDialog;
import welvavik.util.SystemPropertiesManager;
import welvavik.util.Util;
import welvavik.util.filefilter.LCPFilter;

public class LCPView extends javax.swing.JDialog {

    /**
     * The one dialog returned by every getInstance call. This class never sets it back to null, so
     * after the first call the parent argument has no effect.
     */
    private static LCPView instance = null;

    /**
     * Areas from Idh.LatLon in file order, filled once by the constructor. fillAllAreasJList reads
     * it for the first source's list, and generateFile looks up coordinates in it by exact name
     * match.
     */
    private List<AreaLatLon> allAreas = new ArrayList<AreaLatLon>();

    //variáveis para a geração do LCP do Gapminder
    private GapminderLCP gmLCP = new GapminderLCP();
    
    /**
     * Creates new form LCPView
     */
    private LCPView(Frame parent) {
        super(parent);
        // The components must exist before fillAllAreasJList runs, since it reads idhRadioButton
        // and sets allAreasJList's model.
        initComponents();

        // Must run before fillAllAreasJList: with the first source selected by default, the list
        // is built from allAreas, which would still be empty.
        getAreasLatLon();
        fillAllAreasJList();

        // The directory saved under DB.DIR after a successful generate, offered again as the
        // default.
        String lastDir = SystemPropertiesManager.getInstance()
                .getProperty("DB.DIR");
        directoryJTextField.setText(lastDir);
    }

    /**
     * The first call builds the dialog, which includes reading the area resource. Later calls
     * return the same dialog with its lists and selection as they were left.
     */
    public static LCPView getInstance(JFrame parent) {
        if (instance == null) {
            instance = new LCPView(parent);
        }
        return instance;
    }
    
    /**
     * Centres the dialog on its owner each time. A dialog built with JDialog(Frame) is modeless,
     * so this call returns at once.
     */
    public void display() {
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // Generated code
    private void initComponents() {

        saveTypeButtonGroup = new javax.swing.ButtonGroup();
        sourceButtonGroup = new javax.swing.ButtonGroup();
        areasJLabel = new javax.swing.JLabel();
        selectedAreasJLabel = new javax.swing.JLabel();
        qtdSelectedJLabel = new javax.swing.JLabel();
        directoryJLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        allAreasJList = new javax.swing.JList<>();
        jScrollPane2 = new javax.swing.JScrollPane();
        selectedJList = new javax.swing.JList<>();
        latLonJRadioButton = new javax.swing.JRadioButton();
        valuesJRadioButton = new javax.swing.JRadioButton();
        idmapJRadioButton = new javax.swing.JRadioButton();
        directoryJTextField = new javax.swing.JTextField();
        directoryJButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        clearJButton = new javax.swing.JButton();
        getFromFileJButton = new javax.swing.JButton();
        generateJButton = new javax.swing.JButton();
        idhRadioButton = new javax.swing.JRadioButton();
        gapminderRadioButton = new javax.swing.JRadioButton();

        // Closing disposes the window, but the static instance keeps it, so a later display shows
        // the same dialog with its state intact.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Generate LCP File");

        areasJLabel.setText("Areas:");

        selectedAreasJLabel.setText("Selected Areas:");

        // Starts at "0", which matches the selected list's initial empty model.
        qtdSelectedJLabel.setText("0");

        directoryJLabel.setText("Output Directory:");

        // Double clicks move names between the two lists. See the handlers below.
        allAreasJList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                allAreasJListMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(allAreasJList);

        selectedJList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                selectedJListMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(selectedJList);

        latLonJRadioButton.setSelected(true);
        latLonJRadioButton.setText("Use latitude and longitude");

        valuesJRadioButton.setText("Use values");

        idmapJRadioButton.setText("Use IDMAP projection technique");

        directoryJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
        directoryJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                directoryJButtonActionPerformed(evt);
            }
        });

        clearJButton.setText("Clear");
        clearJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearJButtonActionPerformed(evt);
            }
        });

        getFromFileJButton.setText("Get from file");
        getFromFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                getFromFileJButtonActionPerformed(evt);
            }
        });

        generateJButton.setText("Generate");
        generateJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateJButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(clearJButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                    .addComponent(getFromFileJButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(generateJButton, javax.swing.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(getFromFileJButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clearJButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(generateJButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Choosing the other source refills the area list and empties the selection, as Clear
        // does. The listener is added after the initial selection, which the constructor fills.
        sourceButtonGroup.add(idhRadioButton);
        idhRadioButton.setSelected(true);
        idhRadioButton.setText("IDH areas");

        sourceButtonGroup.add(gapminderRadioButton);
        gapminderRadioButton.setText("Gapminder areas");

        java.awt.event.ItemListener sourceListener = new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // A switch in the button group fires DESELECTED on the old button and SELECTED on
                // the new one. Reacting only to SELECTED makes clear() run once per switch.
                if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                    clear();
                }
            }
        };
        idhRadioButton.addItemListener(sourceListener);
        gapminderRadioButton.addItemListener(sourceListener);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(idmapJRadioButton)
                            .addComponent(latLonJRadioButton)
                            .addComponent(valuesJRadioButton))
                        .addGap(103, 103, 103)
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(directoryJLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(directoryJTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(directoryJButton, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(areasJLabel)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 223, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(14, 14, 14)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(selectedAreasJLabel)
                                .addGap(18, 18, 18)
                                .addComponent(qtdSelectedJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(4, 4, 4)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 238, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(idhRadioButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(gapminderRadioButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(idhRadioButton)
                    .addComponent(gapminderRadioButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(areasJLabel)
                    .addComponent(selectedAreasJLabel)
                    .addComponent(qtdSelectedJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(latLonJRadioButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(valuesJRadioButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(idmapJRadioButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(directoryJLabel)
                        .addComponent(directoryJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(directoryJButton))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes given by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void allAreasJListMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_allAreasJListMouseClicked
    {//GEN-HEADEREND:event_allAreasJListMouseClicked
        // The name is moved by value, not index. It is inserted into the other list first, then
        // removed from this one, and the counter is refreshed. A double click with nothing
        // selected moves nothing.
        if (evt.getClickCount() == 2) {
            String element = allAreasJList.getSelectedValue();
            if (element == null) {
                return;
            }
            insertElement(element, selectedJList);
            removeElement(element, allAreasJList);
            qtdIndicatorsRefresh();
        }
    }//GEN-LAST:event_allAreasJListMouseClicked

    /**
     * Moves a name back to the full list. insertElement sorts the whole target, so the full list
     * loses its source order after the first return. For example, with [C, A] in file order,
     * moving A out leaves [C], and moving it back gives [A, C].
     */
    private void selectedJListMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_selectedJListMouseClicked
    {//GEN-HEADEREND:event_selectedJListMouseClicked
        if (evt.getClickCount() == 2) {
            String element = selectedJList.getSelectedValue();
            if (element == null) {
                return;
            }
            insertElement(element, allAreasJList);
            removeElement(element, selectedJList);
            qtdIndicatorsRefresh();
        }
    }//GEN-LAST:event_selectedJListMouseClicked

    private void directoryJButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_directoryJButtonActionPerformed
    {//GEN-HEADEREND:event_directoryJButtonActionPerformed
        // Title, mode and starting directory are set on the chooser got from OpenDialog before
        // OpenDialog.showOpenDialog is called. The choice is read back through
        // OpenDialog.getFilename.
        JFileChooser ouputDirectoryChoose = OpenDialog.getJFileChooser();

        ouputDirectoryChoose.setDialogTitle("Choose output directory");
        ouputDirectoryChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The field text becomes the starting directory only when longer than five characters. For
        // example, "/tmp" (4) is passed over while "/home/x" (7) is used.
        if (this.directoryJTextField.getText().length() > 5) {
            ouputDirectoryChoose.setCurrentDirectory(new File(this.directoryJTextField.getText()));
        }

        int result = OpenDialog.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            this.directoryJTextField.setText(OpenDialog.getFilename());
        }
    }//GEN-LAST:event_directoryJButtonActionPerformed

    private void clearJButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_clearJButtonActionPerformed
    {//GEN-HEADEREND:event_clearJButtonActionPerformed
        clear();
    }//GEN-LAST:event_clearJButtonActionPerformed

    private void getFromFileJButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_getFromFileJButtonActionPerformed
    {//GEN-HEADEREND:event_getFromFileJButtonActionPerformed
        // Same chooser set-up as the directory button, but files may be picked, and an LCPFilter
        // is passed to the open call.
        JFileChooser inputDirectoryChoose = OpenDialog.getJFileChooser();

        inputDirectoryChoose.setDialogTitle("Choose LCP file");
        if (this.directoryJTextField.getText().length() > 5) {
            inputDirectoryChoose.setCurrentDirectory(new File(this.directoryJTextField.getText()));
        }

        LCPFilter filter = new LCPFilter();
        int result = OpenDialog.showOpenDialog(filter, this);
        String fileName = null;
        if (result == JFileChooser.APPROVE_OPTION) {
            fileName = OpenDialog.getFilename();
        }
        // nothing to read when the dialog was cancelled
        if (fileName != null) {
            readLCPFile(fileName);
        }
    }//GEN-LAST:event_getFromFileJButtonActionPerformed

    private void generateJButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_generateJButtonActionPerformed
    {//GEN-HEADEREND:event_generateJButtonActionPerformed

        // Both tests check for empty text. A field holding only spaces passes and is used as the
        // directory.
        if (this.directoryJTextField.getText().isEmpty() || this.directoryJTextField.getText().compareTo("") == 0) {
            JOptionPane.showMessageDialog(null, "Choose a directory!");
        } else {
            // The selection must hold at least one name before anything is written.
            if (this.selectedJList.getModel().getSize() == 0) {
                JOptionPane.showMessageDialog(null, "Choose at least one indicator!");
            } else {
                // The names are copied in the order the selected list shows them, which
                // insertElement keeps sorted.
                String[] selectedAreas = new String[this.selectedJList.getModel().getSize()];

                for (int i = 0; i < selectedAreas.length; i++) {
                    selectedAreas[i] = this.selectedJList.getModel().getElementAt(i);
                }

                try {
                    // The source button selected at this moment decides the writer. The separator
                    // is appended here, so "/out" becomes "/out/" and the writer adds only the
                    // file name.
                    if (this.idhRadioButton.isSelected()) {
                        generateFile(this.directoryJTextField.getText() + File.separatorChar, selectedAreas);
                    } else {
                        this.gmLCP.setSelectedAreas(selectedAreas);
                        this.gmLCP.generateFile(this.directoryJTextField.getText() + File.separatorChar);
                    }
                } catch (Exception ex) {
                    // A failed write is reported, and neither "Finished!" nor the saved directory
                    // follows it.
                    Logger.getLogger(LCPView.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, ex.getMessage());
                    return;
                }
                JOptionPane.showMessageDialog(null, "Finished!");
                // Stored only after a successful write, for the constructor to offer as the
                // default.
                SystemPropertiesManager.getInstance().setProperty("DB.DIR", this.directoryJTextField.getText());
            }
        }
    }//GEN-LAST:event_generateJButtonActionPerformed

    /**
     * Builds a fresh model each time, so earlier contents are dropped. Names already in the
     * selection are not filtered out. The only callers are the constructor and clear(), which also
     * empties the selection, so the two lists stay disjoint after a refill.
     */
    private void fillAllAreasJList() {
        DefaultListModel dlm = new DefaultListModel();
        // The first source lists allAreas names in file order. The other lists gmLCP.getAllAreas()
        // in the order that array has.
        if (this.idhRadioButton.isSelected()) {
            for (AreaLatLon area : allAreas) {
                dlm.addElement(area.getName());
            }
        } else {
            String[] allAreasGapminder = this.gmLCP.getAllAreas();
            for (int i = 0; i < allAreasGapminder.length; i++) {
                dlm.addElement(allAreasGapminder[i]);
            }
        }
        this.allAreasJList.setModel(dlm);
    }

    /**
     * Reads lines of the form name;latitude;longitude separated by ';'. Each becomes an AreaLatLon
     * with an empty id, kept as strings, and is appended to allAreas. For example, "X;10;20" gives
     * name X, latitude "10" and longitude "20". Tokens after the third are ignored.
     */
    private void getAreasLatLon() {
        InputStreamReader fileReader = null;
        BufferedReader reader = null;

        try {
            // Read as a stream, so Idh.LatLon is found on the file system and in a jar alike.
            fileReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Idh.LatLon"));
            reader = new BufferedReader(fileReader);

            StringTokenizer lineIn = null;
            String aux = reader.readLine();
            // Reading stops at the first empty line, or at end of input, because a null line is
            // turned into "" below.
            while (aux.length() > 0) {
                lineIn = new StringTokenizer(aux, ";");

                AreaLatLon aLL = new AreaLatLon();

                aLL.setId("");

                aux = lineIn.nextToken();
                aLL.setName(aux);

                aux = lineIn.nextToken();
                aLL.setLatitude(aux);

                aux = lineIn.nextToken();
                aLL.setLongitude(aux);

                allAreas.add(aLL);

                aux = reader.readLine();
                if (aux == null) {
                    aux = "";
                }
            }

            reader.close();
            fileReader.close();
        } catch (IOException ex) {
            Logger.getLogger(LCPView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Used by the Clear button and by a source switch. It refills the full list from the current
     * source, empties the selection, and resets the counter to 0.
     */
    private void clear() {
        fillAllAreasJList();

        DefaultListModel dlm = new DefaultListModel();
        this.selectedJList.setModel(dlm);

        qtdIndicatorsRefresh();
    }

    /**
     * Linear search by String compareTo equality. It returns the index of the first match, or -1
     * when the name is absent or the list is empty. Elements are cast to String, so the models
     * must hold only strings, as every model built here does.
     */
    private int listHasElement(String element, JList list) {
        ListModel lm = list.getModel();

        if (lm.getSize() == 0) {
            return -1;
        }

        for (int i = 0; i < lm.getSize(); i++) {
            if (element.compareTo((String) lm.getElementAt(i)) == 0) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Adds a name to a list by building a new model. An empty list gets a one-element model. A
     * name that is absent is appended to a copy of the current names, then the whole array is
     * sorted in natural String order. A name already present leaves the model unchanged, so a list
     * never holds duplicates. For example, [B, D] plus C gives [B, C, D]. The order is
     * case-sensitive, so "Zambia" sorts before "angola".
     */
    private void insertElement(String element, JList list) {
        if (list.getModel().getSize() == 0) {
            DefaultListModel dlm = new DefaultListModel();
            dlm.addElement(element);

            list.setModel(dlm);
        } else if (listHasElement(element, list) < 0) {
            DefaultListModel dlm = new DefaultListModel();

            ListModel lm = list.getModel();
            String[] areas = new String[lm.getSize() + 1];
            for (int i = 0; i < lm.getSize(); i++) {
                areas[i] = (String) lm.getElementAt(i);
            }
            areas[lm.getSize()] = element;

            Arrays.sort(areas);

            for (String string : areas) {
                dlm.addElement(string);
            }

            list.setModel(dlm);
        }
    }

    /**
     * Rebuilds the model without the first entry equal to the name, keeping the others in order.
     * An absent name leaves the list's model unchanged. For example, removing B from [A, B, C]
     * gives [A, C].
     */
    private void removeElement(String element, JList list) {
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
     * Shows the size of the selected list. It is called after every change to that list, so the
     * label matches its contents.
     */
    private void qtdIndicatorsRefresh() {
        String qtd = Integer.toString(this.selectedJList.getModel().getSize());
        this.qtdSelectedJLabel.setText(qtd);
    }

    /**
     * Loads a selection from a file in the layout generateFile writes. The first line is skipped,
     * the second is read as the count of area lines, and then up to that many lines follow. The
     * first ';' token of each line is taken as a name. Each name is added to the selection and
     * taken out of the full list. Names already selected stay, so the file is merged into the
     * current selection. A name missing from the full list is still added to the selection.
     */
    private void readLCPFile(String fileName) {
        try (FileReader fileReader = new FileReader(fileName);
             BufferedReader reader = new BufferedReader(fileReader)) {

            StringTokenizer lineIn = null;
            // The first line read is discarded without being checked.
            String aux = reader.readLine();
            aux = reader.readLine();

            int count = Integer.parseInt(aux);

            for (int x = 0; x < count; x++) {
                aux = reader.readLine();
                // a file with fewer area lines than its count ends the reading here
                if (aux == null) {
                    break;
                }

                lineIn = new StringTokenizer(aux, ";");
                aux = lineIn.nextToken();
                insertElement(aux, this.selectedJList);
                removeElement(aux, this.allAreasJList);

            }

            qtdIndicatorsRefresh();
        } catch (IOException ex) {
            // An IOException is logged. Names moved before it stay moved, and the counter is not
            // refreshed.
            Logger.getLogger(GapminderLCP.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes ControlPointsLatLon.lcp into the directory, replacing any file of that name. The
     * first line is "C", and the second is the size of the selected list, which holds the same
     * names as selectedAreas. Then one line follows for each name: the first area in allAreas with
     * that exact name, written as name;longitude;latitude after Util normalises them. A name with
     * no match writes no line. An IOException goes up to the Generate handler, which reports it.
     */
    private void generateFile(String filePath, String[] selectedAreas) throws IOException {
        String file = filePath + "ControlPointsLatLon.lcp";

        try (FileWriter fileWriter = new FileWriter(file);
             PrintWriter writer = new PrintWriter(fileWriter, true)) {

            // writes the element of the set
            writer.println("C");
            writer.println(this.selectedJList.getModel().getSize());
            for (String area : selectedAreas) {
                for (AreaLatLon areaLatLon : allAreas) {
                    if (area.compareTo(areaLatLon.getName()) == 0) {
                        // Longitude is written before latitude here, the reverse of the order in
                        // Idh.LatLon.
                        writer.println(areaLatLon.getName() + ";" + Util.getNormalizedLongitude(areaLatLon.getLongitude()) + ";" + Util.getNormalizedLatitude(areaLatLon.getLatitude()));
                        break;
                    }
                }
            }
        }
    }
    
    public static void main ( String [] args )
    {
       // Opens the dialog on its own, without an owner window.
       LCPView lcpView = LCPView.getInstance( null );
       lcpView.display();
    }
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel areasJLabel;
    /**
     * The full list of names for the current source. Its model is replaced whole by
     * fillAllAreasJList, insertElement and removeElement.
     */
    private javax.swing.JList<String> allAreasJList;
    private javax.swing.JButton clearJButton;
    private javax.swing.JButton directoryJButton;
    private javax.swing.JLabel directoryJLabel;
    private javax.swing.JTextField directoryJTextField;
    private javax.swing.JRadioButton gapminderRadioButton;
    private javax.swing.JButton generateJButton;
    private javax.swing.JButton getFromFileJButton;
    private javax.swing.JRadioButton idhRadioButton;
    private javax.swing.JRadioButton idmapJRadioButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JRadioButton latLonJRadioButton;
    private javax.swing.JLabel qtdSelectedJLabel;
    private javax.swing.ButtonGroup saveTypeButtonGroup;
    private javax.swing.JLabel selectedAreasJLabel;
    /**
     * The chosen names. Generation and the counter read its model, which is kept sorted and
     * without duplicates.
     */
    private javax.swing.JList<String> selectedJList;
    /**
     * Holds the two source buttons, so only one is selected. That choice decides which names are
     * listed and which writer Generate uses.
     */
    private javax.swing.ButtonGroup sourceButtonGroup;
    private javax.swing.JRadioButton valuesJRadioButton;
    // End of variables declaration//GEN-END:variables
}
