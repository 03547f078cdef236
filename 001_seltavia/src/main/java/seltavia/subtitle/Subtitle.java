package seltavia.subtitle;

import java.awt.Color;
import java.util.ArrayList;

import visualizationbasics.color.ColorTable;

/**
 * Legend of a view: a title and one named item a class value, each shown in the colour the
 * view's colour table gives that value.
 */
public class Subtitle {

    private ColorTable colorTable;

    private String title;

    private ArrayList<String> names = new ArrayList<String>();

    private ArrayList<Float> values = new ArrayList<Float>();

    public Subtitle(ColorTable colorTable, String title) {
        this.colorTable = colorTable;
        this.title = title;
    }

    public void addItem(String name, float value) {
        names.add(name);
        values.add(value);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return names.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    /**
     * The views colour a value scaled by the minimum and maximum of the class values, which are
     * the values of the items here.
     */
    public Color getColor(int index) {
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        for (float value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float value = values.get(index);
        float scaled = (max > min) ? (value - min) / (max - min) : 0.0f;
        return colorTable.getColor(scaled);
    }
}
