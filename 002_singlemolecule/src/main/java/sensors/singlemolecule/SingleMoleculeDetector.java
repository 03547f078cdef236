/*
 * Runs a Swing window for searching spectra: the user picks a spectrum file and a reference file,
 * sets the pre-processing and dissimilarity parameters, and starts one of four actions. Each
 * action handler loads the chosen files through MatrixFactory and applies in-place smoothing,
 * normalization and mean removal through DataTransformation. Most handlers then zero out the
 * wavenumber ranges parsed by parseRanges and compare spectra with DynamicTimeWarping, using the
 * match window as its parameter. The results go to a SpectrumViewer, a GridViewer or an IDMAP
 * projection frame. The handlers share no state except the text fields, check boxes and radio
 * buttons they read on each click.
 */
package sensors.singlemolecule;

import distance.dissimilarity.DynamicTimeWarping;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import matrix.AbstractMatrix;
import matrix.MatrixFactory;
import matrix.dense.DenseMatrix;

import projection.model.LabeledProjectionModelComp;
import projection.technique.idmap.IDMAPProjection;
import projection.view.ProjectionFrameComp;

import visualizationbasics.util.OpenDialog;
import visualizationbasics.util.PropertiesManager;
import visualizationbasics.util.filter.DATAFilter;

/**
 * Main window; the constructor only builds the components, and display() must be called to size,
 * center and show it.
 */
public class SingleMoleculeDetector extends JFrame {
    
    private JPanel buttonPanel;
    private JPanel confPanel;
    private JPanel dissPanel;
    private JPanel filesPanel;
    private JButton findSimilarButton;
    private JRadioButton movingAveragesRadioButton;
    private JLabel mwindowLabel;
    /**
     * Holds the match window as integer text, parsed on each action and passed to the
     * DynamicTimeWarping constructor.
     */
    private JTextField mwindowTextField;
    private JCheckBox normalizeCheckBox;
    private JPanel parametersPanel;
    private JPanel preprocPanel;
    private JButton projectionButton;
    private JLabel rangesLabel;
    /**
     * Holds the ranges that parseRanges reads, in the form "[min, max]; [min, max]". It is filled
     * automatically when a spectrum file is chosen.
     */
    private JTextField rangesTextField;
    private JButton reffileButton;
    private JLabel reffileLabel;
    private JTextField reffileTextField;
    private JCheckBox removeMeanCheckBox;
    private JRadioButton savitkyGolayRadioButton;
    /**
     * Makes the two smoothing radio buttons mutually exclusive; since one is pre-selected, the
     * user cannot reach a state with neither selected.
     */
    private ButtonGroup smoothingButtonGroup;
    private JPanel smoothingPanel;
    private JLabel smootitLabel;
    /**
     * Holds the number of smoothing passes; each pass is one DataTransformation call per matrix.
     */
    private JTextField smootitTextField;
    private JButton specfileButton;
    private JLabel specfileLabel;
    private JTextField specfileTextField;
    private JButton viewGridButton;
    private JButton viewSprectrumButton;
    
    /**
     * Builds the component tree but leaves the frame hidden until display() is called.
     */
    public SingleMoleculeDetector() {
        initComponents();
    }

    /**
     * Nests the Files panel above the Parameters panel inside parametersPanel, which goes in the
     * center of the content pane, with the four action buttons along the bottom. The Parameters
     * panel holds Pre-processing on the left and Dissimilarity on the right.
     */
    private void initComponents() {

        smoothingButtonGroup = new ButtonGroup();
        parametersPanel = new JPanel();
        filesPanel = new JPanel();
        specfileLabel = new JLabel();
        specfileTextField = new JTextField();
        reffileLabel = new JLabel();
        reffileTextField = new JTextField();
        specfileButton = new JButton();
        reffileButton = new JButton();
        confPanel = new JPanel();
        preprocPanel = new JPanel();
        smootitLabel = new JLabel();
        smootitTextField = new JTextField();
        rangesTextField = new JTextField();
        rangesLabel = new JLabel();
        normalizeCheckBox = new JCheckBox();
        removeMeanCheckBox = new JCheckBox();
        smoothingPanel = new JPanel();
        movingAveragesRadioButton = new JRadioButton();
        savitkyGolayRadioButton = new JRadioButton();
        dissPanel = new JPanel();
        mwindowLabel = new JLabel();
        mwindowTextField = new JTextField();
        buttonPanel = new JPanel();
        projectionButton = new JButton();
        viewGridButton = new JButton();
        viewSprectrumButton = new JButton();
        findSimilarButton = new JButton();

        // EXIT_ON_CLOSE ends the whole JVM when this window closes, so any projection, grid or
        // spectrum windows opened from it close as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Single Molecule Detector");

        parametersPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        parametersPanel.setLayout(new GridBagLayout());

        filesPanel.setBorder(BorderFactory.createTitledBorder("Files"));
        filesPanel.setLayout(new GridBagLayout());

        specfileLabel.setText("Spectrum file");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        filesPanel.add(specfileLabel, gridBagConstraints);

        specfileTextField.setColumns(40);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        filesPanel.add(specfileTextField, gridBagConstraints);

        reffileLabel.setText("Reference file");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        filesPanel.add(reffileLabel, gridBagConstraints);

        reffileTextField.setColumns(40);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        filesPanel.add(reffileTextField, gridBagConstraints);

        specfileButton.setText("Search...");
        specfileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                specfileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        filesPanel.add(specfileButton, gridBagConstraints);

        reffileButton.setText("Search...");
        reffileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reffileButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        filesPanel.add(reffileButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        parametersPanel.add(filesPanel, gridBagConstraints);

        confPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        confPanel.setLayout(new GridBagLayout());

        preprocPanel.setBorder(BorderFactory.createTitledBorder("Pre-processing"));
        preprocPanel.setLayout(new GridBagLayout());

        smootitLabel.setText("Smoothing iterations");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        preprocPanel.add(smootitLabel, gridBagConstraints);

        smootitTextField.setColumns(5);
        // The default of 20 passes applies until the user edits it; non-numeric text makes
        // Integer.parseInt throw when an action runs.
        smootitTextField.setText("20");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        preprocPanel.add(smootitTextField, gridBagConstraints);

        rangesTextField.setColumns(30);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        preprocPanel.add(rangesTextField, gridBagConstraints);

        rangesLabel.setText("Wavenumbers Ranges");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        preprocPanel.add(rangesLabel, gridBagConstraints);

        // Normalization and mean removal both start enabled, so by default every action that reads
        // these boxes applies both.
        normalizeCheckBox.setSelected(true);
        normalizeCheckBox.setText("Normalize");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        preprocPanel.add(normalizeCheckBox, gridBagConstraints);

        removeMeanCheckBox.setSelected(true);
        removeMeanCheckBox.setText("Remove mean");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        preprocPanel.add(removeMeanCheckBox, gridBagConstraints);

        smoothingPanel.setBorder(BorderFactory.createTitledBorder("Smoothing"));
        smoothingPanel.setLayout(new GridBagLayout());

        smoothingButtonGroup.add(movingAveragesRadioButton);
        movingAveragesRadioButton.setSelected(true);
        movingAveragesRadioButton.setText(" Moving Averages");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        smoothingPanel.add(movingAveragesRadioButton, gridBagConstraints);

        smoothingButtonGroup.add(savitkyGolayRadioButton);
        // The label only describes the filter; the handlers pass 2 to
        // DataTransformation.savitzkyGolaySmoothing for each pass.
        savitkyGolayRadioButton.setText(" Savitzky Golay (2nd degree - 15 points)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        smoothingPanel.add(savitkyGolayRadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        preprocPanel.add(smoothingPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        confPanel.add(preprocPanel, gridBagConstraints);

        dissPanel.setBorder(BorderFactory.createTitledBorder("Dissimilarity"));
        dissPanel.setLayout(new GridBagLayout());

        mwindowLabel.setText("Match window");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        dissPanel.add(mwindowLabel, gridBagConstraints);

        mwindowTextField.setColumns(5);
        // The default match window of 3 is read by the projection, grid and Find Similar actions.
        mwindowTextField.setText("3");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        dissPanel.add(mwindowTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        confPanel.add(dissPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        parametersPanel.add(confPanel, gridBagConstraints);

        getContentPane().add(parametersPanel, BorderLayout.CENTER);

        projectionButton.setText("Projection");
        projectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                projectionButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(projectionButton);

        viewGridButton.setText("View Grid");
        viewGridButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewGridButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(viewGridButton);

        viewSprectrumButton.setText("View Spectrum");
        viewSprectrumButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewSprectrumButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(viewSprectrumButton);

        findSimilarButton.setText("Find Similar");
        findSimilarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findSimilarButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(findSimilarButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Sizes the frame to its contents; display() packs again before showing it.
        pack();
    }

    /**
     * Lets the user pick the spectrum file, stores its path, and loads the file once to prefill
     * the ranges field with its first and last attributes.
     */
    private void specfileButtonActionPerformed(ActionEvent evt) {
        try {
            // Open file
            PropertiesManager spm = PropertiesManager.getInstance(SensorsConstants.PROPFILENAME);
            // The PropertiesManager instance from SensorsConstants.PROPFILENAME and a DATAFilter
            // are handed to the dialog; the chosen path is read afterwards through the static
            // OpenDialog.getFilename.
            int result = OpenDialog.showOpenDialog(spm, new DATAFilter(), this);
            if (result == JFileChooser.APPROVE_OPTION) {
                String filename = OpenDialog.getFilename();
                specfileTextField.setText(filename);
                
                // Get attributes from the spectra, and parse the wavelength range from it.
                AbstractMatrix spectra = MatrixFactory.getInstance(filename);
                ArrayList<String> attributes = spectra.getAttributes();
                // English locale forces "." as the decimal mark. A locale that writes "," would
                // clash with the "," separator that parseRanges splits on.
                DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
                // Scientific pattern with four decimals. For example, attributes "400" and "1800"
                // become "4.0000E02" and "1.8000E03", giving "[4.0000E02, 1.8000E03]".
                df.applyPattern("0.0000E00");
                try {
                    String begin = df.format(Float.parseFloat(attributes.get(0)));
                    String end = df.format(Float.parseFloat(attributes.get(attributes.size()-1)));
                    rangesTextField.setText("[" + begin + ", " + end + "]");
                } catch (NumberFormatException ex) {
                   
                }
            }
        } catch (IOException ex) {
            // A load failure is logged at SEVERE. The path has already been written to the text
            // field by then, so it stays even though the ranges were not updated.
            Logger.getLogger(SingleMoleculeDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Only records the reference file path; the file is first read when an action uses it.
     */
    private void reffileButtonActionPerformed(ActionEvent evt) {
        try {
            // Open file
            PropertiesManager spm = PropertiesManager.getInstance(SensorsConstants.PROPFILENAME);
            int result = OpenDialog.showOpenDialog(spm, new DATAFilter(), this);
            if (result == JFileChooser.APPROVE_OPTION) {
                String filename = OpenDialog.getFilename();
                reffileTextField.setText(filename);
            }
        } catch (IOException ex) {
            Logger.getLogger(SingleMoleculeDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Pre-processes spectra and references identically, compares the range-zeroed copies with DTW,
     * and shows the nearest-neighbor spectra next to the references.
     */
    private void findSimilarButtonActionPerformed(ActionEvent evt) {
        try {
            // Get spectra and references, and the parameters.
            AbstractMatrix spectra = MatrixFactory.getInstance(specfileTextField.getText());
            AbstractMatrix reference = MatrixFactory.getInstance(reffileTextField.getText());
            
            // Preprocess the spectra and the references.
            int nriterations = Integer.parseInt(smootitTextField.getText());
            
            // Each pass applies one step of whichever smoothing is selected. The radio buttons are
            // re-read every pass, and the results are not assigned, so the matrices are changed in
            // place.
            for (int i = 0; i < nriterations; i++) {
                if (movingAveragesRadioButton.isSelected()) {
                    DataTransformation.movingAverageSmoothing(spectra, 1);
                    DataTransformation.movingAverageSmoothing(reference, 1);
                } else if (savitkyGolayRadioButton.isSelected()) {
                    DataTransformation.savitzkyGolaySmoothing(spectra, 2);
                    DataTransformation.savitzkyGolaySmoothing(reference, 2);
                }
            }

            // Normalization runs before mean removal; swapping the two blocks would change the
            // data the comparison sees.
            if (normalizeCheckBox.isSelected()) {
                DataTransformation.normalize(spectra);
                DataTransformation.normalize(reference);
            }
            if (removeMeanCheckBox.isSelected()) {
                DataTransformation.removeMean(spectra);
                DataTransformation.removeMean(reference);
            }
            
            // Ranges are parsed only after the pre-processing has finished, so text that does not
            // parse throws at this point, after the smoothing work has already been spent.
            ArrayList<DataTransformation.Range> ranges = parseRanges(rangesTextField.getText());
            
            // zeroOutRanges returns new matrices, which are used only for the comparison; spectra
            // and reference keep every wavenumber for display.
            AbstractMatrix spectracut = DataTransformation.zeroOutRanges(spectra, ranges);
            AbstractMatrix referencecut = DataTransformation.zeroOutRanges(reference, ranges);
            
            // Find Nearest Neighbor.
            int mwindow = Integer.parseInt(mwindowTextField.getText());
            // The indices returned by nn are applied directly to spectra below, relying on
            // spectracut keeping spectra's row order.
            ArrayList<Integer> index = NearestNeighbor.nn(spectracut, new DynamicTimeWarping(mwindow), referencecut);
            
            // Get NN and references spectra.
            AbstractMatrix nnspec = new DenseMatrix();
            // Copying the attributes gives the result matrix the same wavenumber axis as the
            // loaded spectra.
            nnspec.setAttributes(spectra.getAttributes());
            
            // Adds one row per entry of index, in that order and with the original labels, so a
            // repeated index produces a repeated row.
            for (int i = 0; i < index.size(); i++) {
                nnspec.addRow(spectra.getRow(index.get(i)), spectra.getLabel(index.get(i)));
            }
            
            // Display spectra.
            SpectrumViewer sv = new SpectrumViewer();
            // The viewer receives the full pre-processed spectra and references plus the ranges,
            // not the zeroed copies.
            sv.display(nnspec, reference, ranges);
        } catch (IOException ex) {
            Logger.getLogger(SingleMoleculeDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Pre-processes only the spectra, since the reference file is not read here, zeroes the
     * ranges, and shows an IDMAP projection computed with DTW dissimilarity.
     */
    private void projectionButtonActionPerformed(ActionEvent evt) {
        try {
            // Preprocess the spectra.
            AbstractMatrix spectra = MatrixFactory.getInstance(specfileTextField.getText());
            
            int nriterations = Integer.parseInt(smootitTextField.getText());
            
            for (int i = 0; i < nriterations; i++) {
                if (movingAveragesRadioButton.isSelected()) {
                    DataTransformation.movingAverageSmoothing(spectra, 1);
                } else if (savitkyGolayRadioButton.isSelected()) {
                    DataTransformation.savitzkyGolaySmoothing(spectra, 2);
                }
            }

            if (normalizeCheckBox.isSelected()) {
                DataTransformation.normalize(spectra);
            }
            if (removeMeanCheckBox.isSelected()) {
                DataTransformation.removeMean(spectra);
            }
            
            ArrayList<DataTransformation.Range> ranges = parseRanges(rangesTextField.getText());
            
            AbstractMatrix spectracut = DataTransformation.zeroOutRanges(spectra, ranges);
            
            int mwindow = Integer.parseInt(mwindowTextField.getText());
            IDMAPProjection idmap = new IDMAPProjection();
            // Fixed IDMAP settings: fraction delta 8, FastMap initialization and 50 iterations;
            // none of these is exposed in the window.
            idmap.setFractionDelta(8);
            idmap.setInitialization(IDMAPProjection.InitializationType.FASTMAP);
            idmap.setNumberIterations(50);
            // Projects the range-zeroed copy, so zeroed wavenumbers add nothing to the DTW
            // distances that shape the layout.
            AbstractMatrix projection = idmap.project(spectracut, new DynamicTimeWarping(mwindow));
            
            // Compute model.
            LabeledProjectionModelComp model = new LabeledProjectionModelComp();
            // The model has to execute before output() is read, and the frame needs input() before
            // execute(); the steps only work in this order.
            model.input(projection);
            model.execute();

            // Viewing projection.
            ProjectionFrameComp frame = new ProjectionFrameComp();
            frame.setTitle("Spectra Projection");
            frame.input(model.output());
            frame.execute();
        } catch (IOException ex) {
            Logger.getLogger(SingleMoleculeDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Runs the same pre-processing and range zeroing as Find Similar, but displays each
     * nearest-neighbor DTW distance as a cell of a grid.
     */
    private void viewGridButtonActionPerformed(ActionEvent evt) {
        try {
            // Get spectra and references, and the parameters.
            AbstractMatrix spectra = MatrixFactory.getInstance(specfileTextField.getText());
            AbstractMatrix reference = MatrixFactory.getInstance(reffileTextField.getText());
            
            // Preprocess the spectra and the references.
            int nriterations = Integer.parseInt(smootitTextField.getText());
            
            for (int i = 0; i < nriterations; i++) {
                if (movingAveragesRadioButton.isSelected()) {
                    DataTransformation.movingAverageSmoothing(spectra, 1);
                    DataTransformation.movingAverageSmoothing(reference, 1);
                } else if (savitkyGolayRadioButton.isSelected()) {
                    DataTransformation.savitzkyGolaySmoothing(spectra, 2);
                    DataTransformation.savitzkyGolaySmoothing(reference, 2);
                }
            }

            if (normalizeCheckBox.isSelected()) {
                DataTransformation.normalize(spectra);
                DataTransformation.normalize(reference);
            }
            if (removeMeanCheckBox.isSelected()) {
                DataTransformation.removeMean(spectra);
                DataTransformation.removeMean(reference);
            }
            
            ArrayList<DataTransformation.Range> ranges = parseRanges(rangesTextField.getText());
            
            AbstractMatrix spectracut = DataTransformation.zeroOutRanges(spectra, ranges);
            AbstractMatrix referencecut = DataTransformation.zeroOutRanges(reference, ranges);
            
            // Find Nearest Neighbor.
            int mwindow = Integer.parseInt(mwindowTextField.getText());
            // nndistances returns one float per entry; the list's order decides which cell each
            // distance fills in the grid.
            ArrayList<Float> nndistances = NearestNeighbor.nndistances(spectracut, new DynamicTimeWarping(mwindow), referencecut);
            
            // Display grid.
            GridViewer gv = new GridViewer();
            // The grid size is fixed at 34 by 34 (1156 cells) whatever the number of rows loaded,
            // and the spectrum file path is passed as the last argument.
            gv.display(nndistances, 34, 34, specfileTextField.getText());
        } catch (IOException ex) {
            Logger.getLogger(SingleMoleculeDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Plots the loaded spectra after pre-processing, without zeroing any ranges and without
     * reading the reference file.
     */
    private void viewSprectrumButtonActionPerformed(ActionEvent evt) {
        try {
            // Get spectra.
            AbstractMatrix spectra = MatrixFactory.getInstance(specfileTextField.getText());
            
            // Preprocess the spectra.
            int nriterations = Integer.parseInt(smootitTextField.getText());
            
            // Every pass uses moving averages; the Smoothing radio buttons are not consulted in
            // this handler.
            for (int i = 0; i < nriterations; i++)
                DataTransformation.movingAverageSmoothing(spectra,1);

            if (normalizeCheckBox.isSelected())
                DataTransformation.normalize(spectra);
            
            if (removeMeanCheckBox.isSelected())
                DataTransformation.removeMean(spectra);
            
            // Display spectra.
            SpectrumViewer sv = new SpectrumViewer();
            sv.display(spectra);
        } catch (IOException ex) {
            Logger.getLogger(SingleMoleculeDetector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Packs again and centers the frame on the screen (null location) before showing it, which the
     * constructor does not do.
     */
    public void display(){
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
    
    /**
     * Turns text such as "[1.0E02, 2.0E02]; [5.0E02, 6.0E02]" into Range(100, 200) and Range(500,
     * 600), in input order.
     */
    private ArrayList<DataTransformation.Range> parseRanges(String text) {
        // Parse ranges.
        ArrayList<DataTransformation.Range> ranges = new ArrayList<>();
        
        // Remove "[" and "]".
        text = text.replaceAll("\\[", " ").replaceAll("]", " ");
        
        // Empty text yields no tokens and therefore an empty list. Text such as "[]" leaves a
        // blank token, and parsing that blank throws NumberFormatException.
        StringTokenizer stok1 = new StringTokenizer(text, ";");
        
        while(stok1.hasMoreTokens()) {
            // Each ";" segment must contain a ","; otherwise the second nextToken throws
            // NoSuchElementException. Any values after the second one are ignored.
            StringTokenizer stok2 = new StringTokenizer(stok1.nextToken(), ",");
            float min = Float.parseFloat(stok2.nextToken().trim());
            float max = Float.parseFloat(stok2.nextToken().trim());
            // min and max are stored as written, with no check that min is not greater than max.
            ranges.add(new DataTransformation.Range(min, max));
        }
        
        return ranges;
    }
}
