/*
 * Shows a two-dimensional grid of float values in a window as colored squares, with a color-scale
 * bar, a scale chooser, a reverse toggle and a button that saves the view as a PNG. display copies
 * a flat list into grid and opens the window; ViewPanel draws a cached image that createImage
 * renders from grid through the shared ColorTable. The scale and reverse handlers change that
 * ColorTable and set image to null, so the next repaint renders it again with the new colors. The
 * color-scale bar is given the same ColorTable, so it follows those changes too.
 */
package sensors.singlemolecule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import visualizationbasics.color.ColorScaleFactory.ColorScaleType;
import visualizationbasics.color.ColorScalePanel;
import visualizationbasics.color.ColorTable;
import visualizationbasics.util.PropertiesManager;
import visualizationbasics.util.SaveDialog;
import visualizationbasics.util.filter.PNGFilter;

/**
 * Viewer para grids de valores.
 */
public class GridViewer extends JFrame {

    private ViewPanel viewpanel;
    private float[][] grid;  

    private ColorTable ctable;    
    /**
     * Side of each cell in pixels; cells are placed one pixel apart, on a pitch of SQUARESIZE+1.
     */
    private static final int SQUARESIZE = 15;
    
    /**
     * Cached rendering of grid; null means it must be rebuilt on the next paint.
     */
    private BufferedImage image;
    
    private JPanel buttonPanel;
    private JButton closeButton;
    private JComboBox colorScaleComboBox;
    private JLabel colorScaleLabel;
    private JPanel controlPanel;
    private JPanel mainPanel;
    private JCheckBox reverseCheckBox;
    private JButton saveImageButton;
    
    /**
     * Creates new form GridViewer
     */
    public GridViewer() {
        initComponents();
        
        this.ctable = new ColorTable(ColorScaleType.GREEN_TO_WHITE_SCALE);          
        for (ColorScaleType cst: ColorScaleType.values()) {
            colorScaleComboBox.addItem(cst);
        }
        // Selecting the item can fire the item listener; viewpanel is still null here, so the
        // handler skips its work.
        colorScaleComboBox.setSelectedItem(ctable.getColorScaleType());
        reverseCheckBox.setSelected(ctable.getColorScale().isReverse());
        
        // ViewPanel's constructor reads ctable, so ctable must be set before this line.
        viewpanel = new ViewPanel();
        mainPanel.add(viewpanel, BorderLayout.CENTER);        
    }

   
    private void initComponents() {
        mainPanel = new JPanel();
        buttonPanel = new JPanel();
        saveImageButton = new JButton();
        closeButton = new JButton();
        controlPanel = new JPanel();
        colorScaleLabel = new JLabel();
        colorScaleComboBox = new JComboBox<ColorScaleType>();
        reverseCheckBox = new JCheckBox();

        // Exit on close applies only until display replaces it with DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        mainPanel.setBorder(BorderFactory.createTitledBorder(""));
        mainPanel.setLayout(new BorderLayout());

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        saveImageButton.setText("Save Image");
        saveImageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveImageButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(saveImageButton);

        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(closeButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        colorScaleLabel.setText("Color Scale");
        controlPanel.add(colorScaleLabel);

        colorScaleComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                colorScaleComboBoxItemStateChanged(evt);
            }
        });
        controlPanel.add(colorScaleComboBox);

        reverseCheckBox.setText("reverse");
        reverseCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reverseCheckBoxActionPerformed(evt);
            }
        });
        controlPanel.add(reverseCheckBox);

        getContentPane().add(controlPanel, BorderLayout.NORTH);

        pack();
    }

   
    /**
     * Only hides the window; the frame and its grid stay in memory.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }

    private void saveImageButtonActionPerformed(ActionEvent evt) {    
        try {
            PropertiesManager spm = PropertiesManager.getInstance(SensorsConstants.PROPFILENAME);
            int result = SaveDialog.showSaveDialog(spm, new PNGFilter(), this, "grid.png");
            if (result == JFileChooser.APPROVE_OPTION) {
                String filename = SaveDialog.getFilename();
                // Renders the whole ViewPanel, including the color-scale bar, into an image of the
                // panel's current size rather than reusing the 800x800 cache.
                BufferedImage newimage = new BufferedImage(this.viewpanel.getWidth(), this.viewpanel.getHeight(), BufferedImage.TYPE_INT_RGB);
                viewpanel.paint(newimage.getGraphics());
                ImageIO.write(newimage, "png", new File(filename));
            }
        }
        catch (IOException ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }       
    }
        
    private void colorScaleComboBoxItemStateChanged(ItemEvent evt) {
        // A selection change fires both a DESELECTED and a SELECTED event; acting only on
        // DESELECTED handles each change once.
        if (evt.getStateChange() == ItemEvent.DESELECTED) {        
            ColorScaleType type = (ColorScaleType)colorScaleComboBox.getSelectedItem(); 
            if (this.viewpanel != null) {
                this.ctable.setColorScaleType(type);
                // Reapplies the checkbox state so the newly chosen scale matches the reverse
                // toggle.
                this.ctable.getColorScale().setReverse(reverseCheckBox.isSelected());
                // Dropping the cache makes paintComponent rebuild the image with the new colors.
                image = null;
                this.viewpanel.repaint();
            }
        }
    }
  
    private void reverseCheckBoxActionPerformed(ActionEvent evt) {
        if (this.viewpanel != null) {
            this.ctable.getColorScale().setReverse(reverseCheckBox.isSelected());
            image = null;
            this.viewpanel.repaint();
        }
    }

    public void display(ArrayList<Float> values, int nrlines, int nrcolums, String title) {
        // The preferred size is set to the same 1000x800 so that pack keeps this size instead of
        // shrinking the window to its components.
        setSize(1000, 800);     
        setPreferredSize(getSize());
        // Replaces EXIT_ON_CLOSE from initComponents, so closing a viewer frees it without ending
        // the program.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);                
        setTitle(title);
        
        createGrid(values, nrlines, nrcolums);
        
        pack();        
        setLocationRelativeTo(null);
        this.setVisible(true);              
    }
      
    /**
     * Fills grid row by row from a flat list: value (i, j) is at index i*nrcolums+j, so with 4
     * columns grid[1][2] takes values.get(6). The list must hold at least nrlines*nrcolums values,
     * and image is cleared so that a picture of an earlier grid is not reused.
     */
    private void createGrid(ArrayList<Float> values, int nrlines, int nrcolums) {
        grid = new float[nrlines][nrcolums];
        image = null;
        
        for (int i=0; i<nrlines; i++) {
            for (int j=0; j<nrcolums; j++) {
                grid[i][j] = values.get(i*nrcolums+j);
            }
        }    
    }
    
    /**
     * Draws every cell on a white 800x800 buffer. The row index i sets the x position and the
     * column index j the y position, so rows appear as vertical strips. Cell (1, 2) fills x 31 to
     * 45 and y 47 to 61, and any part of a cell beyond 800 pixels is cut off.
     */
    private void createImage() {
        image = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2Buffer= image.createGraphics();
        g2Buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2Buffer.setColor(Color.WHITE);
        g2Buffer.fillRect(0, 0, image.getWidth(), image.getHeight());     
        
        for (int i=0; i<grid.length; i++) {
            for (int j=0; j<grid[i].length; j++) {
                // ctable maps each value to a color according to the current scale and reverse
                // setting.
                g2Buffer.setColor(this.ctable.getColor(grid[i][j]));  
                g2Buffer.fillRect(i*(SQUARESIZE+1)+15, j*(SQUARESIZE+1)+15, SQUARESIZE, SQUARESIZE);    
            }
        }
    }

    /**
     * ViewPanel: Panel de visualização.
     */
    class ViewPanel extends JPanel {

        private ColorScalePanel csp;
        
        /**
         * Lays out the color-scale bar at the top left; the bar is given ctable itself, so scale
         * changes made in the frame show up in the bar.
         */
        public ViewPanel() {       
           setLayout(new FlowLayout(FlowLayout.LEFT));
           
           csp = new ColorScalePanel(null);
           csp.setColorTable(ctable); 
           csp.setPreferredSize(new Dimension(200, 12));                                                
           this.add(csp);
           
           csp.setBackground(Color.WHITE);
        }
        
        /**
         * Fills the panel white, then draws the grid image at offset (30, 30), building it first
         * if the cache is empty; until a grid has been set, only the bar is shown.
         */
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, this.getWidth(), this.getHeight()); 
            
            if (grid != null) {
                if (image == null)
                    GridViewer.this.createImage();
                g.drawImage(image, 30, 30, null);
            }
        }                     
    }
}
