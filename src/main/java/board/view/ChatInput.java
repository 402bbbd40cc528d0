package board.view;

import javax.swing.JTextField;

/**
 * The input line of a chat.
 */
public final class ChatInput extends JTextField {

	public ChatInput() {
		super();
	}
}
