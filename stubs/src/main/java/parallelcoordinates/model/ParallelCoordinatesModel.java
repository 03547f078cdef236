/*
 * Stand-in for the framework's parallel coordinates library, which no registry serves: a small
 * working replacement with only the members this project calls.
 */
package parallelcoordinates.model;

import datamining.clustering.SilhouetteCoefficient;
import distance.dissimilarity.Euclidean;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import matrix.AbstractMatrix;
import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * Polylines over one vertical axis per attribute. Each value is placed on its axis between the
 * minimum (bottom) and the maximum (top) given by the normalization; lines are coloured by
 * class.
 */
public class ParallelCoordinatesModel extends AbstractModel {

    public enum PolylineNormalizationType {
        /** Each axis spans its own attribute's minimum and maximum. */
        BY_ATTRIBUTE,
        /** Every axis spans the minimum and maximum of the whole data set. */
        BY_DATASET
    }

    private static final int HMARGIN = 40;
    private static final int TOPMARGIN = 30;
    private static final int BOTTOMMARGIN = 20;
    private static final int BOXAREA = 50;
    private static final Color UNSELECTED = new Color(200, 200, 200);

    private final ArrayList<String> attributes;
    private float[] silhouette;
    private PolylineNormalizationType normalization = PolylineNormalizationType.BY_ATTRIBUTE;
    private boolean drawAxeLabels = true;
    private boolean drawVerticalAxes = true;
    private boolean coloredInstances = false;
    private boolean drawSilhouetteBoxes = false;

    public ParallelCoordinatesModel(ArrayList<String> attributes) {
        this.attributes = attributes;
        setSize(1000, 600);
    }

    /**
     * The silhouette of each axis: the average silhouette of the one-attribute data, its groups
     * being the instances' classes.
     */
    public void calculateSilhouette() {
        int naxes = getNumberAxes();
        silhouette = new float[naxes];
        SilhouetteCoefficient sc = new SilhouetteCoefficient();
        for (int j = 0; j < naxes; j++) {
            AbstractMatrix column = new DenseMatrix();
            for (AbstractInstance ai : instances) {
                PolylineInstance pi = (PolylineInstance) ai;
                column.addRow(new DenseVector(new float[]{pi.getValue(j)}, pi.getId(), pi.getKlass()), pi.toString());
            }
            silhouette[j] = sc.average(sc.execute(column, new Euclidean()));
        }
    }

    public void draw(BufferedImage image, boolean highquality) {
        Graphics2D g2 = createGraphics(image, highquality);
        int naxes = getNumberAxes();
        int[] xs = getAxesPositions(image.getWidth(), naxes);
        int top = TOPMARGIN;
        int bottom = getAxesBottom(image.getHeight());

        if (drawVerticalAxes) {
            g2.setColor(Color.DARK_GRAY);
            for (int x : xs) {
                g2.drawLine(x, top, x, bottom);
            }
        }

        if (drawAxeLabels) {
            g2.setFont(g2.getFont().deriveFont(Font.PLAIN, 10.0f));
            g2.setColor(Color.BLACK);
            FontMetrics metrics = g2.getFontMetrics();
            int lastend = Integer.MIN_VALUE;
            for (int j = 0; j < naxes; j++) {
                String name = j < attributes.size() ? attributes.get(j) : Integer.toString(j + 1);
                int width = metrics.stringWidth(name);
                int x = Math.max(0, Math.min(image.getWidth() - width, xs[j] - width / 2));
                // labels that would overlap the one before are left out
                if (x > lastend + 4) {
                    g2.drawString(name, x, top - 8);
                    lastend = x + width;
                }
            }
        }

        if (drawSilhouetteBoxes && silhouette != null) {
            drawSilhouetteBoxes(g2, xs, image.getHeight());
        }

        float[][] ranges = getRanges(naxes);
        float[] kranges = getClassRange();
        boolean hasselection = !selinstances.isEmpty();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        for (AbstractInstance ai : instances) {
            if (!ai.isSelected()) {
                PolylineInstance pi = (PolylineInstance) ai;
                g2.setColor(hasselection && !coloredInstances ? UNSELECTED : getColor(pi, kranges));
                g2.draw(getPolyline(pi, xs, ranges, top, bottom));
            }
        }
        // the selected lines are drawn last, opaque and thicker
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        g2.setStroke(new BasicStroke(2.0f));
        for (AbstractInstance ai : selinstances) {
            PolylineInstance pi = (PolylineInstance) ai;
            g2.setColor(getColor(pi, kranges));
            g2.draw(getPolyline(pi, xs, ranges, top, bottom));
        }
        g2.dispose();
    }

    /**
     * The instances whose lines cross the rectangle.
     */
    public ArrayList<PolylineInstance> getInstancesByPosition(Rectangle rect) {
        Rectangle area = new Rectangle(rect.x, rect.y, Math.max(1, rect.width), Math.max(1, rect.height));
        ArrayList<PolylineInstance> selected = new ArrayList<>();
        int naxes = getNumberAxes();
        int[] xs = getAxesPositions(size.width, naxes);
        float[][] ranges = getRanges(naxes);
        for (AbstractInstance ai : instances) {
            PolylineInstance pi = (PolylineInstance) ai;
            float[] ys = getPoints(pi, ranges, TOPMARGIN, getAxesBottom(size.height));
            for (int j = 0; j < naxes; j++) {
                if (area.contains(xs[j], ys[j])
                        || (j > 0 && area.intersectsLine(xs[j - 1], ys[j - 1], xs[j], ys[j]))) {
                    selected.add(pi);
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * The instance whose line passes nearest the point, if within 3 pixels; else null.
     */
    public PolylineInstance getInstanceByPosition(Point point) {
        PolylineInstance nearest = null;
        double mindist = 3.0;
        int naxes = getNumberAxes();
        int[] xs = getAxesPositions(size.width, naxes);
        float[][] ranges = getRanges(naxes);
        for (AbstractInstance ai : instances) {
            PolylineInstance pi = (PolylineInstance) ai;
            float[] ys = getPoints(pi, ranges, TOPMARGIN, getAxesBottom(size.height));
            for (int j = 0; j < naxes; j++) {
                double dist = j == 0 ? point.distance(xs[0], ys[0])
                        : Line2D.ptSegDist(xs[j - 1], ys[j - 1], xs[j], ys[j], point.x, point.y);
                if (dist <= mindist) {
                    mindist = dist;
                    nearest = pi;
                }
            }
        }
        return nearest;
    }

    public boolean isDrawAxeLabels() {
        return drawAxeLabels;
    }

    public void setDrawAxeLabels(boolean drawAxeLabels) {
        this.drawAxeLabels = drawAxeLabels;
    }

    public boolean isDrawVerticalAxes() {
        return drawVerticalAxes;
    }

    public void setDrawVerticalAxes(boolean drawVerticalAxes) {
        this.drawVerticalAxes = drawVerticalAxes;
    }

    /**
     * When set, the lines that are not selected keep their class colour while a selection is
     * shown; otherwise they are grey.
     */
    public boolean isColoredInstances() {
        return coloredInstances;
    }

    public void setColoredInstances(boolean coloredInstances) {
        this.coloredInstances = coloredInstances;
    }

    public boolean isDrawSilhouetteBoxes() {
        return drawSilhouetteBoxes;
    }

    public void setDrawSilhouetteBoxes(boolean drawSilhouetteBoxes) {
        this.drawSilhouetteBoxes = drawSilhouetteBoxes;
    }

    public PolylineNormalizationType getNormalization() {
        return normalization;
    }

    public void setNormalization(PolylineNormalizationType normalization) {
        this.normalization = normalization;
    }

    private int getNumberAxes() {
        if (instances.isEmpty()) {
            return attributes.size();
        }
        return ((PolylineInstance) instances.get(0)).size();
    }

    private int[] getAxesPositions(int width, int naxes) {
        int[] xs = new int[naxes];
        for (int j = 0; j < naxes; j++) {
            xs[j] = naxes == 1 ? width / 2 : HMARGIN + Math.round(j * (width - 2.0f * HMARGIN) / (naxes - 1));
        }
        return xs;
    }

    private int getAxesBottom(int height) {
        return height - BOTTOMMARGIN - (drawSilhouetteBoxes && silhouette != null ? BOXAREA : 0);
    }

    /**
     * The minimum and maximum of each axis, by the normalization.
     */
    private float[][] getRanges(int naxes) {
        float[][] ranges = new float[naxes][];
        for (int j = 0; j < naxes; j++) {
            ranges[j] = new float[]{Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY};
            for (AbstractInstance ai : instances) {
                float value = ((PolylineInstance) ai).getValue(j);
                ranges[j][0] = Math.min(ranges[j][0], value);
                ranges[j][1] = Math.max(ranges[j][1], value);
            }
        }
        if (normalization == PolylineNormalizationType.BY_DATASET) {
            float min = Float.POSITIVE_INFINITY;
            float max = Float.NEGATIVE_INFINITY;
            for (float[] range : ranges) {
                min = Math.min(min, range[0]);
                max = Math.max(max, range[1]);
            }
            for (float[] range : ranges) {
                range[0] = min;
                range[1] = max;
            }
        }
        return ranges;
    }

    private float[] getPoints(PolylineInstance pi, float[][] ranges, int top, int bottom) {
        float[] ys = new float[ranges.length];
        for (int j = 0; j < ys.length; j++) {
            float extent = ranges[j][1] - ranges[j][0];
            // an axis whose values are all equal puts them in the middle
            float norm = extent > 0 ? (pi.getValue(j) - ranges[j][0]) / extent : 0.5f;
            ys[j] = bottom - norm * (bottom - top);
        }
        return ys;
    }

    private Path2D getPolyline(PolylineInstance pi, int[] xs, float[][] ranges, int top, int bottom) {
        float[] ys = getPoints(pi, ranges, top, bottom);
        Path2D.Float path = new Path2D.Float();
        for (int j = 0; j < ys.length; j++) {
            if (j == 0) {
                path.moveTo(xs[j], ys[j]);
            } else {
                path.lineTo(xs[j], ys[j]);
            }
        }
        return path;
    }

    private float[] getClassRange() {
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        for (AbstractInstance ai : instances) {
            min = Math.min(min, ((PolylineInstance) ai).getKlass());
            max = Math.max(max, ((PolylineInstance) ai).getKlass());
        }
        return new float[]{min, max};
    }

    private Color getColor(PolylineInstance pi, float[] kranges) {
        float extent = kranges[1] - kranges[0];
        return colortable.getColor(extent > 0 ? (pi.getKlass() - kranges[0]) / extent : 0.0f);
    }

    /**
     * Under each axis a box filled from the bottom in proportion to the axis' silhouette, from
     * -1 (empty) to 1 (full).
     */
    private void drawSilhouetteBoxes(Graphics2D g2, int[] xs, int height) {
        int spacing = xs.length > 1 ? xs[1] - xs[0] : 40;
        int width = Math.max(3, Math.min(20, spacing * 2 / 3));
        int boxtop = height - BOTTOMMARGIN - BOXAREA + 15;
        int boxheight = BOXAREA - 10;
        for (int j = 0; j < xs.length; j++) {
            int fill = Math.round((silhouette[j] + 1.0f) / 2.0f * boxheight);
            g2.setColor(new Color(70, 130, 180));
            g2.fillRect(xs[j] - width / 2, boxtop + boxheight - fill, width, fill);
            g2.setColor(Color.DARK_GRAY);
            g2.drawRect(xs[j] - width / 2, boxtop, width, boxheight);
        }
    }
}
