/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.model;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * The points of a 2-D projection, coloured by the selected scalar and drawn scaled into the
 * model's size, keeping their aspect ratio.
 */
public class ProjectionModel extends AbstractModel {

    private static final int MARGIN = 30;

    private final ArrayList<Scalar> scalars = new ArrayList<>();
    private Scalar selscalar;

    public ProjectionModel() {
        setSize(600, 600);
    }

    /**
     * The scalar with that name, added when there is none yet.
     */
    public Scalar addScalar(String name) {
        for (Scalar scalar : scalars) {
            if (scalar.getName().equals(name)) {
                return scalar;
            }
        }
        Scalar scalar = new Scalar(name);
        scalars.add(scalar);
        return scalar;
    }

    public void setSelectedScalar(Scalar scalar) {
        this.selscalar = scalar;
    }

    public void draw(BufferedImage image, boolean highquality) {
        Graphics2D g2 = createGraphics(image, highquality);
        g2.setFont(g2.getFont().deriveFont(Font.PLAIN, 10.0f));
        g2.setClip(0, 0, image.getWidth(), image.getHeight());
        float[] transform = getTransform(image.getWidth(), image.getHeight());
        // the selected points are drawn last and opaque, so they stay on top
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        for (AbstractInstance ai : instances) {
            if (!ai.isSelected()) {
                drawInstance(g2, (ProjectionInstance) ai, transform);
            }
        }
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        for (AbstractInstance ai : selinstances) {
            drawInstance(g2, (ProjectionInstance) ai, transform);
        }
        g2.dispose();
    }

    /**
     * The instances whose points lie in the rectangle.
     */
    public ArrayList<ProjectionInstance> getInstancesByPosition(Rectangle rect) {
        ArrayList<ProjectionInstance> selected = new ArrayList<>();
        float[] transform = getTransform(size.width, size.height);
        for (AbstractInstance ai : instances) {
            ProjectionInstance pi = (ProjectionInstance) ai;
            Point p = toPosition(pi, transform);
            Rectangle circle = new Rectangle(p.x - ProjectionInstance.RADIUS, p.y - ProjectionInstance.RADIUS,
                    2 * ProjectionInstance.RADIUS, 2 * ProjectionInstance.RADIUS);
            if (rect.intersects(circle) || rect.contains(p)) {
                selected.add(pi);
            }
        }
        return selected;
    }

    /**
     * The instance whose circle holds the point, the nearest when several do; else null.
     */
    public ProjectionInstance getInstanceByPosition(Point point) {
        ProjectionInstance nearest = null;
        double mindist = ProjectionInstance.RADIUS;
        float[] transform = getTransform(size.width, size.height);
        for (AbstractInstance ai : instances) {
            ProjectionInstance pi = (ProjectionInstance) ai;
            double dist = point.distance(toPosition(pi, transform));
            if (dist <= mindist) {
                mindist = dist;
                nearest = pi;
            }
        }
        return nearest;
    }

    private void drawInstance(Graphics2D g2, ProjectionInstance pi, float[] transform) {
        float value = 0.0f;
        if (selscalar != null) {
            float extent = selscalar.getMax() - selscalar.getMin();
            value = extent > 0 ? (pi.getScalarValue(selscalar) - selscalar.getMin()) / extent : 0.0f;
        }
        Point p = toPosition(pi, transform);
        pi.draw(g2, p.x, p.y, colortable.getColor(value));
    }

    /**
     * The scale and offsets that fit the points into the area inside the margin, the same scale
     * on both axes, centred.
     */
    private float[] getTransform(int width, int height) {
        float minx = Float.POSITIVE_INFINITY, maxx = Float.NEGATIVE_INFINITY;
        float miny = Float.POSITIVE_INFINITY, maxy = Float.NEGATIVE_INFINITY;
        for (AbstractInstance ai : instances) {
            ProjectionInstance pi = (ProjectionInstance) ai;
            minx = Math.min(minx, pi.getX());
            maxx = Math.max(maxx, pi.getX());
            miny = Math.min(miny, pi.getY());
            maxy = Math.max(maxy, pi.getY());
        }
        if (instances.isEmpty()) {
            minx = maxx = miny = maxy = 0.0f;
        }
        float areaw = width - 2 * MARGIN;
        float areah = height - 2 * MARGIN;
        float scale = Math.min(maxx > minx ? areaw / (maxx - minx) : Float.POSITIVE_INFINITY,
                maxy > miny ? areah / (maxy - miny) : Float.POSITIVE_INFINITY);
        if (Float.isInfinite(scale)) {
            scale = 0.0f;
        }
        float offx = MARGIN + (areaw - (maxx - minx) * scale) / 2 - minx * scale;
        float offy = MARGIN + (areah - (maxy - miny) * scale) / 2 - miny * scale;
        return new float[]{scale, offx, offy};
    }

    private Point toPosition(ProjectionInstance pi, float[] transform) {
        return new Point(Math.round(pi.getX() * transform[0] + transform[1]),
                Math.round(pi.getY() * transform[0] + transform[2]));
    }
}
