package board.view;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;

/**
 * The read-only chat transcript.
 */
public final class ChatPane extends JScrollPane {

	private JTextPane textPane;

	public ChatPane() {
		textPane = new JTextPane();
		textPane.setEditable(false);
		setViewportView(textPane);
	}

	public final Style createStyle(String name, Style parent) {
		return textPane.addStyle(name, parent);
	}

	public final Style findStyle(String name) {
		return textPane.getStyle(name);
	}

	// appends the text at the end and scrolls there
	public final void appendText(String text, Style style) {
		Document document = textPane.getDocument();
		try {
			document.insertString(document.getLength(), text, style);
		} catch (BadLocationException e) {
			// cannot happen at the end of the document
		}
		textPane.setCaretPosition(document.getLength());
	}

	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textPane.setEnabled(enabled);
	}
}
