/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.color;

import java.awt.Color;

/**
 * Maps a value in 0..1 to a colour: either by interpolating between the given colours, or, for a
 * categorical scale, by picking the nearest of them.
 */
public class ColorScale {

    protected Color[] colors;
    protected boolean categorical;
    protected boolean reverse;

    public ColorScale(Color[] colors, boolean categorical) {
        this.colors = colors;
        this.categorical = categorical;
    }

    public Color getColor(float value) {
        float v = Math.max(0.0f, Math.min(1.0f, value));
        if (reverse) {
            v = 1.0f - v;
        }
        float pos = v * (colors.length - 1);
        int index = (int) pos;
        if (categorical) {
            return colors[Math.round(pos)];
        } else if (index >= colors.length - 1) {
            return colors[colors.length - 1];
        }
        float t = pos - index;
        Color c1 = colors[index];
        Color c2 = colors[index + 1];
        return new Color(Math.round(c1.getRed() + t * (c2.getRed() - c1.getRed())),
                Math.round(c1.getGreen() + t * (c2.getGreen() - c1.getGreen())),
                Math.round(c1.getBlue() + t * (c2.getBlue() - c1.getBlue())));
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
