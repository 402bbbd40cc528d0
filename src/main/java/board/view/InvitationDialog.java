/*
 * Shows an incoming game invitation in a read-only dialog and records whether the player joins,
 * declines or ignores it. The constructor builds every label and disabled control once, along with
 * a settings panel and a three-button row. showInvitation fills those controls from a PlayerStats
 * value, rebuilds the rules panel with the rows for its game type, and then shows the dialog.
 * Pressing a button stores a response code, hides the dialog and fires a closed internal-frame
 * event, so handlers of that event can read the new code.
 */
package board.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;

import board.net.GridBagHelper;
import board.net.PlayerStats;

/**
 * Listens to its own three buttons, and reuses the same component instances for every invitation
 * it shows.
 */
public final class InvitationDialog extends BaseDialog implements ActionListener
{
	private JPanel mainPanel;
	private JButton joinButton, declineButton, ignoreButton;
	/**
	 * rulesPanel is emptied and refilled on each showInvitation call, while settingsPanel is laid
	 * out once in the constructor.
	 */
	private JPanel buttonPanel, rulesPanel, settingsPanel;
	private JLabel headerLabel;

	/**
	 * Answer code set by the buttons: 1 for Join, 2 for Decline, 0 for Ignore. Before any press it
	 * holds Java's default 0, and it keeps the previous answer when the dialog is shown again.
	 */
	int response;
	/**
	 * Inviter name from the latest showInvitation call; null until then.
	 */
	String inviterName;

	/**
	 * These controls are used by every game type: the money game box sits in the rules panel, the
	 * rest in the settings panel.
	 */
	private JCheckBox affectCheckBox;
	private JCheckBox moneyGameBox;
	private JTextField matchLengthField;
	private JLabel affectRatingLabel;
	private JLabel moneyGameLabel;
	private JLabel matchLengthLabel;
	private JCheckBox gamesBox;
	private JCheckBox pointsBox;
	private JLabel spacerLabel;

	/**
	 * Rule boxes shown only for game type 0.
	 */
	private JCheckBox vasaBox;
	private JCheckBox easyReentrantBox;
	private JCheckBox doubleSixBox;
	private JCheckBox oneDieBox;
	private JCheckBox onlyJanBox;

	private JLabel vasaLabel;
	private JLabel easyReentrantLabel;
	private JLabel doubleSixLabel;
	private JLabel oneDieLabel;
	private JLabel onlyJanLabel;

	/**
	 * Rule boxes shown only for game type 1.
	 */
	private JCheckBox crawfordBox;
	private JCheckBox jacobyBox;
	private JCheckBox beaversBox;
	private JCheckBox egyptianBox;
	private JCheckBox automaticDoublesBox;
	private JCheckBox doublingCubeBox;

	private JLabel crawfordLabel;
	private JLabel jacobyLabel;
	private JLabel beaversLabel;
	private JLabel egyptianLabel;
	private JLabel automaticDoublesLabel;
	private JLabel doublingCubeLabel;

	public InvitationDialog(JComponent whichHost)
	{
		super(whichHost, "Invitation");
		rulesPanel = new JPanel(new GridBagLayout());
		joinButton = new JButton("Join");
		declineButton = new JButton("Decline");
		ignoreButton = new JButton("Ignore");
		joinButton.addActionListener(this);
		declineButton.addActionListener(this);
		ignoreButton.addActionListener(this);
		// Buttons go in one row in the order Join, Ignore, Decline, so Ignore sits in the middle.
		buttonPanel = new JPanel(new GridLayout(1, 3, 5, 0));
		buttonPanel.add(joinButton);
		buttonPanel.add(ignoreButton);
		buttonPanel.add(declineButton);

		// create the headerLabel
		headerLabel = new JLabel(GridBagHelper.describe(0));

		// create dialog components
		affectCheckBox = new JCheckBox();
		// Every checkbox and the match length field are disabled, so the dialog only displays the
		// inviter's terms and the player can't change them.
		affectCheckBox.setEnabled(false);
		affectRatingLabel = new JLabel("Affect Rating");
		matchLengthField = new JTextField(3);
		matchLengthField.setHorizontalAlignment(JTextField.RIGHT);
		matchLengthField.setEditable(false);
		matchLengthField.setEnabled(false);

		matchLengthLabel = new JLabel("Match Length");
		moneyGameBox = new JCheckBox();
		moneyGameBox.setEnabled(false);
		moneyGameLabel = new JLabel("Money Game");
		// Points starts ticked and Games clear until showInvitation sets both from the
		// invitation's unit.
		gamesBox = new JCheckBox("Games", false);
		gamesBox.setEnabled(false);
		pointsBox = new JCheckBox("Points", true);
		pointsBox.setEnabled(false);
		// Blank label added after the last rule row in every rules layout, with VERTICAL fill.
		spacerLabel = new JLabel(" ");

		vasaBox = new JCheckBox();
		vasaBox.setEnabled(false);
		vasaLabel = new JLabel("Vasa Competition Rules");
		easyReentrantBox = new JCheckBox();
		easyReentrantBox.setEnabled(false);
		easyReentrantLabel = new JLabel("Easy Re-entrant Rule");
		doubleSixBox = new JCheckBox();
		doubleSixBox.setEnabled(false);
		doubleSixLabel = new JLabel("Double Six Rule");
		oneDieBox = new JCheckBox();
		oneDieBox.setEnabled(false);
		oneDieLabel = new JLabel("One Die Rule");
		onlyJanBox = new JCheckBox();
		onlyJanBox.setEnabled(false);
		onlyJanLabel = new JLabel("Only Jan victories");

		crawfordBox = new JCheckBox();
		crawfordBox.setEnabled(false);
		crawfordLabel = new JLabel("Crawford Rule");
		jacobyBox = new JCheckBox();
		jacobyBox.setEnabled(false);
		jacobyLabel = new JLabel("Jacoby Rule");
		beaversBox = new JCheckBox();
		beaversBox.setEnabled(false);
		beaversLabel = new JLabel("Beavers");
		automaticDoublesBox = new JCheckBox();
		automaticDoublesBox.setEnabled(false);
		automaticDoublesLabel = new JLabel("Automatic Doubles");
		egyptianBox = new JCheckBox();
		egyptianBox.setEnabled(false);
		egyptianLabel = new JLabel("Egyptian Rule");
		doublingCubeBox = new JCheckBox();
		doublingCubeBox.setEnabled(false);
		doublingCubeLabel = new JLabel("Doubling Cube");

		// set up the generic game settings panel
		settingsPanel = new JPanel(new GridBagLayout());
		// Placed once here; showInvitation later changes only the values of these controls, never
		// their placement.
		settingsPanel.setBorder(BorderFactory.createEtchedBorder());
		GridBagHelper.add(settingsPanel, matchLengthLabel, 0,0, 1,2, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1,0, 5,5,0,5);
		GridBagHelper.add(settingsPanel, pointsBox, 1,0, 1,1, GridBagConstraints.NONE, GridBagConstraints.SOUTHWEST, 0,0, 0,0,0,0);
		GridBagHelper.add(settingsPanel, gamesBox, 1,1, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0,0, 0,0,0,0);
		GridBagHelper.add(settingsPanel, matchLengthField, 2,0, 1,2, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0,0, 5,5,0,10);
		GridBagHelper.add(settingsPanel, affectRatingLabel, 0,2, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,0, 0,5,5,5);
		GridBagHelper.add(settingsPanel, affectCheckBox, 1,2, 2,1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0,0, 0,5,5,5);

		// put all the components together
		mainPanel = new JPanel(new GridBagLayout());
		// Header, rules, settings and buttons are added in that order, and rulesPanel is the only
		// one given BOTH fill.
		GridBagHelper.add(mainPanel, headerLabel, 0,0, 1,1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0,0, 5,5,5,5);
		GridBagHelper.add(mainPanel, rulesPanel, 0,1, 1,1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1,1, 0,5,5,5);
		GridBagHelper.add(mainPanel, settingsPanel, 0,2, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,0, 0,5,5,5);
		GridBagHelper.add(mainPanel, buttonPanel, 0,3, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1,0, 5,5,5,5);

		getContentPane().add(mainPanel);
		// Fixed size that isn't recomputed when the rule rows change, so type 1's seven rows and
		// type 0's six share the same 255 by 320 area.
		setSize(255, 320);
	}
	
	/**
	 * An option counts as on only when its value is exactly 1, so 0, 2 or -1 all leave its box
	 * clear.
	 */
	public final void showInvitation(PlayerStats invitation)
	{
		setTitle("Invitation from "+ invitation.getName());
		inviterName = invitation.getName();

		headerLabel.setText(GridBagHelper.describe(invitation.getGameType()));
		// Type 0 reads options[0] to [4] and type 1 reads [0] to [5], so a shorter array throws
		// ArrayIndexOutOfBoundsException. Any other type reads only options[0].
		switch (invitation.getGameType())
		{
			case 0:	// vasa
				// Clear the previous invitation's rows first, or rows from another game type would
				// stay mixed in with these.
				rulesPanel.removeAll();

				// Options 0 to 4 map to Vasa, easy re-entrant, double six, one die and only-Jan,
				// but the rows below place one die before double six.
				vasaBox.setSelected(invitation.getOptions()[0] == 1);
				easyReentrantBox.setSelected(invitation.getOptions()[1] == 1);
				doubleSixBox.setSelected(invitation.getOptions()[2] == 1);
				oneDieBox.setSelected(invitation.getOptions()[3] == 1);
				onlyJanBox.setSelected(invitation.getOptions()[4] == 1);

				// The money box is derived here, not read. With match length 0 the field shows "0"
				// and Money Game is ticked; with length 5 it shows "5" and Money Game is clear.
				moneyGameBox.setSelected((invitation.getMatchLength() == 0));
				matchLengthField.setText(String.valueOf(invitation.getMatchLength()));
				affectCheckBox.setSelected(invitation.isRated());

				// Unit 0 ticks Points and unit 1 ticks Games; any other unit leaves both clear.
				pointsBox.setSelected((invitation.getUnit() == 0));
				gamesBox.setSelected((invitation.getUnit() == 1));

				// Only the type 0 and type 1 branches set this border. The default branch keeps
				// whatever border the panel already has, which is none before the first type 0 or
				// 1 invitation.
				rulesPanel.setBorder(BorderFactory.createEtchedBorder());
				GridBagHelper.add(rulesPanel, vasaLabel, 0,0, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 5,5,0,5);
				GridBagHelper.add(rulesPanel, vasaBox, 1,0, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 5,5,0,5);

				GridBagHelper.add(rulesPanel, easyReentrantLabel, 0,1, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, easyReentrantBox, 1,1, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, oneDieLabel, 0,2, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, oneDieBox, 1,2, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, doubleSixLabel, 0,3, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, doubleSixBox, 1,3, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				// The money game label and box are the same instances in every branch; removeAll
				// above frees them so they can be placed again.
				GridBagHelper.add(rulesPanel, moneyGameLabel, 0,4, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, moneyGameBox, 1,4, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, onlyJanLabel, 0,5, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, onlyJanBox, 1,5, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);

				GridBagHelper.add(rulesPanel, spacerLabel, 0,6, 1,1, GridBagConstraints.VERTICAL, GridBagConstraints.NORTHWEST, 0,1, 0,5,0,5);
				// Repaint so the swapped rows are drawn; this happens before the dialog is made
				// visible below.
				rulesPanel.repaint();
				break;

			case 1:
				rulesPanel.removeAll();

				// Options 0 to 5 map to Crawford, Jacoby, beavers, automatic doubles, Egyptian and
				// doubling cube. As in type 0, the money box follows a match length of 0.
				crawfordBox.setSelected(invitation.getOptions()[0] == 1);
				moneyGameBox.setSelected((invitation.getMatchLength() == 0));
				jacobyBox.setSelected(invitation.getOptions()[1] == 1);
				beaversBox.setSelected(invitation.getOptions()[2] == 1);
				automaticDoublesBox.setSelected(invitation.getOptions()[3] == 1);
				egyptianBox.setSelected(invitation.getOptions()[4] == 1);
				doublingCubeBox.setSelected(invitation.getOptions()[5] == 1);

				matchLengthField.setText(String.valueOf(invitation.getMatchLength()));
				affectCheckBox.setSelected(invitation.isRated());

				pointsBox.setSelected((invitation.getUnit() == 0));
				gamesBox.setSelected((invitation.getUnit() == 1));

				rulesPanel.setBorder(BorderFactory.createEtchedBorder());
				GridBagHelper.add(rulesPanel, crawfordLabel, 0,0, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 5,5,0,5);
				GridBagHelper.add(rulesPanel, crawfordBox, 1,0, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 5,5,0,5);

				GridBagHelper.add(rulesPanel, moneyGameLabel, 0,1, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, moneyGameBox, 1,1, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, jacobyLabel, 0,2, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, jacobyBox, 1,2, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, beaversLabel, 0,3, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, beaversBox, 1,3, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, automaticDoublesLabel, 0,4, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, automaticDoublesBox, 1,4, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, egyptianLabel, 0,5, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, egyptianBox, 1,5, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, doublingCubeLabel, 0,6, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 0,5,0,5);
				GridBagHelper.add(rulesPanel, doublingCubeBox, 1,6, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 0,5,0,5);

				GridBagHelper.add(rulesPanel, spacerLabel, 0,7, 1,1, GridBagConstraints.VERTICAL, GridBagConstraints.NORTHWEST, 0,1, 0,5,0,5);
				rulesPanel.repaint();
				break;

			default:
				matchLengthField.setText(String.valueOf(invitation.getMatchLength()));
				affectCheckBox.setSelected(invitation.isRated());

				// Other game types have no rule boxes, and Money Game comes straight from
				// options[0] rather than from the match length, so a nonzero length can still show
				// it ticked.
				moneyGameBox.setSelected(invitation.getOptions()[0] == 1);
				pointsBox.setSelected((invitation.getUnit() == 0));
				gamesBox.setSelected((invitation.getUnit() == 1));

				// Values are set before removeAll here, the reverse of the other branches. The
				// order has no effect because the same instances are added back.
				rulesPanel.removeAll();

				GridBagHelper.add(rulesPanel, moneyGameLabel, 0,0, 1,1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1,0, 5,5,0,5);
				GridBagHelper.add(rulesPanel, moneyGameBox, 1,0, 1,1, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST, 0,0, 5,5,0,5);
				GridBagHelper.add(rulesPanel, spacerLabel, 0,1, 1,1, GridBagConstraints.VERTICAL, GridBagConstraints.NORTHWEST, 0,1, 0,5,0,5);
				rulesPanel.repaint();
				break;
		}

		// prepareToShow runs after the rule rows are in place and before setVisible.
		prepareToShow();
		setVisible(true);
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The source is checked against each button in turn; an event from any other source
		// changes nothing.
		if (e.getSource().equals(joinButton))
		{
			response = 1;
			// Hide before firing the closed event, so listeners find the dialog already hidden and
			// response already set.
			setVisible(false);
			fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSED);
			// Returning here keeps one press from reaching the later checks.
			return;
		}

		if (e.getSource().equals(declineButton))
		{
			response = 2;
			setVisible(false);
			fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSED);
			return;
		}

		if (e.getSource().equals(ignoreButton))
		{
			// Ignore stores 0, the same value response holds before any button is pressed, so the
			// two cases look the same to a reader of response.
			response = 0;
			setVisible(false);
			fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSED);
		}
	}
}
