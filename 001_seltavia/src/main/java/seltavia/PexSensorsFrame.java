/*
 * Loads a numeric data table, standardizes its columns and shows it in two linked views: a
 * two-dimensional projection and a parallel coordinates plot, each on its own tab. Rows reach the
 * views by one of three routes: a data file picked from disk, a bundled example chosen by name, or
 * a directory converted by SensorsParser, after which a converted file is picked. Every route runs
 * the same sequence: normalize, build the parallel coordinates model, build the projection model,
 * and only then build the subtitle. The toolbar and bottom controls act only on the view in the
 * selected tab, where index 0 is the projection and any other index is parallel coordinates.
 */
package seltavia;

import datamining.normalization.AbstractNormalization;
import datamining.normalization.NormalizationFactory;

import distance.dissimilarity.AbstractDissimilarity;
import distance.dissimilarity.DissimilarityFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import matrix.AbstractMatrix;
import matrix.AbstractVector;
import matrix.MatrixFactory;

import parallelcoordinates.model.ParallelCoordinatesModel;
import parallelcoordinates.model.PolylineInstance;

import parser.SensorsParser;

import seltavia.subtitle.Subtitle;

import projection.model.CircledProjectionInstance;
import projection.model.ProjectionInstance;
import projection.model.ProjectionModel;
import projection.model.Scalar;
import projection.technique.idmap.IDMAPProjection;

import visualizationbasics.color.ColorScaleFactory;
import visualizationbasics.color.ColorTable;
import visualizationbasics.coordination.IdentityCoordinator;
import visualizationbasics.util.filter.DATAFilter;
import visualizationbasics.util.filter.PNGFilter;

/**
 * The two view panels are held in fields typed as JPanel and are cast to ProjectionView or
 * ParallelCoordinatesView wherever a view method is needed, so those fields must keep holding
 * those view classes.
 */
public class PexSensorsFrame extends JFrame {

    /**
     * Rebuilt after each successful load and handed to a view only when the Subtitle button is
     * pressed; before the first load it is null, and that null is what the button passes on.
     */
    private Subtitle subtitle;

    /** Creates new form PexSensorsFrame */
    public PexSensorsFrame() {

        // Components are created and packed first, so maximizing afterwards overrides the packed
        // size instead of being undone by it.
        initComponents();

        // Maximize the windows
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The frame is an etched border panel with the tabbed views in the centre, the toolbar at
        // the top and the alpha slider plus Subtitle button in a right-aligned strip at the
        // bottom.
        appPanel = new JPanel();
        viewTabbedPane = new JTabbedPane();
        projPanel = new JPanel();
        projScrolllPane = new JScrollPane();
        projviewPanel = new ProjectionView();
        parcoordPanel = new JPanel();
        parcoordScrollPane = new JScrollPane();
        parcoordviewPanel = new ParallelCoordinatesView();
        toolBar = new JToolBar();
        loadButton = new JButton();
        convertButton = new JButton();
        openButton = new JButton();
        exportButton = new JButton();
        separatorLabel1 = new JLabel();
        zoomInButton = new JButton();
        zoomOutButton = new JButton();
        separatorLabel2 = new JLabel();
        toolButton = new JButton();
        separatorLabel5 = new JLabel();
        bottomPanel = new JPanel();
        alphaSlider = new JSlider();
        subtitleButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        appPanel.setBorder(BorderFactory.createEtchedBorder());
        appPanel.setLayout(new BorderLayout());

        viewTabbedPane.setBorder(BorderFactory.createEtchedBorder());

        projPanel.setLayout(new BorderLayout());

        // The gap gives the view a preferred size of 653 by 347 with an unbounded maximum, so the
        // panel can grow inside its scroll pane.
        GroupLayout projviewPanelLayout = new GroupLayout(projviewPanel);
        projviewPanel.setLayout(projviewPanelLayout);
        projviewPanelLayout.setHorizontalGroup(
            projviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 653, Short.MAX_VALUE)
        );
        projviewPanelLayout.setVerticalGroup(
            projviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 347, Short.MAX_VALUE)
        );

        projScrolllPane.setViewportView(projviewPanel);

        projPanel.add(projScrolllPane, BorderLayout.CENTER);

        // Added first, so the projection is tab index 0, which every handler tests to choose its
        // target view.
        viewTabbedPane.addTab("projection", projPanel);

        parcoordPanel.setBackground(Color.white);
        parcoordPanel.setLayout(new BorderLayout());

        GroupLayout parcoordviewPanelLayout = new GroupLayout(parcoordviewPanel);
        parcoordviewPanel.setLayout(parcoordviewPanelLayout);
        parcoordviewPanelLayout.setHorizontalGroup(
            parcoordviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 653, Short.MAX_VALUE)
        );
        parcoordviewPanelLayout.setVerticalGroup(
            parcoordviewPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 347, Short.MAX_VALUE)
        );

        parcoordScrollPane.setViewportView(parcoordviewPanel);

        parcoordPanel.add(parcoordScrollPane, BorderLayout.CENTER);

        // Added second, so any selected index other than 0 is treated as the parallel coordinates
        // view.
        viewTabbedPane.addTab("Parallel Coordinates", parcoordPanel);

        appPanel.add(viewTabbedPane, BorderLayout.CENTER);

        loadButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif"))); // NOI18N
        loadButton.setToolTipText("Load data");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });
        toolBar.add(loadButton);

        convertButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); // NOI18N
        convertButton.setToolTipText("Convert other files");
        convertButton.setFocusable(false);
        convertButton.setHorizontalTextPosition(SwingConstants.CENTER);
        convertButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        convertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                convertButtonActionPerformed(evt);
            }
        });
        toolBar.add(convertButton);

        openButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
        openButton.setToolTipText("Open Example Data");
        openButton.setFocusable(false);
        openButton.setHorizontalTextPosition(SwingConstants.CENTER);
        openButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        toolBar.add(openButton);

        exportButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Export16.gif"))); // NOI18N
        exportButton.setToolTipText("Export image");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        toolBar.add(exportButton);

        // Blank labels only add horizontal space between toolbar button groups.
        separatorLabel1.setText("       ");
        toolBar.add(separatorLabel1);

        zoomInButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/ZoomIn16.gif"))); // NOI18N
        zoomInButton.setToolTipText("Zoom in");
        // Minimum, preferred and maximum are all 29 by 27, so the toolbar cannot stretch or shrink
        // this button.
        zoomInButton.setMaximumSize(new Dimension(29, 27));
        zoomInButton.setMinimumSize(new Dimension(29, 27));
        zoomInButton.setPreferredSize(new Dimension(29, 27));
        zoomInButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });
        toolBar.add(zoomInButton);

        zoomOutButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/ZoomOut16.gif"))); // NOI18N
        zoomOutButton.setToolTipText("Zoom out");
        zoomOutButton.setMaximumSize(new Dimension(29, 27));
        zoomOutButton.setMinimumSize(new Dimension(29, 27));
        zoomOutButton.setPreferredSize(new Dimension(29, 27));
        zoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });
        toolBar.add(zoomOutButton);

        separatorLabel2.setText("       ");
        toolBar.add(separatorLabel2);

        toolButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Preferences16.gif"))); // NOI18N
        toolButton.setToolTipText("Tool Preferences");
        toolButton.setMaximumSize(new Dimension(29, 27));
        toolButton.setMinimumSize(new Dimension(29, 27));
        toolButton.setPreferredSize(new Dimension(29, 27));
        toolButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toolButtonActionPerformed(evt);
            }
        });
        toolBar.add(toolButton);

        separatorLabel5.setText("       ");
        toolBar.add(separatorLabel5);

        appPanel.add(toolBar, BorderLayout.NORTH);

        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // With the default 0 to 100 range, starting at 100 matches full opacity, since the handler
        // maps 100 to an alpha of 1.0.
        alphaSlider.setValue(100);
        alphaSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                alphaSliderStateChanged(evt);
            }
        });
        bottomPanel.add(alphaSlider);

        subtitleButton.setText("Subtitle");
        subtitleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                subtitleButtonActionPerformed(evt);
            }
        });
        bottomPanel.add(subtitleButton);

        appPanel.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(appPanel, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets the user pick one data file, then loads, standardizes and displays it in both views; a
     * failure to read shows an error dialog and leaves the previous views in place.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        JFileChooser file = new JFileChooser();
        file.resetChoosableFileFilters();
        // With the accept-all filter turned off, only files accepted by DATAFilter can be chosen.
        file.setAcceptAllFileFilterUsed(false);
        file.setFileFilter(new DATAFilter());
        file.setMultiSelectionEnabled(false);
        int result = file.showOpenDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {

            String filename = file.getSelectedFile().getAbsolutePath();

            // The title changes before loading, so it shows the new file name even when loading
            // fails.
            this.setTitle(filename);

            try {

                AbstractMatrix matrix = MatrixFactory.getInstance(filename);

                // From here on only the normalized matrix is used, so both views and the subtitle
                // see the same standardized values.
                matrix = this.normalize(matrix);

                // A single coordinator instance is given to both views, which is what ties their
                // interaction together; each load creates a fresh one.
                IdentityCoordinator coord = new IdentityCoordinator();

                this.loadParallelCoordinates(matrix, coord);
                this.loadProjection(matrix, coord);

                // Must follow both loads because createSubtile reads the color table from the
                // model already set on the selected view.
                subtitle = this.createSubtile(matrix);

            } catch (IOException e) {
                // Only IOException is caught; it is logged and its message is shown to the user.
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, e.getMessage(), "Problems opening the file", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Saves the view in the selected tab as a PNG image at the chosen path.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
        JFileChooser file = new JFileChooser();
        file.resetChoosableFileFilters();
        file.setAcceptAllFileFilterUsed(false);
        file.setFileFilter(new PNGFilter());
        file.setMultiSelectionEnabled(false);
        // Pre-fills the chooser with a default name so the user can accept it directly.
        file.setSelectedFile(new File("image.png"));
        int result = file.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {

            String filename = file.getSelectedFile().getAbsolutePath();

            // The extension check ignores case: a chosen name of "chart" is saved as "chart.png",
            // while "IMG.PNG" is kept as it is.
            if (!file.getSelectedFile().getName().toLowerCase().endsWith(".png")) {
                filename = filename.concat(".png");
            }

            try {
                // Index 0 exports the projection; every other index exports the parallel
                // coordinates view.
                if (viewTabbedPane.getSelectedIndex() == 0) {
                    ((ProjectionView) projviewPanel).saveToPngImageFile(filename);
                } else {
                    ((ParallelCoordinatesView) parcoordviewPanel).saveToPngImageFile(filename);
                }

            } catch (IOException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, e.getMessage(), "Problems saving the file", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_exportButtonActionPerformed

    /**
     * Zooms only the view in the selected tab; the other view keeps its zoom.
     */
    private void zoomInButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomInButtonActionPerformed
        if (viewTabbedPane.getSelectedIndex() == 0) {
            ((ProjectionView) projviewPanel).zoomin();
        } else {
            ((ParallelCoordinatesView) parcoordviewPanel).zoomin();
        }
    }//GEN-LAST:event_zoomInButtonActionPerformed

    private void zoomOutButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomOutButtonActionPerformed
        if (viewTabbedPane.getSelectedIndex() == 0) {
            ((ProjectionView) projviewPanel).zoomout();
        } else {
            ((ParallelCoordinatesView) parcoordviewPanel).zoomout();
        }
    }//GEN-LAST:event_zoomOutButtonActionPerformed

    private void toolButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_toolButtonActionPerformed
        if (viewTabbedPane.getSelectedIndex() == 0) {
        } else {
            // Opens the options dialog for the parallel coordinates view, obtained through
            // getInstance with this frame as its owner.
            ParallelCoordinatesOptions.getInstance(this).display((ParallelCoordinatesView) parcoordviewPanel);
        }
    }//GEN-LAST:event_toolButtonActionPerformed

    private void alphaSliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_alphaSliderStateChanged

        // The slider is taken from the event rather than the field, so this handler works for
        // whichever slider fires it.
        JSlider slider = (JSlider) evt.getSource();

        // Squaring the fraction makes low settings fade faster: 100 gives 1.0, 50 gives 0.25 and
        // 10 gives 0.01.
        float value = (float) Math.pow((slider.getValue() / 100.0f), 2);

        // Only the model of the selected view gets the new alpha and is redrawn; switching tabs
        // does not carry the value across.
        if (viewTabbedPane.getSelectedIndex() == 0) {
            ProjectionView view = ((ProjectionView) projviewPanel);
            ((ProjectionModel) view.getModel()).setAlpha(value);
            view.updateImage();
        } else {
            ParallelCoordinatesView view = (ParallelCoordinatesView) parcoordviewPanel;
            ((ParallelCoordinatesModel) view.getModel()).setAlpha(value);
            view.updateImage();
        }

    }//GEN-LAST:event_alphaSliderStateChanged

    /**
     * Attaches the last built subtitle to the view in the selected tab only.
     */
    private void subtitleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_subtitleButtonActionPerformed
        if (viewTabbedPane.getSelectedIndex() == 0) {
            ProjectionView view = ((ProjectionView) projviewPanel);
            view.setSubtitle(this.subtitle);
        } else {
            ParallelCoordinatesView view = ((ParallelCoordinatesView) parcoordviewPanel);
            view.setSubtitle(this.subtitle);
        }
    }//GEN-LAST:event_subtitleButtonActionPerformed

    private void openButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openButtonActionPerformed
        // Choices are told apart by their position in this array, so reordering it changes which
        // file each name opens.
        String[] choices = {"Bare Electrode", "PAH Phytase", "PAH PVS", "All Sensors"};

        String choice = (String) JOptionPane.showInputDialog(this,
                "Choose the example data set",
                "Example data", JOptionPane.PLAIN_MESSAGE, null, choices, choices[0]);

        if (choice != null) {
            // Used when the first choice is picked, since none of the branches below match it.
            String filename = "/data/bareelectrode.data";

            if (choice.equals(choices[1])) {
                filename = "/data/pahphytase.data";
            } else if (choice.equals(choices[2])) {
                filename = "/data/pahpvs.data";
            } else if (choice.equals(choices[3])) {
                filename = "/data/allsensors.data";
            }

            this.setTitle(filename);

            try {

                // Example files are read through DenseMatrixApplet.load with the resource-style
                // path above, not through MatrixFactory as user files are; normalization and
                // display then follow the same steps as for a user file.
                AbstractMatrix matrix = new DenseMatrixApplet();

                matrix.load(filename);

                matrix = this.normalize(matrix);

                IdentityCoordinator coord = new IdentityCoordinator();

                this.loadParallelCoordinates(matrix, coord);
                this.loadProjection(matrix, coord);

                subtitle = this.createSubtile(matrix);

            } catch (IOException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, e.getMessage(), "Problems opening the file", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_openButtonActionPerformed

    private void convertButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_convertButtonActionPerformed
        // Selecciona el directorio a convertir.
        JFileChooser file = new JFileChooser();
        // Only a directory can be chosen, and SensorsParser works on that whole directory.
        file.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int result = file.showOpenDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {

            String path = file.getSelectedFile().getAbsolutePath();

            // Convierte la informacion.
            SensorsParser sc = new SensorsParser(path);
            // The files must be read before the converted ones are generated. A file that cannot
            // be read is reported and nothing is converted.
            try {
                sc.readFiles();
            } catch (IOException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, e.getMessage(), "Problems opening the file", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Reached only after every file was read without an exception.
            sc.generateFiles();

            // Carga el archivo convertido.
            JFileChooser file2 = new JFileChooser();
            file2.resetChoosableFileFilters();
            file2.setAcceptAllFileFilterUsed(false);
            file2.setFileFilter(new DATAFilter());
            file2.setMultiSelectionEnabled(false);
            // The second chooser starts in the converted directory, so the user picks the file to
            // display from there.
            file2.setCurrentDirectory(new File(path));
            int result2 = file2.showOpenDialog(this);

            if (result2 == JFileChooser.APPROVE_OPTION) {

                String filename = file2.getSelectedFile().getAbsolutePath();
                this.setTitle(filename);

                try {

                    // From this point loading matches the plain load handler: normalize, both
                    // views, then the subtitle.
                    AbstractMatrix matrix = MatrixFactory.getInstance(filename);

                    matrix = this.normalize(matrix);

                    IdentityCoordinator coord = new IdentityCoordinator();

                    this.loadParallelCoordinates(matrix, coord);
                    this.loadProjection(matrix, coord);

                    subtitle = this.createSubtile(matrix);

                } catch (IOException e) {
                    Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(this, e.getMessage(), "Problems opening the file", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }//GEN-LAST:event_convertButtonActionPerformed

    /**
     * Returns a new standardized matrix from the normalization factory; callers replace their
     * matrix with the result and never use the input again.
     */
    private AbstractMatrix normalize(AbstractMatrix matrix) throws IOException {
        AbstractNormalization norm = NormalizationFactory.getInstance(NormalizationFactory.NormalizationType.STANDARDIZATION);
        return norm.execute(matrix);
    }

    /**
     * Builds a parallel coordinates model with one polyline per matrix row, axes taken from the
     * matrix attributes, and installs it in the parallel coordinates view with high quality
     * rendering.
     */
    private void loadParallelCoordinates(AbstractMatrix matrix, IdentityCoordinator coord) {
        ArrayList<String> labels = matrix.getLabels();
        ParallelCoordinatesModel newmodel = new ParallelCoordinatesModel(matrix.getAttributes());

        for (int i = 0; i < matrix.getRowCount(); i++) {
            // Labels are either absent or indexed like rows, so row i is paired with label i; an
            // empty label list gives unlabelled polylines.
            if (labels.size() > 0) {
                PolylineInstance pi = new PolylineInstance(matrix.getRow(i), labels.get(i));
                newmodel.addInstance(pi);
            } else {
                PolylineInstance pi = new PolylineInstance(matrix.getRow(i));
                newmodel.addInstance(pi);
            }
        }

        // Runs after every row has been added, so the silhouette covers the whole data set.
        newmodel.calculateSilhouette();

        // A category scale gives each class value its own color instead of a gradient.
        newmodel.getColorTable().setColorScaleType(ColorScaleFactory.ColorScaleType.CATEGORY_SCALE);

        ((ParallelCoordinatesView) parcoordviewPanel).setModel(newmodel);
        ((ParallelCoordinatesView) parcoordviewPanel).setHighQualityRender(true);
        ((ParallelCoordinatesView) parcoordviewPanel).addCoordinator(coord);
    }

    /**
     * Projects the matrix to two dimensions with IDMAP under Euclidean distance and installs a
     * projection model, colored by class, in the projection view.
     */
    private void loadProjection(AbstractMatrix matrix, IdentityCoordinator coord) throws IOException {

        ArrayList<String> labels = matrix.getLabels();

        IDMAPProjection idmap = new IDMAPProjection();

        // Fixed projection settings; every load uses the same ones, so results for one file do not
        // depend on the UI.
        idmap.setFractionDelta(8);
        idmap.setInitialization(IDMAPProjection.InitializationType.FASTMAP);
        idmap.setNumberIterations(100);

        // Generate projection.
        AbstractDissimilarity diss = DissimilarityFactory.getInstance(DissimilarityFactory.DissimilarityType.EUCLIDEAN);
        // Each row of the result keeps its source row's id and class, and its first two values are
        // used as the x and y coordinates below.
        AbstractMatrix projection = idmap.project(matrix, diss);

        ProjectionModel model = new ProjectionModel();

        // "cdata" carries each row's class and is the scalar used for coloring; "..." is set to
        // zero for every instance.
        Scalar cdata = model.addScalar("cdata");
        Scalar dots = model.addScalar("...");

        int nrows = projection.getRowCount();

        for (int i = 0; i < nrows; i++) {
            AbstractVector row = projection.getRow(i);

            // With labels, row i of the projection takes label i of the input matrix, so both
            // matrices must keep the same row order.
            if (labels.size() > 0) {
                CircledProjectionInstance pi = new CircledProjectionInstance(matrix.getLabel(i), row.getId(), row.getValue(0), row.getValue(1));
                model.addInstance(pi);
                pi.setScalarValue(cdata, row.getKlass());
                pi.setScalarValue(dots, 0.0f);
            } else {
                ProjectionInstance pi = new ProjectionInstance(row.getId(), row.getValue(0), row.getValue(1));
                model.addInstance(pi);
                pi.setScalarValue(cdata, row.getKlass());
                pi.setScalarValue(dots, 0.0f);
            }
        }
        model.getColorTable().setColorScaleType(ColorScaleFactory.ColorScaleType.CATEGORY_SCALE);
        // Selecting the class scalar makes the category color scale color points by class.
        model.setSelectedScalar(cdata);

        ((ProjectionView) projviewPanel).setModel(model);
        ((ProjectionView) projviewPanel).setHighQualityRender(true);
        ((ProjectionView) projviewPanel).addCoordinator(coord);
    }

    /**
     * Builds a legend titled "Samples" that shares the color table of the selected view and has
     * one entry per distinct class value, named after the labels of that class.
     */
    public Subtitle createSubtile(AbstractMatrix matrix) {

        ColorTable colorTable = null;

        // The color table comes from whichever view is selected, so this must run after both views
        // have been given their models.
        if (viewTabbedPane.getSelectedIndex() == 0) {
            ProjectionView view = ((ProjectionView) projviewPanel);
            colorTable = ((ProjectionModel) view.getModel()).getColorTable();
        } else {
            ParallelCoordinatesView view = ((ParallelCoordinatesView) parcoordviewPanel);
            colorTable = ((ParallelCoordinatesModel) view.getModel()).getColorTable();
        }

        Subtitle sub = new Subtitle(colorTable, "Samples");

        ArrayList<String> labels = matrix.getLabels();

        // Without labels the subtitle is returned with no entries.
        if (labels.size() > 0) {
            float[] cdata = matrix.getClassData();
            HashMap<Float, String> map = new HashMap<Float, String>();

            // Each class is named by the part its labels have in common
            for (int i = 0; i < cdata.length; i++) {
                // Class data and labels are read by the same index, so label i belongs to class
                // value cdata[i].
                String label1 = labels.get(i);
                // The first label seen for a class is stored as is; each further label of that
                // class shrinks the stored name to the characters it shares with it.
                if (!map.containsKey(cdata[i])) {
                    map.put(cdata[i], label1);
                } else {
                    String label2 = map.get(cdata[i]);
                    String common = this.common(label1, label2);
                    map.put(cdata[i], common);
                }
            }

            // HashMap keys come out in no defined order, so subtitle entries are not sorted by
            // class value.
            for (Float key : map.keySet()) {
                String value = map.get(key);
                sub.addItem(value, key.floatValue());
            }
        }
        return sub;
    }

    /**
     * Compares the two strings after trimming and lowercasing, position by position, and keeps
     * s1's character only where s2 has the same character at the same index; any other position
     * becomes a space, and outer spaces are trimmed at the end.
     */
    private String common(String s1, String s2) {
        char array1[] = s1.trim().toLowerCase().toCharArray();
        char array2[] = s2.trim().toLowerCase().toCharArray();

        for (int i = 0; i < array1.length; i++) {
            // Characters of s1 beyond the end of s2 are blanked, while extra characters of s2 are
            // never looked at.
            if (array2.length > i) {
                // Example: "Bare 1" and "Bare 2" become "bare 1" and "bare 2", index 5 differs and
                // turns into a space, and trimming gives "bare"; "a1b" and "a2b" give "a b",
                // because an inner mismatch stays a space.
                if (array1[i] != array2[i]) {
                    array1[i] = ' ';
                }
            } else {
                array1[i] = ' ';
            }
        }

        // The result is always lowercase, even when both inputs share the same uppercase letters.
        return new String(array1).trim();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JSlider alphaSlider;
    private JPanel appPanel;
    private JPanel bottomPanel;
    private JButton convertButton;
    private JButton exportButton;
    private JButton loadButton;
    private JButton openButton;
    private JPanel parcoordPanel;
    private JScrollPane parcoordScrollPane;
    /**
     * Holds the ParallelCoordinatesView created in initComponents; every handler casts it back to
     * that class.
     */
    private JPanel parcoordviewPanel;
    private JPanel projPanel;
    private JScrollPane projScrolllPane;
    /**
     * Holds the ProjectionView created in initComponents; every handler casts it back to that
     * class.
     */
    private JPanel projviewPanel;
    private JLabel separatorLabel1;
    private JLabel separatorLabel2;
    private JLabel separatorLabel5;
    private JButton subtitleButton;
    private JToolBar toolBar;
    private JButton toolButton;
    private JTabbedPane viewTabbedPane;
    private JButton zoomInButton;
    private JButton zoomOutButton;
    // End of variables declaration//GEN-END:variables
}
