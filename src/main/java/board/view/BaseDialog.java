package board.view;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * An internal frame shown as a dialog on top of the host (a JLayeredPane).
 */
public class BaseDialog extends JInternalFrame
{
	private JComponent host;

	public BaseDialog(JComponent host, String title)
	{
		super(title);
		this.host = host;
		host.add(this, JLayeredPane.MODAL_LAYER);
	}

	// centres the dialog in the host
	public final void prepareToShow()
	{
		setLocation((host.getWidth() - getWidth()) / 2, (host.getHeight() - getHeight()) / 2);
	}
}
