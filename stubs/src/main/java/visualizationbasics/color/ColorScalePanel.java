/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.color;

import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JPanel;

/**
 * Draws the colour table's scale as a bar, low values on the left.
 */
public class ColorScalePanel extends JPanel {

    private ColorTable colortable;

    public ColorScalePanel(ColorTable colortable) {
        this.colortable = colortable;
    }

    public void setColorTable(ColorTable colortable) {
        this.colortable = colortable;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (colortable != null) {
            int width = getWidth() - 1;
            int height = getHeight() - 1;
            for (int x = 0; x < width; x++) {
                g.setColor(colortable.getColor(x / (float) Math.max(1, width - 1)));
                g.drawLine(x, 0, x, height);
            }
            g.setColor(Color.GRAY);
            g.drawRect(0, 0, width, height);
        }
    }
}
