package board.view;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a JLabel cell value with its text and icon.
 */
public final class StatusRenderer extends DefaultTableCellRenderer {

    @Override
    protected final void setValue(Object value) {
        JLabel label = (JLabel) value;
        setText(label.getText());
        setIcon(label.getIcon());
    }
}
