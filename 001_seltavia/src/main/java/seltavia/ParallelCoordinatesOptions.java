/*
 * Modal dialog that edits how a parallel coordinates view is drawn. display copies the current
 * settings of a view and its model into the checkboxes and the normalization combo box, stores the
 * view and shows the dialog. Each control's listener then writes its one setting back: to the
 * model followed by notifyObservers or, for the high-quality option, straight to the view. Every
 * listener does nothing while no view is stored, which covers events raised while the dialog is
 * built and after Close clears the view.
 */
package seltavia;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import parallelcoordinates.model.ParallelCoordinatesModel;

public class ParallelCoordinatesOptions extends JDialog {

  /**
   * The view being edited; null before display and after Close.
   */
  private ParallelCoordinatesView view;

  private JPanel buttonPanel;
  private JButton closeButton;
  private JCheckBox colorInstancesCheckBox;
  private JPanel controlPanel;
  private JCheckBox drawAxeLabelsCheckBox;
  private JCheckBox drawSilhouetteCheckBox;
  private JCheckBox drawVerticalAxesCheckBox;
  private JCheckBox highQualityCheckBox;
  private JComboBox normComboBox;
  private JLabel normLabel;


  /**
   * Filling the empty combo box selects its first item, and any action event this raises is
   * ignored because view is still null.
   */
  private ParallelCoordinatesOptions(Frame parent) {
    super(parent, true);
    initComponents();

    for (ParallelCoordinatesModel.PolylineNormalizationType pn : ParallelCoordinatesModel.PolylineNormalizationType.values()) {
      normComboBox.addItem(pn);
    }
  }

  private void initComponents() {

    controlPanel = new JPanel();
    drawAxeLabelsCheckBox = new JCheckBox();
    drawSilhouetteCheckBox = new JCheckBox();
    drawVerticalAxesCheckBox = new JCheckBox();
    colorInstancesCheckBox = new JCheckBox();
    highQualityCheckBox = new JCheckBox();
    normLabel = new JLabel();
    normComboBox = new JComboBox();
    buttonPanel = new JPanel();
    closeButton = new JButton();

    // Closing from the window frame disposes the dialog, whereas Close only hides it and clears
    // view.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    controlPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
    controlPanel.setLayout(new GridBagLayout());

    drawAxeLabelsCheckBox.setText("Draw axe labels");
    drawAxeLabelsCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        drawAxeLabelsCheckBoxActionPerformed(evt);
      }
    });
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Checkboxes span both grid columns; only row 5 splits into the label in column 0 and the
    // combo box in column 1.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(drawAxeLabelsCheckBox, gridBagConstraints);

    drawSilhouetteCheckBox.setText("Draw silhouette boxes");
    drawSilhouetteCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        drawSilhouetteCheckBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(drawSilhouetteCheckBox, gridBagConstraints);

    drawVerticalAxesCheckBox.setText("Draw vertical axes");
    drawVerticalAxesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        drawVerticalAxesCheckBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // The gridy values, not the order of creation, set the on-screen order, so the colour option
    // (row 2) appears above this one (row 3).
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(drawVerticalAxesCheckBox, gridBagConstraints);

    colorInstancesCheckBox.setText("Color non-selected instances");
    colorInstancesCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        colorInstancesCheckBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(colorInstancesCheckBox, gridBagConstraints);

    highQualityCheckBox.setText("High quality renderer");
    highQualityCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        highQualityCheckBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(highQualityCheckBox, gridBagConstraints);

    normLabel.setText("Normalization");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(normLabel, gridBagConstraints);

    normComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        normComboBoxActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    // The combo box stretches across column 1, and the label is right-aligned against it.
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    controlPanel.add(normComboBox, gridBagConstraints);

    getContentPane().add(controlPanel, BorderLayout.CENTER);

    closeButton.setText("Close");
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(closeButton);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    pack();
  }

  /**
   * The model handlers share one pattern: cast the view's model to ParallelCoordinatesModel, which
   * the view must supply or the cast throws, set one flag, then notifyObservers so the model's
   * observers receive the change.
   */
  private void drawAxeLabelsCheckBoxActionPerformed(ActionEvent evt) {
    if (view != null) {
      ParallelCoordinatesModel model = (ParallelCoordinatesModel) view.getModel();
      if (model != null) {
        model.setDrawAxeLabels(drawAxeLabelsCheckBox.isSelected());
        model.notifyObservers();
      }
    }
  }

  private void drawVerticalAxesCheckBoxActionPerformed(ActionEvent evt) {
    if (view != null) {
      ParallelCoordinatesModel model = (ParallelCoordinatesModel) view.getModel();
      if (model != null) {
        model.setDrawVerticalAxes(drawVerticalAxesCheckBox.isSelected());
        model.notifyObservers();
      }
    }
  }

  private void colorInstancesCheckBoxActionPerformed(ActionEvent evt) {
    if (view != null) {
      ParallelCoordinatesModel model = (ParallelCoordinatesModel) view.getModel();
      if (model != null) {
        model.setColoredInstances(colorInstancesCheckBox.isSelected());
        model.notifyObservers();
      }
    }
  }

  private void drawSilhouetteCheckBoxActionPerformed(ActionEvent evt) {
    if (view != null) {
      ParallelCoordinatesModel model = (ParallelCoordinatesModel) view.getModel();
      if (model != null) {
        model.setDrawSilhouetteBoxes(drawSilhouetteCheckBox.isSelected());
        model.notifyObservers();
      }
    }
  }

  /**
   * Clearing view first means no later event from this dialog reaches the old view; the dialog is
   * only hidden, not disposed.
   */
  private void closeButtonActionPerformed(ActionEvent evt) {
    view = null;
    setVisible(false);
  }

  /**
   * This setting belongs to the view, not the model, so no notifyObservers follows.
   */
  private void highQualityCheckBoxActionPerformed(ActionEvent evt) {
    if (view != null) {
      view.setHighQualityRender(highQualityCheckBox.isSelected());
    }
  }

  /**
   * Runs for user selections and also when display sets the item; the box holds only the enum
   * constants added in the constructor, so the cast holds.
   */
  private void normComboBoxActionPerformed(ActionEvent evt) {
    if (view != null) {
      ParallelCoordinatesModel model = (ParallelCoordinatesModel) view.getModel();
      if (model != null) {
        model.setNormalization((ParallelCoordinatesModel.PolylineNormalizationType) normComboBox.getSelectedItem());
        model.notifyObservers();
      }
    }
  }

  /**
   * Builds a new dialog on every call; nothing is cached.
   */
  public static ParallelCoordinatesOptions getInstance(JFrame parent) {
    return new ParallelCoordinatesOptions(parent);
  }

  /**
   * With a null model only the high-quality box is synced and the other controls keep their
   * previous values; with a null view no control changes and the edits reach nothing.
   */
  public void display(ParallelCoordinatesView view) {
    if (view != null) {
      highQualityCheckBox.setSelected(view.isHighQualityRender());
      ParallelCoordinatesModel model = (ParallelCoordinatesModel) view.getModel();
      if (model != null) {
        drawAxeLabelsCheckBox.setSelected(model.isDrawAxeLabels());
        drawSilhouetteCheckBox.setSelected(model.isDrawSilhouetteBoxes());
        drawVerticalAxesCheckBox.setSelected(model.isDrawVerticalAxes());
        colorInstancesCheckBox.setSelected(model.isColoredInstances());
        normComboBox.setSelectedItem(model.getNormalization());
      }
    }
    // Stored only after the controls are filled, so an action event raised by setSelectedItem
    // above does not write back into this view's model.
    this.view = view;
    pack();
    setLocationRelativeTo(getParent());
    // Packs again and centres on the parent before showing; since the dialog is modal, this call
    // blocks until it is hidden.
    setVisible(true);
  }

}
