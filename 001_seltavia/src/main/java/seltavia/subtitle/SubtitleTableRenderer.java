/*
 * Renders the colour column of the legend table. The cell value becomes the opaque label's
 * background, and when bordered, a matte frame in the table's normal or selection background
 * insets it.
 */
package seltavia.subtitle;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a legend's colour cell as a filled box, optionally framed by the table's background.
 */
public class SubtitleTableRenderer extends JLabel implements TableCellRenderer {

    private boolean isBordered;

    public SubtitleTableRenderer(boolean isBordered) {
        this.isBordered = isBordered;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object color,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground((Color) color);
        if (isBordered) {
            Color frame = isSelected ? table.getSelectionBackground() : table.getBackground();
            // Two pixels at the top and bottom and five at the sides leave the colour as an inset
            // box.
            Border border = BorderFactory.createMatteBorder(2, 5, 2, 5, frame);
            setBorder(border);
        }
        return this;
    }
}
