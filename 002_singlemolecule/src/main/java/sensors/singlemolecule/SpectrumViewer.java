/*
 * Shows one row of a numeric matrix at a time as a black line plot. It can also draw one row of a
 * second, reference matrix in red behind it, over a grey grid with translucent green bands for
 * given value ranges. A display call stores the arrays returned by toMatrix and rescales them to
 * 0..1 with one shared minimum and maximum. It then builds the background, spectrum and reference
 * images as transparent off-screen buffers and shows the frame. The arrow buttons move a 0-based
 * row index that wraps at both ends, rebuild only the affected buffer and repaint. The inner panel
 * paints the buffers centered in a fixed order, and saving renders that panel into a PNG file.
 */
package sensors.singlemolecule;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import matrix.AbstractMatrix;

import visualizationbasics.util.PropertiesManager;
import visualizationbasics.util.SaveDialog;
import visualizationbasics.util.filter.PNGFilter;

/**
 * SpectrumViewer is the Swing JFrame in charge of visualizing spectrum, and
 * also of drawing a reference substance over it when one is passed as
 * parameter.
 */
public class SpectrumViewer extends javax.swing.JFrame {

    /**
     * 0-based row of specmatrix now drawn; the arrow buttons keep it within 0 to rows - 1 by
     * wrapping, and the label shows it plus one.
     */
    private int spectindex;    
    /**
     * One label per spectrum row, read by index when the spectrum image is built; when the list is
     * empty the row index is drawn instead, so it must be set before createSpectrumImage runs.
     */
    private ArrayList<String> speclabels;

    /**
     * Rows are spectra and columns are dimensions, rescaled in place by preprocessing; the length
     * of its first row sets the horizontal spacing of all three images, and while it is null the
     * spectrum buttons do nothing.
     */
    private float[][] specmatrix;
    /**
     * Rebuilt each time spectindex changes and painted last, so the spectrum curve sits on top of
     * the other layers.
     */
    private BufferedImage specimage;

    /**
     * Same role as spectindex, but for refmatrix and the reference buttons.
     */
    private int refindex;
    /**
     * Set only by the two-matrix display; createReferenceImage reads it by refindex.
     */
    private ArrayList<String> reflabels;    
    
    /**
     * Null unless the two-matrix display was used, which keeps the reference buttons inert; it
     * shares min and max with specmatrix, so both curves use one vertical scale.
     */
    private float[][] refmatrix;    
    /**
     * Painted between the background and the spectrum; after the one-matrix display it stays null
     * and only the spectrum appears.
     */
    private BufferedImage refimage;

    /**
     * Grid and range bands, built once per display call; navigation never rebuilds it.
     */
    private BufferedImage backimage;    
    
    /**
     * Builds the widgets and starts both indices at the first row; nothing is drawn until a
     * display method supplies data.
     */
    public SpectrumViewer() {
        initComponents();
                
        spectindex = 0;
        refindex = 0;
        
        // Labels are 1-based, so index 0 shows as "<1>".
        specLabel.setText("<" + (spectindex + 1) + ">");
        refLabel.setText("<" + (refindex + 1) + ">");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonPanel = new javax.swing.JPanel();
        specButtonPanel = new javax.swing.JPanel();
        specPrevButton = new javax.swing.JButton();
        specLabel = new javax.swing.JLabel();
        specNextButton = new javax.swing.JButton();
        refButtonPanel = new javax.swing.JPanel();
        refPrevButton = new javax.swing.JButton();
        refLabel = new javax.swing.JLabel();
        refNextButton = new javax.swing.JButton();
        savePanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        viewScrollPane = new javax.swing.JScrollPane();
        viewPanel = new ViewPanel();

        // Both display methods later replace this with DISPOSE_ON_CLOSE, so closing a shown viewer
        // disposes only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        buttonPanel.setLayout(new java.awt.BorderLayout());

        specPrevButton.setText("<<");
        specPrevButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                specPrevButtonActionPerformed(evt);
            }
        });
        specButtonPanel.add(specPrevButton);

        specLabel.setText("     ");
        specButtonPanel.add(specLabel);

        specNextButton.setText(">>");
        specNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                specNextButtonActionPerformed(evt);
            }
        });
        specButtonPanel.add(specNextButton);

        // Spectrum controls sit on the right, reference controls on the left and the save button
        // between them.
        buttonPanel.add(specButtonPanel, java.awt.BorderLayout.EAST);

        refPrevButton.setText("<<");
        refPrevButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refPrevButtonActionPerformed(evt);
            }
        });
        refButtonPanel.add(refPrevButton);

        refLabel.setText("     ");
        refButtonPanel.add(refLabel);

        refNextButton.setText(">>");
        refNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refNextButtonActionPerformed(evt);
            }
        });
        refButtonPanel.add(refNextButton);

        buttonPanel.add(refButtonPanel, java.awt.BorderLayout.WEST);

        saveButton.setText("Save Image");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        savePanel.add(saveButton);

        buttonPanel.add(savePanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        viewScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Spectrum"));

        viewPanel.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout viewPanelLayout = new javax.swing.GroupLayout(viewPanel);
        viewPanel.setLayout(viewPanelLayout);
        viewPanelLayout.setHorizontalGroup(
            viewPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 622, Short.MAX_VALUE)
        );
        viewPanelLayout.setVerticalGroup(
            viewPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 398, Short.MAX_VALUE)
        );

        viewScrollPane.setViewportView(viewPanel);

        getContentPane().add(viewScrollPane, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>

    private void specPrevButtonActionPerformed(ActionEvent evt) {                                               
        // Without data the button is a no-op, which keeps createSpectrumImage from reading a null
        // matrix.
        if (specmatrix != null) {
            spectindex--;
            // Wraps backwards: with 5 rows, stepping back from 0 gives 4 and the label "<5>".
            if (spectindex < 0) {
                spectindex = specmatrix.length - 1;
            }
            // Only the spectrum buffer is rebuilt; the 1000 by 600 size matches the display calls,
            // so it stays aligned with the background and reference layers.
            specimage = createSpectrumImage(specmatrix, spectindex, 1000, 600);
            specLabel.setText("<" + (spectindex + 1) + ">");
            viewPanel.repaint();
        }
    }                                              

    private void specNextButtonActionPerformed(ActionEvent evt) {                                               
        if (specmatrix != null) {
            spectindex++;
            // Wraps forwards: with 5 rows, stepping on from 4 gives 0 and the label "<1>".
            if (spectindex > specmatrix.length - 1) {
                spectindex = 0;
            }
            specimage = createSpectrumImage(specmatrix, spectindex, 1000, 600);
            specLabel.setText("<" + (spectindex + 1) + ">");
            viewPanel.repaint();        
        }
    }                                              

    private void refNextButtonActionPerformed(ActionEvent evt) {                                              
        // Stays inert after the one-matrix display because refmatrix is null then.
        if (refmatrix != null) {
            refindex++;
            if (refindex > refmatrix.length - 1) {
                refindex = 0;
            }
            refimage = createReferenceImage(refmatrix, refindex, 1000, 600);
            refLabel.setText("<" + (refindex + 1) + ">");
            viewPanel.repaint();        
        }
    }                                             

    private void refPrevButtonActionPerformed(ActionEvent evt) {                                              
        if (refmatrix != null) {
            refindex--;
            if (refindex < 0) {
                refindex = refmatrix.length - 1;
            }
            // Only the reference buffer changes; the spectrum and background are reused as they
            // are.
            refimage = createReferenceImage(refmatrix, refindex, 1000, 600);
            refLabel.setText("<" + (refindex + 1) + ">");
            viewPanel.repaint();        
        }
    }                                             

    private void saveButtonActionPerformed(ActionEvent evt) {                                           
        try {
            PropertiesManager spm = PropertiesManager.getInstance(SensorsConstants.PROPFILENAME);

            // The suggested filename uses the 0-based index, while the on-screen label shows index
            // + 1. The file is written only when the dialog is approved.
            int result = SaveDialog.showSaveDialog(spm, new PNGFilter(), this, "singlemolecule[" + spectindex + "].png");
            if (result == JFileChooser.APPROVE_OPTION) {
                String filename = SaveDialog.getFilename();
                // The image takes the panel's current size, so the file holds exactly what is on
                // screen, margins included; an RGB image without alpha is enough because the panel
                // first paints itself opaque white.
                BufferedImage image = new BufferedImage(viewPanel.getWidth(), viewPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
                // render panel into image
                viewPanel.paint(image.getGraphics());
                // save to file
                ImageIO.write(image, "png", new File(filename));
            }
        } catch (IOException ex) {
            // A failed write is only logged; the frame stays open and no message is shown.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
        }       
    }                                          

    /**
     * Order matters: specmatrix must be set before createBackgroundImage, which reads its column
     * count, and preprocessing must run before any drawing, since the plots expect values in 0..1.
     * Without ranges the background gets only the grid.
     */
    public void display(AbstractMatrix matrix) throws IOException {
        // set size
        setSize(1000, 800);
        // Making the preferred size 1000 by 800 keeps the later pack from shrinking the frame to
        // its content size.
        setPreferredSize(getSize());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        // get matrix
        specmatrix = matrix.toMatrix();
        // preprocessing
        preprocessing(specmatrix, null);
        // get labels 
        speclabels = matrix.getLabels();
        
        // paint background
        createBackgroundImage(null, matrix.getAttributes(), 1000, 600, matrix.getDimensions());
        
        // create spectrum image
        specimage = createSpectrumImage(specmatrix, spectindex, 1000, 600);
        
        // packs the components and shows window
        pack();
        // Centers the frame on the screen before it becomes visible.
        setLocationRelativeTo(null);
        setVisible(true);
    }    
    
    /**
     * Like the one-matrix form, but also stores and normalizes the reference, marks the given
     * ranges on the background and builds the red reference layer.
     */
    public void display(AbstractMatrix matrix, AbstractMatrix reference, ArrayList<DataTransformation.Range> ranges) throws IOException {        
        // set size
        setSize(1000, 800);
        setPreferredSize(getSize());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
         
        // get matrix
        specmatrix = matrix.toMatrix();
        refmatrix = reference.toMatrix();
        // preprocessing
        preprocessing(specmatrix, refmatrix);
        // get labels 
        speclabels = matrix.getLabels();
        // reflabels must be set here, before createReferenceImage reads it.
        reflabels = reference.getLabels();
        
        // paint background
        createBackgroundImage(ranges, matrix.getAttributes(), 1000, 600, matrix.getDimensions());
        
        // create spectrum image
        specimage = createSpectrumImage(specmatrix, spectindex, 1000, 600);
        // create reference image
        refimage = createReferenceImage(refmatrix, refindex, 1000, 600);
        
        // packs the components and shows window
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
    
    /**
     * Rescales both arrays in place with one shared minimum and maximum found over the spectra
     * and, if present, the reference, so the curves stay comparable on one scale.
     */
    private void preprocessing(float[][] matrix_aux, float[][] reference_aux) {
        // find maximum and minimum values of the data
        float max = Float.NEGATIVE_INFINITY;
        float min = Float.POSITIVE_INFINITY;

        for (int i = 0; i < matrix_aux.length; i++) {
            for (int j = 0; j < matrix_aux[i].length; j++) {
                if (matrix_aux[i][j] > max) {
                    max = matrix_aux[i][j];
                }
                if (matrix_aux[i][j] < min) {
                    min = matrix_aux[i][j];
                }
            }
        }
        // find maximum and minimum values of the reference data
        if (reference_aux != null) {
            for (int i = 0; i < reference_aux.length; i++) {
                for (int j = 0; j < reference_aux[i].length; j++) {
                    if (reference_aux[i][j] > max) {
                        max = reference_aux[i][j];
                    }
                    if (reference_aux[i][j] < min) {
                        min = reference_aux[i][j];
                    }
                }
            }
        }

        // normalize values for the entire sample (0 - 1)
        // note the spectrums are normalized across ALL spectra (and not individually)
        for (int i = 0; i < matrix_aux.length; i++) {
            for (int j = 0; j < matrix_aux[i].length; j++) {
                // Maps min to 0 and max to 1; for example, with min 2 and max 10, a value of 6
                // becomes (6 - 2) / 8 = 0.5.
                matrix_aux[i][j] = (matrix_aux[i][j] - min) / (max - min);
            }
        }
        // normalize values for the reference data
        if (reference_aux != null) {
            for (int i = 0; i < reference_aux.length; i++) {
                for (int j = 0; j < reference_aux[i].length; j++) {
                    // Uses the same min and max as the spectra, so the reference values also land
                    // in 0..1.
                    reference_aux[i][j] = (reference_aux[i][j] - min) / (max - min);
                }
            }
        }        
    }
    
    /**
     * Draws the grid and, when ranges is given, one green band per range. Each range that starts
     * below an attribute adds a start index and an end index to axis, and the drawing loop reads
     * them in pairs.
     */
    private void createBackgroundImage(ArrayList<DataTransformation.Range> ranges, ArrayList<String> attributes, int width, int height, int nrdimensions) {
        // calculate segments
        ArrayList<Integer> axis = new ArrayList<Integer>();
        // Attributes are parsed only when ranges are given; each must be numeric text, or
        // Float.parseFloat throws NumberFormatException out of the display call.
        if (ranges != null) {
            float[] attrvalues = new float[attributes.size()];
            for (int i = 0; i < attributes.size(); i++) {
                attrvalues[i] = Float.parseFloat(attributes.get(i).trim());
            }
        
            for (int i = 0; i < ranges.size(); i++) {
                DataTransformation.Range range = ranges.get(i);
                // minimum
                for (int j = 0; j < attrvalues.length; j++) {
                    // The band starts at the first attribute that exceeds range.min by at least
                    // 0.001; with attributes 1, 2, 3, 4 and min 1.5, that is index 1.
                    if (attrvalues[j] - range.min >= 0.001) {
                        axis.add(j);
                        break;
                    }
                }
                // A range that starts above every attribute has no band, so it gets no end either.
                if (axis.size() % 2 == 0) {
                    continue;
                }
                // maximum
                for (int j = 0; j < attrvalues.length; j++) {
                    // The last attribute always ends the band when no earlier attribute passes
                    // range.max.
                    if (j == (attrvalues.length - 1)) {
                        axis.add(j);
                    } else if (attrvalues[j] - range.max >= 0.001) {
                        // An attribute within 0.1 above max ends the band at itself, otherwise the
                        // band ends one index earlier; with max 2.95 and attribute 3.0 the end is
                        // index 2, while with max 2.5 it would be index 1.
                        if (Math.abs(attrvalues[j] - range.max) <= 0.1) {
                            axis.add(j);
                        } else {
                            axis.add(j - 1);
                        }
                        break;                    
                    }
                }
            }
        }

        int hmin = 10;
        int hmax = width - 10;
        // Integer spacing across 980 pixels, so the matrix needs at least two columns; with 50
        // columns it is 980 / 49 = 20.
        int hspacing = (hmax - hmin) / (specmatrix[0].length - 1);
        int vmax = height - 10;
        int vmin = 10;
        int vspace = vmax - vmin;
        
        // With 50 dimensions and spacing 20 the width is 20 + 1000 = 1020 pixels.
        backimage = new BufferedImage(2 * hmin + hspacing * nrdimensions, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2Buffer = (Graphics2D) backimage.createGraphics();
        g2Buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw background
        g2Buffer.setColor(Color.BLACK);
        g2Buffer.drawRect(0, 0, backimage.getWidth() - 1, backimage.getHeight() - 1);        
                
        g2Buffer.setColor(Color.LIGHT_GRAY);
        for (int j = 0; j <= 20; j++) {
            // Draws 21 horizontal lines; with height 600, vspace / 20 is 29, so they run from y =
            // 10 to y = 590.
            int y = vmin + j * (vspace / 20);
            int x = hmin + hspacing * (nrdimensions - 1);
            g2Buffer.drawLine(hmin, y, x, y);
            // Vertical lines divide the plotted width into 20 steps; with 50 dimensions and
            // spacing 20 they run from x = 10 to x = 990.
            x = hmin + j * hspacing * (nrdimensions - 1) / 20;
            y = vmin + vspace;
            g2Buffer.drawLine(x, vmin, x, y);
        }

        // draw segments
        g2Buffer.setColor(Color.GREEN);
        // Entries are read as start and end pairs, which holds because each range adds either both
        // or neither.
        for (int j = 0; j < axis.size(); j += 2) {
            int x = axis.get(j) * hspacing + hmin;            
            // draw colored segment
            g2Buffer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.05f));            
            // The fill uses 5% alpha so the band barely tints the grid, and the next line restores
            // full opacity so the outline is solid.
            g2Buffer.fillRect(x, vmin, (axis.get(j + 1) - axis.get(j)) * hspacing, vspace);
            g2Buffer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            // draw rectangle
            g2Buffer.drawRect(x, vmin, (axis.get(j + 1) - axis.get(j)) * hspacing, vspace);
        }        
    }
    
    /**
     * Draws one reference row in red on a transparent buffer with the same geometry as the
     * spectrum image, plus its label in large faint text.
     */
    private BufferedImage createReferenceImage(float[][] reference_aux, int index, int width, int height) {
        int hmin = 10;
        int hmax = width - 10;
        // Spacing comes from the spectrum's column count, not the reference's, so both curves
        // place column j at the same x.
        int hspacing = (hmax - hmin) / (specmatrix[0].length - 1);
        int vmax = height - 10;
        int vmin = 10;
        int vspace = vmax - vmin;
        
        BufferedImage image = new BufferedImage(2 * hmin + hspacing * reference_aux[index].length, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2Buffer = (Graphics2D) image.createGraphics();
        g2Buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // paint reference data in red
        g2Buffer.setColor(Color.RED);
        for (int j = 0; j < reference_aux[index].length - 1; j++) {
            int x1 = hmin + j * hspacing;
            int x2 = hmin + (j + 1) * hspacing;

            // Value 1 maps to the top line y = 10 and 0 to y = 590; for example, 0.5 gives 10 +
            // 290 = 300.
            int y1 = (int) (vmin + (vspace - vspace * reference_aux[index][j]));
            int y2 = (int) (vmin + (vspace - vspace * reference_aux[index][j + 1]));

            g2Buffer.drawLine(x1, y1, x2, y2);
        }        
        
        // write labels
        g2Buffer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
        g2Buffer.setFont(new Font("SansSerif", Font.PLAIN, 120));
        FontMetrics metrics = g2Buffer.getFontMetrics(g2Buffer.getFont());
        if (reflabels.isEmpty()) {
            // The baseline sits 95 pixels lower than the spectrum label, so the two labels do not
            // overlap; like the spectrum label, this fallback shows the 0-based index.
            g2Buffer.drawString(Integer.toString(index), 10, (int) (metrics.getAscent() * 0.75) + 120);
        } else {
            g2Buffer.drawString(reflabels.get(index), 10, (int) (metrics.getAscent() * 0.75) + 120);
        }
        g2Buffer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));           
        
        return image;
    }
    
    /**
     * Draws one spectrum row in black on a transparent buffer, plus its label in large text at 20%
     * alpha near the top.
     */
    private BufferedImage createSpectrumImage(float[][] matrix_aux, int index, int width, int height) {
        int hmin = 10;
        int hmax = width - 10;
        int hspacing = (hmax - hmin) / (matrix_aux[0].length - 1);
        int vmax = height - 10;
        int vmin = 10;
        int vspace = vmax - vmin;
        
        // For a row of n values the width is 2 * 10 + spacing * n, matching the background width
        // when n equals the dimension count.
        BufferedImage image = new BufferedImage(2 * hmin + hspacing * matrix_aux[index].length, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2Buffer = (Graphics2D) image.createGraphics();
        g2Buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // paint spectrum data
        g2Buffer.setColor(Color.BLACK);
        for (int j = 0; j < matrix_aux[index].length - 1; j++) {
            int x1 = hmin + j * hspacing;
            int x2 = hmin + (j + 1) * hspacing;

            // Same value-to-height mapping as the reference curve: 1 at y = 10, 0 at y = 590.
            int y1 = (int) (vmin + (vspace - vspace * matrix_aux[index][j]));
            int y2 = (int) (vmin + (vspace - vspace * matrix_aux[index][j + 1]));

            // select corresponding color
            g2Buffer.setColor(Color.BLACK);
            g2Buffer.drawLine(x1, y1, x2, y2);            
        }        
        
        // write labels
        g2Buffer.setColor(Color.BLACK);
        g2Buffer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
        g2Buffer.setFont(new Font("SansSerif", Font.PLAIN, 120));
        FontMetrics metrics = g2Buffer.getFontMetrics(g2Buffer.getFont());
        // An empty label list falls back to the 0-based index, while the button label shows that
        // index plus one.
        if (speclabels.isEmpty()) {
            g2Buffer.drawString(Integer.toString(index), 10, (int) (metrics.getAscent() * 0.75) + 25);
        } else {
            g2Buffer.drawString(speclabels.get(index), 10, (int) (metrics.getAscent() * 0.75) + 25);
        }
        g2Buffer.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));        
        
        return image;
    }
    
    /**
     * Paints white and then the background, reference and spectrum buffers, each centered on its
     * own in that order, so later layers cover earlier ones.
     */
    private class ViewPanel extends JPanel {
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponents(g);

            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());

            if (backimage != null) {
                // Centering is clamped at 0: a 1020-pixel image in a 1100-pixel panel starts at x
                // = 40, but in an 800-pixel panel it starts at 0 instead of -110.
                int x = (this.getWidth() - backimage.getWidth()) / 2;
                int y = (this.getHeight() - backimage.getHeight()) / 2;
                g.drawImage(backimage, Math.max(0, x), Math.max(0, y), null);
            }

            // When the images have equal widths they get the same x, so the reference curve lines
            // up with the grid and the spectrum.
            if (refimage != null) {
                int x = (this.getWidth() - refimage.getWidth()) / 2;
                int y = (this.getHeight() - refimage.getHeight()) / 2;                
                g.drawImage(refimage, Math.max(0, x), Math.max(0, y), null);
            }
         
            if (specimage != null) {
                int x = (this.getWidth() - specimage.getWidth()) / 2;
                int y = (this.getHeight() - specimage.getHeight()) / 2;
                g.drawImage(specimage, Math.max(0, x), Math.max(0, y), null);
            }
        }
    }     
    
    // Variables declaration - do not modify
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel refButtonPanel;
    private javax.swing.JLabel refLabel;
    private javax.swing.JButton refNextButton;
    private javax.swing.JButton refPrevButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JPanel savePanel;
    private javax.swing.JPanel specButtonPanel;

    private javax.swing.JLabel specLabel;
    private javax.swing.JButton specNextButton;
    private javax.swing.JButton specPrevButton;
    /**
     * Holds a ViewPanel instance; the arrow buttons repaint it and saving renders it into the PNG.
     */
    private javax.swing.JPanel viewPanel;
    private javax.swing.JScrollPane viewScrollPane;
    
    // End of variables declaration
}
