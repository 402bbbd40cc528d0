/*
 * Builds the client's main window (board panel, player table, pip label, message area, command
 * line, Options menu and invitation dialog) and then connects to the server on port 55555. The
 * server's callbacks each hand their work to the Swing event thread through later, where they
 * update the player table, the board, a chat dialog or the message area. onMatchInfo stores the
 * match and the player's side, and onBoardUpdate reads both, so board updates rely on match info
 * having arrived first. Board and chat actions come back through sendCommand and go to the server
 * as plain command text.
 */
package board.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import board.Move;
import board.net.MatchInfo;
import board.net.NetworkClient;
import board.net.Player;
import board.net.PlayerEntry;
import board.net.PlayerStats;
import board.net.UserProfile;

/**
 * The main window of the client, driven by the server's callbacks.
 */
public final class GameController extends NetworkClient {

	/**
	 * Sent at login, compared with the match's player names to find the own side, and shown as the
	 * author of the player's own tells.
	 */
	private final String ownName;
	final JFrame frame;
	final BoardPanel board;
	final PlayerTable table = new PlayerTable();
	final JLabel pipLabel = new JLabel(" ");
	final JTextArea messages = new JTextArea(6, 40);
	final JTextField commandLine = new JTextField();
	final Map<String, ChatDialog> chats = new HashMap<>();
	final InvitationDialog invitation;
	/**
	 * Set only by onMatchInfo; side is 1 when playing white, -1 when playing black and 0 for
	 * neither.
	 */
	private MatchInfo match;
	private int side;

	public GameController(String host, String name) {
		ownName = name;
		frame = new JFrame(name);
		board = new BoardPanel(this);
		// Every board action's command string goes straight to the server.
		board.addActionListener(this::sendCommand);

		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The row under the pointer is selected first so that getSelectedPlayer returns
				// the right-clicked player rather than the earlier selection.
				if (SwingUtilities.isRightMouseButton(e)) {
					int row = table.rowAtPoint(e.getPoint());
					table.setRowSelectionInterval(row, row);
					table.toggleMarked(table.getSelectedPlayer().getName());
				} else if (e.getClickCount() == 2) {
					chatWith(table.getSelectedPlayer().getName());
				}
			}
		});
		messages.setEditable(false);
		// The typed line is sent to the server as a raw command, then cleared for the next one.
		commandLine.addActionListener(e -> {
			send(commandLine.getText());
			commandLine.setText("");
		});

		JMenu options = new JMenu("Options");
		addOption(options, "Auto roll", board::setAutoRoll);
		addOption(options, "Report moves", board::setReportMoves);
		addOption(options, "Auto bear off", board::setAutoBearOff);
		addOption(options, "Report bar", board::setReportBar);
		addOption(options, "Auto end turn", board::setAutoEndTurn);
		addOption(options, "Show preview", board::setShowPreview);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(options);
		frame.setJMenuBar(menuBar);

		JPanel south = new JPanel(new BorderLayout());
		south.add(pipLabel, BorderLayout.NORTH);
		south.add(new JScrollPane(messages), BorderLayout.CENTER);
		south.add(commandLine, BorderLayout.SOUTH);
		frame.getContentPane().add(board, BorderLayout.CENTER);
		frame.getContentPane().add(new JScrollPane(table), BorderLayout.EAST);
		frame.getContentPane().add(south, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();

		// The dialog adds itself to the layered pane's modal layer; when it closes, a response of
		// 1 joins the inviter, 2 declines, and any other value sends nothing.
		invitation = new InvitationDialog(frame.getLayeredPane());
		invitation.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				if (invitation.response == 1) {
					send("join " + invitation.inviterName);
				} else if (invitation.response == 2) {
					send("decline " + invitation.inviterName);
				}
			}
		});

		frame.setVisible(true);
		// The frame is already built and shown, so setConnected's login and the later callbacks
		// find a complete window.
		connect(host, 55555);
	}

	// shows the pip counts of white (side 1) and black (side -1)
	public final void updateBoard(int[] pipCounts, boolean flag) {
		pipLabel.setText("White: " + pipCounts[0] + "   Black: " + pipCounts[1]);
	}

	/**
	 * Each checkbox starts unchecked and pushes its new state to the board setter on every toggle,
	 * so a board option is only set once the item is clicked.
	 */
	private void addOption(JMenu menu, String text, Consumer<Boolean> setter) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
		item.addActionListener(e -> setter.accept(item.isSelected()));
		menu.add(item);
	}

	// sends the command of a board or chat event; a tell is also shown in its chat
	private void sendCommand(ActionEvent e) {
		send(e.getActionCommand());
		if (e.getSource() instanceof ChatDialog) {
			ChatDialog dialog = (ChatDialog) e.getSource();
			// The offset strips a command of the form "tell <partner> <text>": for partner "ann"
			// and command "tell ann hi", the offset is 3 + 6 = 9, which leaves "hi".
			dialog.appendMessage(ownName, e.getActionCommand().substring(dialog.getPartner().length() + 6));
		}
	}

	// the chat with the partner, opened if needed
	private ChatDialog chatWith(String partner) {
		// One dialog is kept per partner and reused, so the send listener is attached only once,
		// when the dialog is first created.
		ChatDialog dialog = chats.get(partner);
		if (dialog == null) {
			dialog = new ChatDialog(frame, partner);
			dialog.addActionListener(this::sendCommand);
			chats.put(partner, dialog);
		}
		dialog.setVisible(true);
		return dialog;
	}

	private void showMessage(String text) {
		messages.append(text + "\n");
	}

	// runs a callback on the event thread
	private static void later(Runnable body) {
		// Keeps every change to the Swing components on the event thread.
		SwingUtilities.invokeLater(body);
	}

	@Override
	public void setConnected(boolean connected) {
		later(() -> {
			// Logging in happens as soon as the connection is up; on disconnect the chat dialogs
			// stay in the map but are disabled.
			if (connected) {
				send("login " + ownName);
			} else {
				showMessage("Disconnected from the server.");
				for (ChatDialog dialog : chats.values()) {
					dialog.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void setPlayerFlag(String name, boolean flag) {
		later(() -> table.setFlagged(name, flag));
	}

	@Override
	public void onPlayerInfo(PlayerEntry entry) {
		later(() -> showMessage("Info on " + entry.getName() + ": " + entry.getInfo()));
	}

	@Override
	public void onTalk(String name, String text) {
		later(() -> chatWith(name).appendMessage(name, text));
	}

	@Override
	public void onPlayerJoin(Player player) {
		later(() -> table.addPlayer(player));
	}

	@Override
	public void onPlayerLeave(Player player) {
		later(() -> table.removePlayer(player.getName()));
	}

	@Override
	public void onPlayerUpdate(Player player) {
		later(() -> table.updatePlayer(player));
	}

	@Override
	public void onPlayerRemove(Player player) {
		later(() -> table.removePlayer(player.getName()));
	}

	@Override
	public void onLogin(String name) {
		later(() -> showMessage(name + " logged in."));
	}

	@Override
	public void onMatchInfo(MatchInfo info) {
		later(() -> {
			match = info;
			board.loadState(info);
			// For example, with white "ann", black "bob" and own name "bob", side is -1; a player
			// in neither seat gets 0.
			side = info.getWhiteName().equals(ownName) ? 1 : info.getBlackName().equals(ownName) ? -1 : 0;
			// Uses the board's current points with the new match's names and side.
			board.applyMove(String.valueOf(info.getId()), info.getWhiteName(), info.getBlackName(), side, board.points, 0, true);
		});
	}

	@Override
	public void onMatchEnd(MatchInfo info) {
		later(() -> showMessage("Match " + info.getId() + " ended: " + info.getWhiteName() + " " + info.getWhiteScore()
				+ ", " + info.getBlackName() + " " + info.getBlackScore() + "."));
	}

	@Override
	public void onDice(int value) {
		// A two-digit value carries two dice, so 63 becomes {6, 3}; a value below 10 is a single
		// die, so 5 becomes {5}.
		later(() -> board.rollDice(value >= 10 ? new int[] {value / 10, value % 10} : new int[] {value}));
	}

	@Override
	public void onStats(PlayerStats stats) {
		later(() -> invitation.showInvitation(stats));
	}

	@Override
	public void onKick(String name) {
		later(() -> showMessage(name + " was kicked."));
	}

	@Override
	public void onBoardUpdate(String name, int[] values) {
		// The match and side come from the last onMatchInfo, not from this message.
		later(() -> board.startMove(name, match.getWhiteName(), match.getBlackName(), side, values, 0, 0));
	}

	@Override
	public void onMovesList(String name, Move[] moves, boolean flag) {
		later(() -> {
			// The player's own moves are replayed on the board; another player's moves are
			// committed under that player's name.
			if (name.equals(ownName)) {
				board.replayMoves(moves);
			} else {
				board.commitMoves(name, moves);
			}
		});
	}

	@Override
	public void onSay(int id, String text) {
		later(() -> showMessage("Say (" + id + "): " + text));
	}

	@Override
	public void onSayTo(int id, String text, int target) {
		later(() -> showMessage("Say (" + id + ") to " + target + ": " + text));
	}

	@Override
	public void onWhisper(int id, String text) {
		later(() -> showMessage("Whisper (" + id + "): " + text));
	}

	@Override
	public void onRoomChange(int id, String name, int value, boolean flag) {
		later(() -> showMessage("Room " + id + ": " + name + " is " + value + (flag ? " (on)." : " (off).")));
	}

	@Override
	public void onJoinRoom(int id, String name) {
		later(() -> showMessage(name + " entered room " + id + "."));
	}

	@Override
	public void onLeaveRoom(int id, String name) {
		later(() -> showMessage(name + " left room " + id + "."));
	}

	@Override
	public void onScore(int id, String name, int first, int second, int third) {
		later(() -> showMessage("Score in " + id + " for " + name + ": " + first + " " + second + " " + third));
	}

	@Override
	public void onInvite(int id, String name) {
		later(() -> table.setInvited(name, true));
	}

	@Override
	public void onGameRequest(int id, int value, String first, String second, boolean flag) {
		later(() -> {
			// The offer is shown on the board and reported in the message area.
			board.offerCube();
			showMessage(first + " offers the cube at " + value + " to " + second + ".");
		});
	}

	@Override
	public void onGameResponse(int id, int value, String first, String second, boolean flag) {
		later(() -> {
			// A true flag means the cube was taken, false that it was dropped; the message below
			// reports the same choice.
			if (flag) {
				board.takeCube();
			} else {
				board.dropCube();
			}
			showMessage(first + (flag ? " took" : " dropped") + " the cube at " + value + ".");
		});
	}

	@Override
	public void onFlagChange(int id, String first, String second, boolean flag) {
		later(() -> table.setInvited(first, flag));
	}

	@Override
	public void onFlagClear(int id, String first, String second, boolean flag) {
		later(() -> table.setInvited(first, false));
	}

	@Override
	public void onNotice(String name, String text) {
		later(() -> showMessage("Notice from " + name + ": " + text));
	}

	@Override
	public void onRename(String oldName, String newName) {
		later(() -> showMessage(oldName + " is now " + newName + "."));
	}

	@Override
	public void onChannelTopic(String name, String text) {
		later(() -> showMessage("Topic of " + name + ": " + text));
	}

	@Override
	public void onModeChange(String name, String text) {
		later(() -> showMessage("Mode of " + name + ": " + text));
	}

	@Override
	public void onHistory(String name, Date date, String text) {
		later(() -> showMessage("[" + date + "] " + name + ": " + text));
	}

	@Override
	public void onPairing(String first, String second) {
		later(() -> showMessage(first + " is paired with " + second + "."));
	}

	@Override
	public void onSeating(String first, String second) {
		later(() -> showMessage(first + " is seated with " + second + "."));
	}

	@Override
	public void onReady() {
		later(() -> showMessage("Ready."));
	}

	@Override
	public void onStart() {
		later(() -> showMessage("The game starts."));
	}

	@Override
	public void onEnd(String text) {
		later(() -> showMessage("End: " + text));
	}

	@Override
	public void onError(String text) {
		later(() -> showMessage("Error: " + text));
	}

	@Override
	public void onAbort(String text) {
		later(() -> showMessage("Aborted: " + text));
	}

	@Override
	public void onQuit(String text) {
		later(() -> showMessage("Quit: " + text));
	}

	@Override
	public void onPing(String text) {
		// Each ping is answered with a pong from the event thread.
		later(() -> send("pong"));
	}

	@Override
	public void onUserDetails(String name, UserProfile profile) {
		later(() -> showMessage("Details of " + name + ": " + profile.getFullName() + ", " + profile.getCity() + ", "
				+ profile.getCountry() + ", " + profile.getEmail() + ", " + profile.getWebsite()));
	}
}
