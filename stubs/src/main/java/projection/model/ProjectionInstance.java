/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import visualizationbasics.model.AbstractInstance;

/**
 * A point of a projection, with its scalar values; drawn as a circle.
 */
public class ProjectionInstance extends AbstractInstance {

    protected static final int RADIUS = 5;

    protected float x;
    protected float y;
    private final HashMap<Scalar, Float> scalars = new HashMap<>();

    public ProjectionInstance(int id, float x, float y) {
        super(id);
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setScalarValue(Scalar scalar, float value) {
        scalars.put(scalar, value);
        scalar.store(value);
    }

    public float getScalarValue(Scalar scalar) {
        Float value = scalars.get(scalar);
        return value != null ? value : 0.0f;
    }

    /**
     * Draws the circle centred at (px, py); a selected one is larger, with a thick outline.
     */
    public void draw(Graphics2D g2, int px, int py, Color color) {
        int radius = selected ? RADIUS + 2 : RADIUS;
        g2.setColor(color);
        g2.fillOval(px - radius, py - radius, 2 * radius, 2 * radius);
        g2.setStroke(new BasicStroke(selected ? 2.0f : 1.0f));
        g2.setColor(selected ? Color.BLACK : color.darker());
        g2.drawOval(px - radius, py - radius, 2 * radius, 2 * radius);
    }

    @Override
    public String toString() {
        return "";
    }
}
