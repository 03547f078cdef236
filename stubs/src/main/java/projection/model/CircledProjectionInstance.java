/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.model;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A projection point drawn with its label beside it.
 */
public class CircledProjectionInstance extends ProjectionInstance {

    private final String label;

    public CircledProjectionInstance(String label, int id, float x, float y) {
        super(id, x, y);
        this.label = label;
    }

    @Override
    public void draw(Graphics2D g2, int px, int py, Color color) {
        super.draw(g2, px, py, color);
        g2.setColor(Color.DARK_GRAY);
        int width = g2.getFontMetrics().stringWidth(label);
        int lx = px + RADIUS + 3;
        // a label that would pass the right border goes on the left of the circle
        Rectangle bounds = g2.getClipBounds();
        if (bounds != null && lx + width > bounds.x + bounds.width) {
            lx = px - RADIUS - 3 - width;
        }
        g2.drawString(label, lx, py + g2.getFontMetrics().getAscent() / 2 - 1);
    }

    @Override
    public String toString() {
        return label;
    }
}
