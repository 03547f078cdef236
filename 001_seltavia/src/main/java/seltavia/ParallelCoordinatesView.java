/*
 * Shows a parallel coordinates model as a cached image in a Swing panel and turns left-button
 * drags into rectangle selections that are handed to a selection object. paintComponent renders
 * the model into an off-screen image only while the cache is empty. setModel, update, updateImage
 * and setHighQualityRender empty the cache and repaint, so every model change reaches the screen
 * through that one path. The mouse listeners write the drag points and the hover label into shared
 * fields. paintComponent reads them and draws either the drag rectangle or the hover label, never
 * both at once.
 */
package seltavia;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;

import parallelcoordinates.model.ParallelCoordinatesModel;
import parallelcoordinates.model.PolylineInstance;

import seltavia.subtitle.Subtitle;
import seltavia.subtitle.SubtitleTableModel;
import seltavia.subtitle.SubtitleTableRenderer;

import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractModel;
import visualizationbasics.view.JPanelModelViewer;
import visualizationbasics.view.selection.AbstractSelection;
import visualizationbasics.view.selection.coordination.IdentityCoordinationSelection;

public class ParallelCoordinatesView extends JPanelModelViewer {

    /**
     * Passed to the model's draw call; changing it through the setter empties the cache so the
     * next paint renders again.
     */
    private boolean highqualityrender;

    /**
     * Hover text and its baseline point, set by mouseMoved and both cleared when the pointer is
     * over no instance; paint draws the label only when both are non-null and no drag is in
     * progress.
     */
    private String label;

    private Point labelpos;

    private Color selcolor = Color.RED;

    /**
     * Receives the instances inside a finished drag rectangle; while it is null a drag draws a
     * rectangle but selects nothing.
     */
    private AbstractSelection selection;

    /**
     * Drag start and current corner; both are non-null only between a left press followed by
     * movement and the next release.
     */
    private Point selsource;

    private Point seltarget;

    /**
     * Rendered model at the model's size; null means the next paint must render it again.
     */
    private BufferedImage image;

    public ParallelCoordinatesView() {
        setBackground(Color.WHITE);
        addMouseMotionListener(new MouseMotionListener());
        addMouseListener(new MouseClickedListener());
    }

    @Override
    public void setModel(AbstractModel model) {
        // A model of any other type is ignored, leaving the current model and image unchanged.
        if ( model instanceof ParallelCoordinatesModel && model != null) {
            super.setModel(model);
            updateImage();
        }
    }

    public void setSubtitle( Subtitle subtitle ) {
        JTable legendTable = new JTable(new SubtitleTableModel(subtitle));
        legendTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        legendTable.getColumnModel().getColumn(1).setPreferredWidth(120);
        legendTable.setDefaultRenderer(Color.class, new SubtitleTableRenderer( true ));
        legendTable.setBorder( BorderFactory.createLineBorder(Color.GRAY) );
        legendTable.getTableHeader().setBorder( BorderFactory.createLineBorder(Color.GRAY) );
        JPanel myPanel = new JPanel( new BorderLayout() );
        myPanel.add( legendTable.getTableHeader(), BorderLayout.NORTH );
        myPanel.add( legendTable, BorderLayout.CENTER );
        // The legend is kept as the panel's only child: the first call switches to a right-aligned
        // flow layout, and later calls replace child 0 instead of adding a second legend.
        if ( getComponentCount() == 0 ) {
            setLayout( new FlowLayout(FlowLayout.RIGHT));            
            add( myPanel );
        } else {            
            remove(0);
            add( myPanel );
        }
        // validate lays out the new child before repaint, so the legend appears without waiting
        // for another layout pass.
        validate();
        repaint();
    }

    @Override
    public void addCoordinator(AbstractCoordinator coordinator) {
        super.addCoordinator(coordinator);
        // Replaces any selection set earlier with an IdentityCoordinationSelection bound to this
        // view.
        setSelection( new IdentityCoordinationSelection(this) );
    }

    public boolean isHighQualityRender() {
        return highqualityrender;
    }

    public void setHighQualityRender(boolean highqualityrender) {
        this.highqualityrender = highqualityrender;
        cleanImage();
        repaint();
    }

    public void update(Observable o, Object arg) {
        cleanImage();
        repaint();
    }

    public void updateImage() {
        cleanImage();
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        // The model is rendered once into a cached image until cleanImage() is called
        if (model != null && image == null) {
            ParallelCoordinatesModel pmodel = (ParallelCoordinatesModel) model;
            // The image takes the model's size, not the panel's, and the panel then resizes itself
            // to match, so zooming the model also changes the panel's preferred size.
            image = new BufferedImage(pmodel.getSize().width, pmodel.getSize().height, BufferedImage.TYPE_INT_RGB);
            setSize( image.getWidth(), image.getHeight() );
            setPreferredSize( new Dimension( image.getWidth(), image.getHeight() ) );
            Graphics2D g2Buffer = image.createGraphics();
            // The background is filled first because a new TYPE_INT_RGB image starts black.
            g2Buffer.setColor(getBackground());
            g2Buffer.fillRect(0, 0, image.getWidth(), image.getHeight());
            g2Buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ((ParallelCoordinatesModel) model).draw(image, highqualityrender);
            g2Buffer.dispose();
        }

        if (image != null) {
            g2.drawImage(image, 0, 0, null);
        }

        // During a drag the rectangle is normalised so any drag direction gives a non-negative
        // size; dragging from (200,150) to (120,90) draws at x=120, y=90 with width 80 and height
        // 60.
        if (selsource != null && seltarget != null) {
            int x = selsource.x;
            int width = width = seltarget.x - selsource.x;
            int y = selsource.y;
            int height = seltarget.y - selsource.y;
            if (selsource.x > seltarget.x) {
                x = seltarget.x;
                width = selsource.x - seltarget.x;
            }
            if (selsource.y > seltarget.y) {
                y = seltarget.y;
                height = selsource.y - seltarget.y;
            }
            g2.setColor(selcolor);
            g2.drawRect(x, y, width, height);
            // The outline is drawn opaque, then the same area is filled at 45% alpha so the
            // polylines beneath stay visible.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.45f));
            g2.fillRect(x, y, width, height);
        } else {
            if ( label != null && labelpos != null ) {
                g2.setFont(getFont());
                FontMetrics metrics = g2.getFontMetrics(g2.getFont());
                int width = metrics.stringWidth(label);
                int height = metrics.getAscent();
                // A 75% opaque white backing is painted, then the composite returns to opaque for
                // the border and text.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
                g2.setPaint(Color.WHITE);
                // The box starts one ascent above the baseline with 2 pixels of padding on each
                // side; a 40-pixel-wide label at (100,50) with ascent 12 gets a box at (98,38)
                // sized 44 by 16.
                g2.fillRect( labelpos.x - 2, labelpos.y - height, width + 4, height + 4 );
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                g2.setColor(Color.DARK_GRAY);
                g2.drawRect( labelpos.x - 2, labelpos.y - height, width + 4, height + 4 );
                g2.drawString( label, labelpos.x, labelpos.y );
            }
        }
    }

    public void setSelection(AbstractSelection selection) {
        this.selection = selection;
    }

    public void zoomin() {
        if (model != null) {
            ParallelCoordinatesModel pmodel = (ParallelCoordinatesModel) model;
            // Needs a parent component; the step is a fifth of the room between the parent's size
            // and the model, at least 50. A parent 1200 wide with a model 700 wide gives 100,
            // while a model wider than the parent gives a negative fifth, so the step is 50.
            Dimension screensize = getParent().getSize();
            Dimension modelsize = pmodel.getSize();
            int horstep = Math.max(50, (screensize.width-modelsize.width)/5);
            int vertstep = Math.max(50, (screensize.height-modelsize.height)/5);
            pmodel.setSize(pmodel.getSize().width + horstep, pmodel.getSize().height + vertstep);
            // This method does not clear the image itself; redrawing depends on the observers
            // notified here.
            model.notifyObservers();
        }
    }

    public void zoomout() {
        if (model != null) {
            ParallelCoordinatesModel pmodel = (ParallelCoordinatesModel) model;
            Dimension screensize = getParent().getSize();
            Dimension modelsize = pmodel.getSize();
            int horstep = Math.max(50, (screensize.width-modelsize.width)/5);
            int vertstep = Math.max(50, (screensize.height-modelsize.height)/5);            
            // Neither side ever shrinks below 500 pixels; a width of 560 with a step of 100
            // becomes 500.
            pmodel.setSize(Math.max(500, pmodel.getSize().width - horstep),
                    Math.max(500, pmodel.getSize().height - vertstep ));
            model.notifyObservers();
        }
    }

    /**
     * Only drops the cache; the next paintComponent renders the model again at its current size.
     */
    public void cleanImage() {
        image = null;
    }
    
    /**
     * Nothing is written until an image has been rendered. paint() also captures the legend, the
     * overlay and the label. Write errors reach the caller.
     */
    public void saveToPngImageFile(String filename) throws IOException {
        if( image != null ) {
            // The buffer has the plot's size, so any part of the panel beyond the plot is cut off.
            BufferedImage buffer = new BufferedImage( image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB );
            paint( buffer.getGraphics() );
            ImageIO.write(buffer, "png", new File(filename));
        }
    }

    public void cleanSelectedInstances() {
        if (model != null) {
            model.cleanSelectedInstances();
            model.notifyObservers();
        }
    }

    public void removeSelectedInstances() {
        if (model != null) {
            model.removeSelectedInstances();
            model.notifyObservers();
        }
    }

    /**
     * Normalises the two corners into a rectangle and asks the model for the instances inside it;
     * without a model the list is empty.
     */
    public ArrayList<PolylineInstance> getSelectedInstances(Point source, Point target) {
        ArrayList<PolylineInstance> selinstances = new ArrayList<PolylineInstance>();
        if (model != null) {
            int x = Math.min(source.x, target.x);
            int width = Math.abs(source.x - target.x);
            int y = Math.min(source.y, target.y);
            int height = Math.abs(source.y - target.y);
            Rectangle rect = new Rectangle( x, y, width, height);
            selinstances = ((ParallelCoordinatesModel)model).getInstancesByPosition(rect);
        }
        return selinstances;
    }

    class MouseClickedListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent evt) {
            super.mouseClicked(evt);
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            super.mousePressed(evt);
            // Only the left button starts a drag; other buttons leave the start point null, so
            // moves and release select nothing.
            if (evt.getButton() == MouseEvent.BUTTON1 && model != null) {
                selsource = evt.getPoint();
            }
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            super.mouseReleased(evt);
            // A click without movement leaves seltarget null, so no selection is sent.
            if ( model != null && selsource != null && seltarget != null ) {
                ArrayList<PolylineInstance> instances = getSelectedInstances( selsource, seltarget );
                if ( instances != null && selection != null )
                    selection.selected(new ArrayList<PolylineInstance>(instances));
            }
            // Clearing both points ends the drag, so the next paint shows the hover label again
            // instead of the rectangle.
            selsource = null;
            seltarget = null;
        }
    }

    class MouseMotionListener extends MouseMotionAdapter {

        @Override
        public void mouseMoved(MouseEvent evt) {
            super.mouseMoved(evt);
            
            if (model != null) {
                // Hit-tests the pointer against the model's polylines on every move without a
                // button held.
                PolylineInstance instance = ((ParallelCoordinatesModel) model).getInstanceByPosition(evt.getPoint());
                if ( instance != null ) {
                    label = instance.toString();
                    // Only non-blank text replaces the position and triggers a repaint.
                    if ( label.trim().length() > 0 ) {
                        // Text longer than 100 characters is cut to its first 96 plus an ellipsis,
                        // 99 characters in all.
                        if ( label.length() > 100 )
                            label = label.substring(0, 96) + "..."; 
                        labelpos = evt.getPoint();
                        repaint();
                    }
                } else {
                    label = null;
                    labelpos = null;
                    repaint();
                }                
            }
        }

        @Override
        public void mouseDragged(MouseEvent evt) {
            // Drags that did not begin with a left press keep seltarget null, but every drag event
            // still repaints.
            if ( selsource != null )
                seltarget = evt.getPoint();
            repaint();
        }
    }
}
