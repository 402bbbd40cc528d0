/*
 * Loads 45 images into public static ImageIcon fields while Main is initialised, then starts the
 * client. The initialisers run in declaration order, each through load, so every icon exists
 * before main runs or any other class reads it through Main. main takes the server host and the
 * player name from its arguments and builds the GameController later, on the Swing event thread.
 */
package board;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import board.view.GameController;

/**
 * Starts the client and holds the images, loaded from /images/ on the class path.
 */
public final class Main {

	/**
	 * The fields are not final, so code elsewhere may reassign an icon after class initialisation.
	 */
	public static ImageIcon boardIcon = load("board.png");
	public static ImageIcon mirroredBoardIcon = load("mirroredBoard.png");
	public static ImageIcon rotatedBoardIcon = load("rotatedBoard.png");
	public static ImageIcon upsideDownBoardIcon = load("upsideDownBoard.png");
	public static ImageIcon firstCheckerIcon = load("firstChecker.png");
	public static ImageIcon secondCheckerIcon = load("secondChecker.png");
	public static ImageIcon firstHighlightIcon = load("firstHighlight.png");
	public static ImageIcon secondHighlightIcon = load("secondHighlight.png");
	public static ImageIcon thirdHighlightIcon = load("thirdHighlight.png");
	public static ImageIcon firstDie1Icon = load("firstDie1.png");
	public static ImageIcon firstDie2Icon = load("firstDie2.png");
	public static ImageIcon firstDie3Icon = load("firstDie3.png");
	public static ImageIcon firstDie4Icon = load("firstDie4.png");
	public static ImageIcon firstDie5Icon = load("firstDie5.png");
	public static ImageIcon firstDie6Icon = load("firstDie6.png");
	public static ImageIcon firstRollingDieIcon = load("firstRollingDie.png");
	public static ImageIcon secondDie1Icon = load("secondDie1.png");
	public static ImageIcon secondDie2Icon = load("secondDie2.png");
	public static ImageIcon secondDie3Icon = load("secondDie3.png");
	public static ImageIcon secondDie4Icon = load("secondDie4.png");
	public static ImageIcon secondDie5Icon = load("secondDie5.png");
	public static ImageIcon secondDie6Icon = load("secondDie6.png");
	public static ImageIcon secondRollingDieIcon = load("secondRollingDie.png");
	/**
	 * Cube images exist only for the values 1, 2, 4, 8, 16, 32 and 64, each double the last.
	 */
	public static ImageIcon cube1Icon = load("cube1.png");
	public static ImageIcon cube2Icon = load("cube2.png");
	public static ImageIcon cube4Icon = load("cube4.png");
	public static ImageIcon cube8Icon = load("cube8.png");
	public static ImageIcon cube16Icon = load("cube16.png");
	public static ImageIcon cube32Icon = load("cube32.png");
	public static ImageIcon cube64Icon = load("cube64.png");
	public static ImageIcon cubeForegroundIcon = load("cubeForeground.png");
	public static ImageIcon cubeBackgroundIcon = load("cubeBackground.png");
	public static ImageIcon observingAvailableIcon = load("observingAvailable.png");
	public static ImageIcon observingIcon = load("observing.png");
	public static ImageIcon playingIcon = load("playing.png");
	public static ImageIcon administratorIcon = load("administrator.png");
	public static ImageIcon awayIcon = load("away.png");
	public static ImageIcon availableIcon = load("available.png");
	public static ImageIcon idleIcon = load("idle.png");
	public static ImageIcon invitedIcon = load("invited.png");
	public static ImageIcon beginnerIcon = load("beginner.png");
	public static ImageIcon intermediateIcon = load("intermediate.png");
	public static ImageIcon markedIcon = load("marked.png");
	public static ImageIcon flaggedIcon = load("flagged.png");
	public static ImageIcon expertIcon = load("expert.png");

	private static ImageIcon load(String name) {
		// The leading slash makes the path absolute from the class path root instead of relative
		// to the board package; if the file is absent, getResource returns null, the ImageIcon
		// constructor throws, and Main fails to initialise.
		return new ImageIcon(Main.class.getResource("/images/" + name));
	}

	// arguments: host, player name
	public static void main(String[] args) {
		// Fewer than two arguments throws ArrayIndexOutOfBoundsException here, before any window
		// appears.
		final String host = args[0];
		final String name = args[1];
		// invokeLater queues the construction on the event dispatch thread, as Swing requires, and
		// main returns at once.
		SwingUtilities.invokeLater(() -> new GameController(host, name));
	}
}
