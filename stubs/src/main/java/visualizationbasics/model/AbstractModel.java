/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.model;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Observable;
import visualizationbasics.color.ColorScaleFactory.ColorScaleType;
import visualizationbasics.color.ColorTable;

/**
 * The instances a view shows, which of them are selected, their transparency and colours.
 * Views observe it and redraw when notified.
 */
public abstract class AbstractModel extends Observable {

    protected ArrayList<AbstractInstance> instances = new ArrayList<>();
    protected ArrayList<AbstractInstance> selinstances = new ArrayList<>();
    protected ColorTable colortable = new ColorTable(ColorScaleType.RAINBOW_SCALE);
    protected float alpha = 1.0f;
    protected Dimension size;

    public void addInstance(AbstractInstance instance) {
        instance.model = this;
        instances.add(instance);
    }

    public ArrayList<AbstractInstance> getInstances() {
        return instances;
    }

    public ArrayList<AbstractInstance> getSelectedInstances() {
        return selinstances;
    }

    /**
     * The given instances of this model become the selection, replacing the former one.
     */
    public void setSelectedInstances(ArrayList<? extends AbstractInstance> selected) {
        cleanSelectedInstances();
        for (AbstractInstance instance : selected) {
            if (instance.model == this && !instance.selected) {
                instance.selected = true;
                selinstances.add(instance);
            }
        }
    }

    public void cleanSelectedInstances() {
        for (AbstractInstance instance : selinstances) {
            instance.selected = false;
        }
        selinstances.clear();
    }

    public void removeSelectedInstances() {
        instances.removeAll(selinstances);
        cleanSelectedInstances();
    }

    public void setAlpha(float alpha) {
        this.alpha = Math.max(0.0f, Math.min(1.0f, alpha));
    }

    public void setSize(int width, int height) {
        size = new Dimension(width, height);
    }

    public Dimension getSize() {
        return new Dimension(size);
    }

    /**
     * Graphics for drawing into the image; high quality turns antialiasing on.
     */
    protected Graphics2D createGraphics(BufferedImage image, boolean highquality) {
        Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, highquality
                ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, highquality
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        return g2;
    }

    public ColorTable getColorTable() {
        return colortable;
    }

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
