package board.view;

import javax.swing.table.DefaultTableModel;

/**
 * The model behind the player table; cells are not editable.
 */
public final class PlayerTableModel extends DefaultTableModel {

    public PlayerTableModel(Object[] columnNames) {
        super(columnNames, 0);
    }

    public final void addPlayerRow(Object[] row) {
        addRow(row);
    }

    public final void refreshRow(int row) {
        fireTableRowsUpdated(row, row);
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    // the class of the values in the column (JLabel for Name and Status)
    @Override
    public final Class<?> getColumnClass(int column) {
        if (getRowCount() == 0) {
            return Object.class;
        }
        return getValueAt(0, column).getClass();
    }
}
