/*
 * Stand-in for the framework's visualization library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package visualizationbasics.color;

import java.awt.Color;

public class ColorScaleFactory {

    public enum ColorScaleType {
        RAINBOW_SCALE, CATEGORY_SCALE, GREEN_TO_WHITE_SCALE, BLUE_TO_RED_SCALE, GRAY_SCALE
    }

    public static ColorScale getInstance(ColorScaleType type) {
        switch (type) {
            case CATEGORY_SCALE:
                return new ColorScale(new Color[]{new Color(220, 30, 30), new Color(40, 110, 200),
                    new Color(60, 170, 60), new Color(150, 70, 170), new Color(255, 130, 0),
                    new Color(150, 90, 40), new Color(240, 120, 190), new Color(0, 180, 180),
                    new Color(190, 190, 0), new Color(0, 0, 130), new Color(130, 0, 0),
                    new Color(0, 110, 0)}, true);
            case GREEN_TO_WHITE_SCALE:
                return new ColorScale(new Color[]{new Color(0, 90, 0), new Color(60, 170, 60),
                    Color.WHITE}, false);
            case BLUE_TO_RED_SCALE:
                return new ColorScale(new Color[]{new Color(30, 60, 200), Color.WHITE,
                    new Color(200, 30, 30)}, false);
            case GRAY_SCALE:
                return new ColorScale(new Color[]{Color.BLACK, Color.WHITE}, false);
            default:
                return new ColorScale(new Color[]{Color.BLUE, Color.CYAN, Color.GREEN,
                    Color.YELLOW, Color.RED}, false);
        }
    }
}
