/*
 * Private chat window with one partner: each line goes into a transcript with the sender's name
 * colored, and a single input field sends text. Pressing Enter, or Alt+S, with non-empty input
 * wraps the text as "tell <partner> <text>" in a GameEvent with number 3000, passes it to the
 * registered ActionListeners and clears the field. The dialog listens to its own window and input
 * keys, and setEnabled switches it between live and off-line.
 */
package board.view;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import board.net.GameEvent;
import board.net.GridBagHelper;

/**
 * Private chat window with a single partner.
 */
public final class ChatDialog extends JDialog implements KeyListener, WindowListener {
	
	private final Color youColor;
	private final Color chatterColor;

	private ChatPane transcript;
	private ChatInput input;
	private JPanel panel;
	private String partner;

	/**
	 * Stays null until the first addActionListener call; later calls chain listeners through
	 * AWTEventMulticaster.
	 */
	private ActionListener listener = null;
	
	public ChatDialog(JFrame frame, String partnerName) {
		super(frame, "Chat with " + partnerName);

		partner = partnerName;
		
		// Names of the other side are drawn in red ("you" style) and the partner's in blue
		// ("chatter" style).
		youColor = new Color (200,0,0);
		chatterColor = new Color (0,0,200);
		
		transcript = new ChatPane();
		// Both styles derive from the default style, so they differ only in foreground color;
		// appendMessage looks them up by these names.
		final Style youStyle = transcript.createStyle("you", StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
		StyleConstants.setForeground(youStyle, youColor);
		final Style chatterStyle = transcript.createStyle("chatter", StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
		StyleConstants.setForeground(chatterStyle, chatterColor);

		input = new ChatInput();

		panel = new JPanel(new GridBagLayout());
		// The transcript takes both weights of 1.0 and the input has vertical weight 0, so extra
		// height goes to the transcript only.
		GridBagHelper.add(panel, transcript, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0D, 1.0D, 0, 0, 1, 0);
		GridBagHelper.add(panel, input, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0D, 0.0D, 1, 0, 0, 0);

		getContentPane().add(panel);

		addWindowListener(this);

		input.addKeyListener(this);

		setSize(300, 150);

		// Centers the dialog over the frame, so it must follow setSize: a frame at x=100 with
		// width 800 gives 100 + 400 - 150 = 350.
		setLocation(frame.getLocation().x + ((frame.getSize().width / 2) - (getSize().width / 2)), frame.getLocation().y + ((frame.getSize().height / 2) - (getSize().height / 2)));

		setVisible(true);
	}

	/**
	 * Add the specified listener.
	 */
	public final void addActionListener(ActionListener l) {
		// Adding a null listener leaves the chain unchanged.
		listener = AWTEventMulticaster.add(listener, l);
	}

	/**
	 * Notifies any listeners that a new event has occured.
	 */
	private void fireAction(GameEvent e) {
		// With no listeners registered, the event is dropped.
		if (listener != null) {
			listener.actionPerformed(e);
		}
	}
	
	public final String getPartner() {
		return partner;
	}

	public final void appendMessage(String who, String text) {
		// The name gets the partner's color only when it equals the partner name exactly; any
		// other sender gets the "you" color.
		transcript.appendText(who + ": ", transcript.findStyle(partner.equals(who) ? "chatter" : "you"));
		transcript.appendText(text + "\n", transcript.findStyle(""));
	}

	@Override
	public final void setEnabled(boolean enabled) {
		transcript.setEnabled(enabled);
		input.setEnabled(enabled);
		input.setEditable(enabled);
		// The title is rebuilt from the partner name, so repeated calls never stack suffixes.
		setTitle("Chat with " + partner + (enabled ? "" : " (off-line)"));
	}
	
	@Override
	public final void dispose() {
		super.dispose();
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		// empty
	}

	@Override
	public final void windowClosed(WindowEvent e) {
		// empty
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
		// empty
	}

	@Override
	public final void windowIconified(WindowEvent e) {
		// empty
	}

	@Override
	public final void windowDeiconified(WindowEvent e) {
		// empty
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		// Puts the caret in the input field as soon as the dialog first opens.
		input.requestFocus();
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		// Enter on an empty field sends nothing; only the focus request below runs.
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (input.getText().length() > 0)) {
			fireAction(new GameEvent(this, 3000, "tell " + partner + " " + input.getText()));
			input.setText("");
		} else if ((e.getKeyCode() == KeyEvent.VK_S) && e.isAltDown() && (input.getText().length() > 0)) {
			fireAction(new GameEvent(this, 3000, "tell " + partner + " " + input.getText()));
			input.setText("");
		}
		// Runs after every key press, sent or not, keeping focus in the input field.
		input.requestFocus();
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		// IGNORE
	}

	@Override
	public final void keyTyped(KeyEvent e) {
		// IGNORE
	}
}
