/*
 * Drives a GameController end to end by playing the server side of its line protocol over a real
 * loopback socket. Each test calls start first, which binds port 55555, builds the controller on
 * the Swing event thread and reads its login line. serverSends then writes protocol lines to the
 * controller, and in reads what it sends back. Every read or change of Swing state goes through
 * onEdt, and waitFor polls such a check until the controller, which reacts asynchronously, catches
 * up. After each test, stop closes the connection and the listening socket and disposes the
 * window, so the next start can bind the port again.
 */
package board.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests of the main window against a server socket on port 55555 of this machine.
 */
class GameControllerTest {

	private ServerSocket server;
	/**
	 * The one accepted connection from the controller; closing it, as showsTheDisconnect does,
	 * makes the server appear to go away.
	 */
	private Socket socket;
	/**
	 * Both streams are UTF-8 over the socket, and a read blocks for at most 5 seconds because of
	 * the timeout set in start.
	 */
	private BufferedReader in;
	private Writer out;
	private GameController controller;

	// starts a controller as Main does, accepts its connection and reads its login
	private void start(String name) throws Exception {
		// The socket is created unbound so that SO_REUSEADDR can be set before bind; otherwise a
		// port left in TIME_WAIT by the previous test could make bind fail.
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(55555));
		server.setSoTimeout(5000);
		// invokeAndWait returns only after the constructor has finished on the event thread;
		// because the port is already bound, the controller's connection can wait in the backlog
		// until accept takes it.
		SwingUtilities.invokeAndWait(() -> controller = new GameController("localhost", name));
		socket = server.accept();
		socket.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		// The first line from a new controller must be its login with the given name, for example
		// "login alice".
		assertEquals("login " + name, in.readLine());
	}

	/**
	 * Ends each line with a newline and flushes once at the end, so a batch such as two join lines
	 * arrives together.
	 */
	private void serverSends(String... lines) throws Exception {
		for (String line : lines) {
			out.write(line + "\n");
		}
		out.flush();
	}

	/**
	 * invokeLater with a FutureTask, rather than invokeAndWait, keeps the wait bounded: a timeout
	 * throws TimeoutException and a failure in the task comes back as ExecutionException, so the
	 * test fails either way.
	 */
	private static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		SwingUtilities.invokeLater(future);
		return future.get(5, TimeUnit.SECONDS);
	}

	/**
	 * Re-checks the condition on the event thread every 20 ms and fails with "timed out" once 8
	 * seconds have passed.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 8000;
		while (!onEdt(condition)) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(20);
		}
	}

	/**
	 * Depth-first search: each child is tested first, and only a child that does not match is
	 * searched into if it is a Container; returns the first match in child order, or null.
	 */
	private static Component find(Container root, Predicate<Component> match) {
		for (Component c : root.getComponents()) {
			Component found = match.test(c) ? c : c instanceof Container ? find((Container) c, match) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String transcript(ChatDialog dialog) {
		return ((JTextPane) find(dialog, c -> c instanceof JTextPane)).getText();
	}

	/**
	 * Clicks the first button in the invitation window whose label equals the text exactly;
	 * doClick fires its action listeners as a user click would.
	 */
	private void click(String button) throws Exception {
		onEdt(() -> {
			((AbstractButton) find(controller.invitation, c -> c instanceof AbstractButton && ((AbstractButton) c).getText().equals(button))).doClick();
			return null;
		});
	}

	// a left-button press or release in the middle of a board area, as the mouse gives it
	private void mouse(int id, int area, long when, int clicks) throws Exception {
		// Aims at the centre of the hit rectangle for the area and dispatches straight to the
		// animator, so the test needs neither the mouse pointer nor any window focus.
		onEdt(() -> {
			Rectangle r = controller.board.geometry.getHitArea(area);
			controller.board.animator.dispatchEvent(new MouseEvent(controller.board.animator, id, when, InputEvent.BUTTON1_MASK,
					r.x + r.width / 2, r.y + r.height / 2, clicks, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	// drags a checker from one point to another
	private void drag(int from, int to) throws Exception {
		// A press at time 1000 and a release on another area at 1400. The times are fixed, so
		// every drag produces the same event times.
		mouse(MouseEvent.MOUSE_PRESSED, from, 1000, 1);
		mouse(MouseEvent.MOUSE_RELEASED, to, 1400, 1);
	}

	@AfterEach
	void stop() throws Exception {
		// The connection is closed first so that the controller sees it end; closing the server
		// frees port 55555 for the next start.
		socket.close();
		server.close();
		onEdt(() -> {
			controller.frame.dispose();
			return null;
		});
	}

	@Test
	void logsInAndShowsPlayers() throws Exception {
		start("alice");
		serverSends("join bob 1500.5 10 1 0 0 0 0 1 0", "join carol 1600 20 2 0 0 0 0 1 0");
		waitFor(() -> controller.table.getRowCount() == 2);
		// The update replaces bob's fields and the leave removes carol, so one row remains.
		serverSends("update bob 1700 11 1 0 0 1 0 0 3", "leave carol 1600 20 2 0 0 0 0 1 0");
		waitFor(() -> controller.table.getRowCount() == 1);
		// The expected int is boxed to Integer, so column 2 must hold an Integer equal to 1700,
		// not a Double.
		assertEquals(1700, onEdt(() -> controller.table.getValueAt(0, 2)));
		assertTrue(onEdt(() -> controller.table.findPlayer("bob").isPlaying()));
	}

	@Test
	void marksAPlayerWithARightClick() throws Exception {
		start("alice");
		serverSends("join bob 1500 10 1 0 0 0 0 1 0", "join carol 1600 20 2 0 0 0 0 1 0");
		waitFor(() -> controller.table.getRowCount() == 2);
		// A button-3 click on the first cell of row 1, which the test expects to be carol, the
		// second to join. Sending the same event twice must set and then clear only her mark.
		Callable<Void> rightClick = () -> {
			Rectangle r = controller.table.getCellRect(1, 0, true);
			controller.table.dispatchEvent(new MouseEvent(controller.table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON3));
			return null;
		};
		onEdt(rightClick);
		assertTrue(onEdt(() -> controller.table.isMarked("carol") && !controller.table.isMarked("bob")));
		onEdt(rightClick);
		assertFalse(onEdt(() -> controller.table.isMarked("carol")));
	}

	@Test
	void chatsBothWays() throws Exception {
		start("alice");
		// An incoming tell is expected to open a chat dialog keyed by the sender's name and to
		// show the text after "bob: ".
		serverSends("tell bob hello there");
		waitFor(() -> controller.chats.containsKey("bob") && transcript(controller.chats.get("bob")).contains("bob: hello there"));
		ChatDialog dialog = onEdt(() -> controller.chats.get("bob"));
		onEdt(() -> {
			ChatInput input = (ChatInput) find(dialog, c -> c instanceof ChatInput);
			input.setText("hi bob");
			// keyPressed is called directly with an Enter event, so the dialog's own key handling
			// is what sends the text.
			dialog.keyPressed(new KeyEvent(input, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		// The text goes out as typed, after "tell" and the recipient, and is then expected to be
		// echoed locally under the user's own name.
		assertEquals("tell bob hi bob", in.readLine());
		waitFor(() -> transcript(dialog).contains("alice: hi bob"));
	}

	@Test
	void answersInvitations() throws Exception {
		start("alice");
		serverSends("invitation bob 5 1 1 0 1 0 0 0 0 1");
		waitFor(() -> controller.invitation.isVisible());
		click("Join");
		// Join answers with only "join" and the inviter's name, without the terms.
		assertEquals("join bob", in.readLine());
		serverSends("invitation carol 0 2 0 1 1");
		waitFor(() -> controller.invitation.isVisible());
		click("Decline");
		assertEquals("decline carol", in.readLine());
	}

	@Test
	void showsOtherLinesAsMessages() throws Exception {
		start("alice");
		// Checks the message area without waiting, relying on "pong" coming back only after the
		// earlier lines have been shown.
		serverSends("login bob", "notice bob server restarts soon", "bogus line", "say x unparsable", "error oops", "ping");
		assertEquals("pong", in.readLine());
		// Only the login, notice and error lines are expected to leave a message: "bogus line",
		// the unparsable say and the ping add nothing.
		assertEquals("bob logged in.\nNotice from bob: server restarts soon\nError: oops\n", onEdt(() -> controller.messages.getText()));
	}

	@Test
	void sendsTheCommandLine() throws Exception {
		start("alice");
		onEdt(() -> {
			controller.commandLine.setText("invite bob 0 2 0 1 1");
			// postActionEvent fires the field's action as Enter would; the line must go out
			// unchanged and the field must be cleared.
			controller.commandLine.postActionEvent();
			return null;
		});
		assertEquals("invite bob 0 2 0 1 1", in.readLine());
		assertEquals("", onEdt(() -> controller.commandLine.getText()));
	}

	@Test
	void showsTheDisconnect() throws Exception {
		start("alice");
		serverSends("tell bob hi");
		waitFor(() -> controller.chats.containsKey("bob"));
		// Closing the test's end of the connection is expected to be reported, and the open chat
		// title to gain "(off-line)".
		socket.close();
		waitFor(() -> controller.messages.getText().contains("Disconnected from the server."));
		assertTrue(onEdt(() -> controller.chats.get("bob").getTitle().endsWith("(off-line)")));
	}

	@Test
	void playsAMatchWithDiceMovesAndTheCube() throws Exception {
		start("alice");
		serverSends("match 1 alice bob 0 0 5 0 0 0 1 0 0 0 1 1 0 0 0 0 0 1");
		waitFor(() -> controller.board.points[0] == 1 && controller.pipLabel.getText().equals("White: 167   Black: 167"));
		// A press on area 30 is expected to ask for a roll in match 1.
		mouse(MouseEvent.MOUSE_PRESSED, 30, 0, 1);
		assertEquals("roll 1", in.readLine());
		serverSends("dice 31");
		waitFor(() -> controller.board.points[53] == 3);
		// 31 is a roll of 3 and 1, used as 8-5 and 6-5. The moves are held until the next press on
		// area 30 sends both in one line.
		drag(8, 5);
		drag(6, 5);
		mouse(MouseEvent.MOUSE_PRESSED, 30, 2000, 1);
		assertEquals("move 1 8-5 6-5", in.readLine());
		// The moves are applied to the board only when they are echoed back.
		serverSends("moves alice 1 8-5 6-5");
		waitFor(() -> controller.board.points[0] == -1 && controller.board.points[5] == 2);
		// the opponent's roll and moves
		serverSends("dice 66", "moves bob 1 1-7 1-7 12-18 12-18");
		waitFor(() -> controller.pipLabel.getText().equals("White: 163   Black: 143") && controller.board.points[0] == 1);
		// a double offered and taken, then one dropped
		mouse(MouseEvent.MOUSE_PRESSED, 35, 3000, 2);
		assertEquals("double 1", in.readLine());
		serverSends("request 1 2 alice bob 1");
		waitFor(() -> controller.board.cubeOffers == 1);
		serverSends("response 1 2 bob alice 1");
		waitFor(() -> controller.board.cubeOffers == 0 && controller.board.points[55] == 2 && controller.board.points[56] == -1);
		// Bob offers at 4 and alice drops it: the offer must clear, a drop message must appear,
		// and points[55] must stay at the 2 it showed after the take.
		serverSends("request 1 4 bob alice 1", "response 1 4 alice bob 0");
		waitFor(() -> controller.messages.getText().endsWith("alice dropped the cube at 4.\n"));
		assertEquals(0, onEdt(() -> controller.board.cubeOffers));
		assertEquals(2, onEdt(() -> controller.board.points[55]));
	}
}
