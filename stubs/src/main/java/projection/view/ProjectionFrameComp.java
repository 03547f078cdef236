/*
 * Stand-in for the framework's projection library, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package projection.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.WindowConstants;
import projection.model.ProjectionModel;
import visualizationbasics.view.JPanelModelViewer;

/**
 * A window that shows a projection model; the drawing follows the window's size and redraws when
 * the model changes.
 */
public class ProjectionFrameComp extends JFrame {

    private ProjectionModel model;

    public void input(ProjectionModel model) {
        this.model = model;
    }

    public void execute() {
        ViewPanel view = new ViewPanel();
        view.setModel(model);
        view.setPreferredSize(model.getSize());
        getContentPane().add(view, BorderLayout.CENTER);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    class ViewPanel extends JPanelModelViewer {

        ViewPanel() {
            setBackground(Color.WHITE);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            ProjectionModel pmodel = (ProjectionModel) model;
            if (pmodel != null && getWidth() > 0 && getHeight() > 0) {
                if (!pmodel.getSize().equals(getSize())) {
                    pmodel.setSize(getWidth(), getHeight());
                }
                BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics g2 = image.getGraphics();
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.dispose();
                pmodel.draw(image, true);
                g.drawImage(image, 0, 0, null);
            }
        }
    }
}
