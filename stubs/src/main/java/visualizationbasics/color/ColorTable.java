/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.color;

import java.awt.Color;
import visualizationbasics.color.ColorScaleFactory.ColorScaleType;

/**
 * The colours of a model: a value in 0..1 is coloured by the current scale.
 */
public class ColorTable {

    private ColorScaleType type;
    private ColorScale scale;

    public ColorTable(ColorScaleType type) {
        setColorScaleType(type);
    }

    public Color getColor(float value) {
        return scale.getColor(value);
    }

    public ColorScaleType getColorScaleType() {
        return type;
    }

    /**
     * A new scale of that type, not reversed.
     */
    public void setColorScaleType(ColorScaleType type) {
        this.type = type;
        this.scale = ColorScaleFactory.getInstance(type);
    }

    public ColorScale getColorScale() {
        return scale;
    }
}
