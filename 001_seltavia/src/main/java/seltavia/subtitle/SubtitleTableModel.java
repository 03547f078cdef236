package seltavia.subtitle;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column table of a legend: the colour of each item and its name. A null subtitle, before
 * any data set is loaded, gives an empty legend.
 */
public class SubtitleTableModel extends AbstractTableModel {

    private Subtitle subtitle;

    public SubtitleTableModel(Subtitle subtitle) {
        this.subtitle = subtitle;
    }

    public int getRowCount() {
        return (subtitle != null) ? subtitle.getItemCount() : 0;
    }

    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return "Color";
        }
        return (subtitle != null) ? subtitle.getTitle() : "";
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return (column == 0) ? Color.class : String.class;
    }

    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return subtitle.getColor(row);
        }
        return subtitle.getName(row);
    }
}
