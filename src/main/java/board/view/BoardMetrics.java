/*
 * Computes and stores the pixel geometry of a backgammon board and picks the board, checker, die
 * and cube images to draw. The geometry covers checker slots on the 24 squares, the two bar stacks
 * and the two borne-off stacks, marker positions for dice and cube, and clickable rectangles.
 * buildLayout fills the squarePoints, markerPoints and hitAreas tables for one of four
 * orientations, and the constructor runs it once after loading the images, so the getters find
 * tables in place. The getters only read those tables, while buildAnimations and
 * buildDiceAnimations turn a move or a dice roll into MoveAnimation arrays whose start and end
 * points come from them. The public flipped flag swaps which checker and die images belong to
 * which side in every image choice.
 */
package board.view;

import board.Main;
import board.Move;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Defines and constructs the elements of a backgammon board and
 * positions them in an appropriate relation to each other.
 * Supplies the GUI with the means to construct these elements
 * and automatically construct animations for moving checkers.
 */
public final class BoardMetrics {

	/**
	 * Vertical pitch in pixels between stacked checkers on the squares and the bar; half of it,
	 * the integer 12, offsets the further layers of a stack.
	 */
	private static int cellSize = 25;
	/**
	 * Pitch in pixels between checkers in the borne-off stacks, where 15 slots span 8 * 15 = 120
	 * pixels, the height of hit areas 27 and 28.
	 */
	private static int stepSize = 8;

	// General data

	public boolean flipped;

	// Board Images

	private Image firstChecker;
	private Image secondChecker;

	Image firstHighlight;
	Image secondHighlight;
	Image thirdHighlight;

	private Image mirroredBoard;
	private Image normalBoard;
	private Image rotatedBoard;
	private Image upsideDownBoard;

	/**
	 * Indexed directly by face value, so getDieImage, getOtherDieImage and buildDiceAnimations
	 * accept 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private Image[] firstDice = new Image[7];
	private Image[] secondDice = new Image[7];
	private Image firstRollingDie;
	private Image secondRollingDie;
	/**
	 * Indexed by the power of two of the cube value, 0 for 1 up to 6 for 64, as getCubeImage
	 * computes it.
	 */
	private Image[] cubeImages = new Image[7];

	Image cubeForeground;
	Image cubeBackground;
	/**
	 * Set by buildLayout: currentBoard is the image for the chosen orientation and oppositeBoard
	 * the one two orientations away, pairing normal with rotated and mirrored with upside-down.
	 */
	Image currentBoard;
	Image oppositeBoard;

	// Board elements

	private Point[][] squarePoints;
	/**
	 * Slots 6 to 9 hold the resting places of the two dice pairs and 10 to 13 the points the dice
	 * travel from or to in buildDiceAnimations; 0, 1, 3, 4 and 5 also anchor hit areas 35, 36, 32,
	 * 34 and 33.
	 */
	private Point[] markerPoints;
	/**
	 * Indexed by field number: 1 to 24 the squares, 25 and 26 the bar, 27 and 28 the borne-off
	 * stacks, 29 and 30 the middle strips of the two board halves, 32 to 36 the marker boxes;
	 * other slots stay null.
	 */
	private Rectangle[] hitAreas;

	// Animation data

	private double animationSpeed;

	/**
	 * Scratch list shared by both animation builders; each build clears it first and copies it
	 * into a fresh array, so a returned array outlives the next build while the Vector contents do
	 * not.
	 */
	private Vector animations = new Vector(10, 2);

	/**
	 * The starting layout comes from the fixed buildLayout(0, 0, 1) call at the end of the private
	 * constructor, whatever values are passed here.
	 */
	public BoardMetrics() {
		this(0, 1);
	}

	private BoardMetrics(int style, int orientation) {
		animationSpeed = 0.001324;

		// Ends up as 0.002648 and is handed unchanged to every MoveAnimation either builder
		// creates.
		animationSpeed = (animationSpeed * 2.0d);
		// Thirty rows make room for rows 25 to 28 after the 24 squares; eighteen columns cover the
		// base point plus up to 16 checker slots.
		squarePoints = new Point[30][18];
		markerPoints = new Point[14];
		hitAreas = new Rectangle[40];

		// Images come from icons held statically by Main, so those icons must exist before this
		// constructor runs or getImage is called on null.
		mirroredBoard = Main.mirroredBoardIcon.getImage();
		rotatedBoard = Main.rotatedBoardIcon.getImage();
		normalBoard = Main.boardIcon.getImage();
		upsideDownBoard = Main.upsideDownBoardIcon.getImage();

		firstChecker = Main.firstCheckerIcon.getImage();
		secondChecker = Main.secondCheckerIcon.getImage();

		firstHighlight = Main.firstHighlightIcon.getImage();
		secondHighlight = Main.secondHighlightIcon.getImage();
		thirdHighlight = Main.thirdHighlightIcon.getImage();

		// Index 0 shares the image of face 1
		firstDice[0] = Main.firstDie1Icon.getImage();
		firstDice[1] = Main.firstDie1Icon.getImage();
		firstDice[2] = Main.firstDie2Icon.getImage();
		firstDice[3] = Main.firstDie3Icon.getImage();
		firstDice[4] = Main.firstDie4Icon.getImage();
		firstDice[5] = Main.firstDie5Icon.getImage();
		firstDice[6] = Main.firstDie6Icon.getImage();

		firstRollingDie = Main.firstRollingDieIcon.getImage();

		secondDice[0] = Main.secondDie1Icon.getImage();
		secondDice[1] = Main.secondDie1Icon.getImage();
		secondDice[2] = Main.secondDie2Icon.getImage();
		secondDice[3] = Main.secondDie3Icon.getImage();
		secondDice[4] = Main.secondDie4Icon.getImage();
		secondDice[5] = Main.secondDie5Icon.getImage();
		secondDice[6] = Main.secondDie6Icon.getImage();

		secondRollingDie = Main.secondRollingDieIcon.getImage();

		// Seven cube faces for 1, 2, 4 and so on up to 64, stored in power-of-two order.
		cubeImages[0] = Main.cube1Icon.getImage();
		cubeImages[1] = Main.cube2Icon.getImage();
		cubeImages[2] = Main.cube4Icon.getImage();
		cubeImages[3] = Main.cube8Icon.getImage();
		cubeImages[4] = Main.cube16Icon.getImage();
		cubeImages[5] = Main.cube32Icon.getImage();
		cubeImages[6] = Main.cube64Icon.getImage();

		cubeBackground = Main.cubeBackgroundIcon.getImage();
		cubeForeground = Main.cubeForegroundIcon.getImage();

		// Runs after the image loads, since buildLayout assigns currentBoard and oppositeBoard
		// from the board images.
		buildLayout(0, 0, 1);

	}

	/**
	 * Builds all points and rectangles necessary for the backgammon board.
	 *
	 * boardOrientation: 0 to 3, selects the board image and the direction in
	 * which the squares are numbered.
	 * style: 0 interleaves the checker positions of a stack, any other value
	 * fills them in order.
	 * bearout: 1 places the dice and cube markers on the alternative side.
	 */
	public final void buildLayout(int boardOrientation, int style, int bearout) {
		// The top row is numbered base + step * k for k = 1 to 12, running right to left from x =
		// 391 to x = 48; positionZero gives the stacking direction for squares 1 to 12, 1 growing
		// down from the top edge and -1 growing up from the bottom edge.
		int pointSquare1Point1 = 0;
		int pointSquare2Point1 = 1;
		int positionZero = 1;

		int barSquareRedWhite = 0;
		int barSquareBlackGreen = 1;
		// Each orientation sets the board images, numbering base and step, stacking direction, bar
		// and borne-off base points and the orientation-dependent markers; bearout picks the side
		// for the borne-off stacks and for markers 0 to 2 and 10 to 13.
		switch (boardOrientation) {
		case 0:
			currentBoard = normalBoard;
			oppositeBoard = rotatedBoard;
			pointSquare1Point1 = 0;
			pointSquare2Point1 = 1;
			barSquareRedWhite = 0;
			barSquareBlackGreen = 1;
			positionZero = 1;
			// In orientations 0 and 1 row 25 sits above the middle at y = 145 and row 26 below it
			// at y = 185; orientations 2 and 3 swap them.
			squarePoints[25][0] = new Point(219, 145);
			squarePoints[26][0] = new Point(219, 185);
			hitAreas[25] = new Rectangle(218, 20, 27, 125);
			hitAreas[26] = new Rectangle(218, 185, 27, 125);
			if (bearout == 1) {
				markerPoints[0] = new Point(11, 153);
				markerPoints[1] = new Point(11, 285);

				markerPoints[2] = new Point(428, 20);
				markerPoints[10] = new Point(13, 208);
				markerPoints[11] = new Point(11, 234);
				markerPoints[12] = new Point(428, 100);
				markerPoints[13] = new Point(430, 75);

				squarePoints[27][0] = new Point(428, 320);
				squarePoints[28][0] = new Point(11, 10);
				hitAreas[27] = new Rectangle(426, 199, 27, 120);
				hitAreas[28] = new Rectangle(9, 10, 27, 120);
			} else {
				markerPoints[0] = new Point(10, 153);
				markerPoints[1] = new Point(11, 285);

				markerPoints[2] = new Point(11, 20);
				markerPoints[10] = new Point(13, 208);
				markerPoints[11] = new Point(11, 234);
				markerPoints[12] = new Point(13, 100);
				markerPoints[13] = new Point(11, 75);
				squarePoints[27][0] = new Point(428, 320);
				squarePoints[28][0] = new Point(428, 10);
				hitAreas[27] = new Rectangle(426, 199, 27, 120);
				hitAreas[28] = new Rectangle(426, 10, 27, 120);
			}
			break;
		case 1:
			currentBoard = mirroredBoard;
			oppositeBoard = upsideDownBoard;
			// Starting from 13 with step -1 the top row reads 12 down to 1 from right to left, the
			// mirror image of orientation 0.
			pointSquare1Point1 = 13;
			pointSquare2Point1 = -1;
			positionZero = 1;
			barSquareRedWhite = 13;
			barSquareBlackGreen = -1;
			squarePoints[25][0] = new Point(219, 145);
			squarePoints[26][0] = new Point(219, 185);
			hitAreas[25] = new Rectangle(218, 20, 27, 125);
			hitAreas[26] = new Rectangle(218, 185, 27, 125);

			if (bearout == 1) {
				markerPoints[0] = new Point(10, 153);
				markerPoints[1] = new Point(428, 285);

				markerPoints[2] = new Point(11, 20);
				markerPoints[10] = new Point(428, 208);
				markerPoints[11] = new Point(430, 234);
				markerPoints[12] = new Point(11, 100);
				markerPoints[13] = new Point(13, 75);

				squarePoints[28][0] = new Point(428, 10);
				squarePoints[27][0] = new Point(11, 320);
				hitAreas[28] = new Rectangle(426, 10, 27, 120);
				hitAreas[27] = new Rectangle(9, 199, 27, 120);
			} else {
				markerPoints[0] = new Point(429, 153);
				markerPoints[1] = new Point(428, 285);
				markerPoints[2] = new Point(428, 20);
				markerPoints[10] = new Point(428, 208);
				markerPoints[11] = new Point(430, 234);
				markerPoints[12] = new Point(428, 100);
				markerPoints[13] = new Point(430, 75);

				squarePoints[27][0] = new Point(11, 320);
				squarePoints[28][0] = new Point(11, 10);
				hitAreas[27] = new Rectangle(9, 199, 27, 120);
				hitAreas[28] = new Rectangle(9, 10, 27, 120);
			}
			break;
		case 2:
			currentBoard = rotatedBoard;
			oppositeBoard = normalBoard;
			// Starting from 25 with step -1 the top row reads 24 down to 13, and squares 1 to 12
			// move to the bottom and stack upward (positionZero -1).
			pointSquare1Point1 = 25;
			pointSquare2Point1 = -1;
			positionZero = -1;
			barSquareRedWhite = 25;
			barSquareBlackGreen = -1;
			squarePoints[26][0] = new Point(219, 145);
			squarePoints[25][0] = new Point(219, 185);
			hitAreas[26] = new Rectangle(218, 20, 27, 125);
			hitAreas[25] = new Rectangle(218, 185, 27, 125);

			if (bearout == 1) {
				markerPoints[0] = new Point(10, 153);
				markerPoints[1] = new Point(428, 285);
				markerPoints[2] = new Point(11, 20);
				markerPoints[10] = new Point(428, 208);
				markerPoints[11] = new Point(430, 234);
				markerPoints[12] = new Point(11, 100);
				markerPoints[13] = new Point(13, 75);

				squarePoints[28][0] = new Point(11, 320);
				squarePoints[27][0] = new Point(428, 10);
				hitAreas[28] = new Rectangle(9, 199, 27, 120);
				hitAreas[27] = new Rectangle(426, 10, 27, 120);
			} else {
				markerPoints[0] = new Point(10, 153);
				markerPoints[1] = new Point(11, 285);

				markerPoints[2] = new Point(11, 20);
				markerPoints[10] = new Point(11, 208);
				markerPoints[11] = new Point(13, 234);
				markerPoints[12] = new Point(11, 100);
				markerPoints[13] = new Point(13, 75);
				squarePoints[28][0] = new Point(428, 320);
				squarePoints[27][0] = new Point(428, 10);
				hitAreas[28] = new Rectangle(426, 199, 27, 120);
				hitAreas[27] = new Rectangle(426, 10, 27, 120);
			}
			break;
		case 3:
			currentBoard = upsideDownBoard;
			oppositeBoard = mirroredBoard;
			// Starting from 12 with step 1 the top row reads 13 to 24; the wrap below resets the
			// base to -12 so the bottom row reads 1 to 12.
			pointSquare1Point1 = 12;
			pointSquare2Point1 = 1;
			positionZero = -1;
			barSquareRedWhite = 12;
			barSquareBlackGreen = 1;
			squarePoints[26][0] = new Point(219, 145);
			squarePoints[25][0] = new Point(219, 185);
			hitAreas[26] = new Rectangle(218, 20, 27, 125);
			hitAreas[25] = new Rectangle(218, 185, 27, 125);
			if (bearout == 1) {
				markerPoints[0] = new Point(10, 153);
				markerPoints[1] = new Point(11, 285);

				markerPoints[2] = new Point(428, 20);
				markerPoints[10] = new Point(11, 208);
				markerPoints[11] = new Point(13, 234);
				markerPoints[12] = new Point(428, 100);
				markerPoints[13] = new Point(430, 75);
				squarePoints[28][0] = new Point(428, 320);
				squarePoints[27][0] = new Point(11, 10);
				hitAreas[28] = new Rectangle(426, 199, 27, 120);
				hitAreas[27] = new Rectangle(9, 10, 27, 120);
			} else {
				markerPoints[0] = new Point(429, 153);
				markerPoints[1] = new Point(428, 285);
				markerPoints[2] = new Point(428, 20);
				markerPoints[10] = new Point(428, 208);
				markerPoints[11] = new Point(430, 234);
				markerPoints[12] = new Point(428, 100);
				markerPoints[13] = new Point(430, 75);
				squarePoints[28][0] = new Point(11, 320);
				squarePoints[27][0] = new Point(11, 10);
				hitAreas[28] = new Rectangle(9, 199, 27, 120);
				hitAreas[27] = new Rectangle(9, 10, 27, 120);
			}
			break;
		default:
			// For any other orientation the code below still runs with the initial values (base 0,
			// step 1, positionZero 1), numbering squares as in orientation 0, while board images,
			// bar and borne-off base points and markers 0 to 2 and 10 to 13 keep what an earlier
			// call set.
			System.out.println("Wrong input to BoardMetrics.init!");
		}
		// Base points of the 24 squares
		squarePoints[pointSquare1Point1 + pointSquare2Point1][0] = new Point(391, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 2][0] = new Point(363, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 3][0] = new Point(335, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 4][0] = new Point(307, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 5][0] = new Point(279, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 6][0] = new Point(252, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 7][0] = new Point(186, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 8][0] = new Point(158, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 9][0] = new Point(131, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 10][0] = new Point(104, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 11][0] = new Point(76, 10);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 12][0] = new Point(48, 10);
		// Wrap the numbering around for the lower half of the board
		if (pointSquare1Point1 + pointSquare2Point1 * 13 > 24) {
			// Base + 13 * step must stay in 1 to 24: orientation 1 gives 13 - 13 = 0, so the base
			// becomes 37 and the bottom row reads 24 down to 13; orientation 3 gives 25, so the
			// base becomes -12 and the row reads 1 to 12.
			pointSquare1Point1 = -12;
		} else if (pointSquare1Point1 + pointSquare2Point1 * 13 <= 0) {
			pointSquare1Point1 = 37;
		}
		// The bottom row runs left to right from x = 48, so sequence position k sits directly
		// below position 25 - k, e.g. 13 under 12 at x = 48.
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 13][0] = new Point(48, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 14][0] = new Point(76, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 15][0] = new Point(104, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 16][0] = new Point(131, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 17][0] = new Point(158, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 18][0] = new Point(186, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 19][0] = new Point(252, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 20][0] = new Point(279, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 21][0] = new Point(307, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 22][0] = new Point(335, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 23][0] = new Point(363, 321);
		squarePoints[pointSquare1Point1 + pointSquare2Point1 * 24][0] = new Point(391, 321);
		// Squares 1 to 12 stack with sign +positionZero and squares 13 to 24 with the opposite
		// sign in the next loop, because in every orientation the two groups sit on opposite
		// edges.
		for (int i = 1; i < 13; i++) {
			switch (style) {
			case 0:
				// (positionZero + 1) / 2 is 1 for positionZero 1 and 0 for -1, so slot k lands at
				// 10 + 25 * (k - 1) below a top edge at y = 10 and at 321 - 25 * k above a bottom
				// edge at y = 321; slot 1 is therefore y = 10 or y = 296.
				squarePoints[i][1] = new Point(squarePoints[i][0].x, squarePoints[i][0].y + positionZero * cellSize * (1 - (positionZero + 1) / 2));
				// Style 0 puts full cells in slots 1, 2, 4, 6 and 8 and half-cell positions in
				// slots 3, 5, 7 and 9; for positionZero 1 their offsets from the edge are 0, 25,
				// 12, 50, 37, 75, 62, 100 and 87.
				for (int rp = 2; rp <= 5; rp++) {
					squarePoints[i][2 * rp - 2] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * cellSize * (rp - (positionZero + 1) / 2));
				}
				for (int rp = 1; rp <= 4; rp++) {
					squarePoints[i][2 * rp + 1] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * (cellSize / 2 + cellSize * (rp - (positionZero + 1) / 2)));
				}
				// Slots 10 to 12 reuse the heights of cells 2 to 4 and slots 13 and 14 the
				// half-cell heights after cells 2 and 3, giving a further layer over the first.
				for (int rp = 1; rp <= 3; rp++) {
					squarePoints[i][rp + 9] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * cellSize * (rp + 1 - (positionZero + 1) / 2));
				}
				for (int rp = 1; rp <= 2; rp++) {
					squarePoints[i][rp + 12] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * (cellSize / 2 + cellSize * (rp + 1 - (positionZero + 1) / 2)));
				}
				// Slots 15 and 16 sit at slot 4's height and half a cell beyond it; with
				// positionZero -1 the term is -25 / 2 = -12, so both directions shift by 12
				// pixels.
				squarePoints[i][15] = new Point(squarePoints[i][0].x, squarePoints[i][4].y);
				squarePoints[i][16] = new Point(squarePoints[i][0].x, squarePoints[i][4].y + positionZero * cellSize / 2);
				break;
			default:
				// Any style other than 0 fills slots 1 to 5 with cells 1 to 5 in order and slots 6
				// to 9 with the half-cell heights, and bases slots 15 and 16 on slot 3 instead of
				// slot 4.
				for (int rp = 1; rp <= 5; rp++) {
					squarePoints[i][rp] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * cellSize * (rp - (positionZero + 1) / 2));
				}
				for (int rp = 1; rp <= 4; rp++) {
					squarePoints[i][rp + 5] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * (cellSize / 2 + cellSize * (rp - (positionZero + 1) / 2)));
				}
				for (int rp = 1; rp <= 3; rp++) {
					squarePoints[i][rp + 9] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * cellSize * (rp + 1 - (positionZero + 1) / 2));
				}
				for (int rp = 1; rp <= 2; rp++) {
					squarePoints[i][rp + 12] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y + positionZero * (cellSize / 2 + cellSize * (rp + 1 - (positionZero + 1) / 2)));
				}
				squarePoints[i][15] = new Point(squarePoints[i][0].x, squarePoints[i][3].y);
				squarePoints[i][16] = new Point(squarePoints[i][0].x, squarePoints[i][3].y + positionZero * cellSize / 2);
				break;
			}
		}

		for (int i = 13; i < 25; i++) {
			switch (style) {
			case 0:
				// Mirror of the loop above: subtracting, with (1 - positionZero) / 2, gives 321 -
				// 25 * k on the bottom edge when positionZero is 1 and 10 + 25 * (k - 1) on the
				// top edge when it is -1.
				squarePoints[i][1] = new Point(squarePoints[i][0].x, squarePoints[i][0].y - positionZero * cellSize * (1 - (1 - positionZero) / 2));
				for (int rp = 2; rp <= 5; rp++) {
					squarePoints[i][2 * rp - 2] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * cellSize * (rp - (1 - positionZero) / 2));
				}
				for (int rp = 1; rp <= 4; rp++) {
					squarePoints[i][2 * rp + 1] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * (cellSize / 2 + cellSize * (rp - (1 - positionZero) / 2)));
				}
				for (int rp = 1; rp <= 3; rp++) {
					squarePoints[i][rp + 9] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * cellSize * (rp + 1 - (1 - positionZero) / 2));
				}
				for (int rp = 1; rp <= 2; rp++) {
					squarePoints[i][rp + 12] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * (cellSize / 2 + cellSize * (rp + 1 - (1 - positionZero) / 2)));
				}
				squarePoints[i][15] = new Point(squarePoints[i][0].x, squarePoints[i][4].y);
				squarePoints[i][16] = new Point(squarePoints[i][0].x, squarePoints[i][4].y - positionZero * cellSize / 2);
				break;
			default:
				for (int rp = 1; rp <= 5; rp++) {
					squarePoints[i][rp] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * cellSize * (rp - (1 - positionZero) / 2));
				}
				for (int rp = 1; rp <= 4; rp++) {
					squarePoints[i][rp + 5] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * (cellSize / 2 + cellSize * (rp - (1 - positionZero) / 2)));
				}
				for (int rp = 1; rp <= 3; rp++) {
					squarePoints[i][rp + 9] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * cellSize * (rp + 1 - (1 - positionZero) / 2));
				}
				for (int rp = 1; rp <= 2; rp++) {
					squarePoints[i][rp + 12] = new Point(squarePoints[i][0].x,
							squarePoints[i][0].y - positionZero * (cellSize / 2 + cellSize * (rp + 1 - (1 - positionZero) / 2)));
				}
				squarePoints[i][15] = new Point(squarePoints[i][0].x, squarePoints[i][3].y);
				squarePoints[i][16] = new Point(squarePoints[i][0].x, squarePoints[i][3].y - positionZero * cellSize / 2);
				break;
			}
		}
		// Bar stacks (square 0 of each player)
		for (int i = 1; i <= 5; i++) {
			// Each bar row stacks away from the middle from whichever of y = 145 or 185 it got; in
			// orientation 0 slot i is at 145 - 25 * i in row 25 and 185 + 25 * (i - 1) in row 26.
			squarePoints[25][i] = new Point(squarePoints[25][0].x, squarePoints[25][0].y - positionZero * cellSize * (i - (1 - positionZero) / 2));
			squarePoints[26][i] = new Point(squarePoints[26][0].x, squarePoints[26][0].y + positionZero * cellSize * (i - (positionZero + 1) / 2));
		}

		for (int i = 1; i <= 4; i++) {
			squarePoints[25][i + 5] = new Point(squarePoints[25][0].x,
					squarePoints[25][0].y - positionZero * (cellSize * (i - (1 - positionZero) / 2) + cellSize / 2));
			squarePoints[26][i + 5] = new Point(squarePoints[26][0].x,
					squarePoints[26][0].y + positionZero * (cellSize * (i - (positionZero + 1) / 2) + cellSize / 2));
		}

		for (int i = 1; i <= 3; i++) {
			// Although row 25 starts from slot 1 and row 26 from slot 2, the offsets make slots 10
			// to 12 land on the heights of slots 2 to 4 in both rows, e.g. 95, 70, 45 and 210,
			// 235, 260 in orientation 0.
			squarePoints[25][i + 9] = new Point(squarePoints[25][0].x, squarePoints[25][1].y - positionZero * cellSize * (i - (1 - positionZero) / 2));
			squarePoints[26][i + 9] = new Point(squarePoints[26][0].x, squarePoints[26][2].y + positionZero * cellSize * (i - (positionZero + 1) / 2));
		}

		for (int i = 1; i <= 2; i++) {
			squarePoints[25][i + 12] = new Point(squarePoints[25][0].x,
					squarePoints[25][1].y - positionZero * (cellSize * (i - (1 - positionZero) / 2) + cellSize / 2));
			squarePoints[26][i + 12] = new Point(squarePoints[26][0].x,
					squarePoints[26][2].y + positionZero * (cellSize * (i - (positionZero + 1) / 2) + cellSize / 2));
		}
		squarePoints[25][15] = new Point(squarePoints[25][0].x, squarePoints[25][3].y);
		squarePoints[26][15] = new Point(squarePoints[26][0].x, squarePoints[26][3].y);
		// Borne-off stacks (square 25 of each player)
		for (int i = 1; i <= 15; i++) {
			// Fifteen slots of 8 pixels each; in orientation 0 with bearout 1, row 27 runs up from
			// y = 312 to 200 and row 28 down from y = 10 to 122, both inside hit areas 27 and 28.
			squarePoints[27][i] = new Point(squarePoints[27][0].x, squarePoints[27][0].y - positionZero * stepSize * (i - (1 - positionZero) / 2));
			squarePoints[28][i] = new Point(squarePoints[28][0].x, squarePoints[28][0].y + positionZero * stepSize * (i - (positionZero + 1) / 2));
		}

		// Dice positions on both halves of the board
		if (positionZero == 1) {
			// Side 1's dice (markers 6 and 7) rest on the right half when positionZero is 1 and on
			// the left half otherwise; the other pair (8 and 9) takes the other half.
			markerPoints[6] = new Point(294, 153);
			markerPoints[7] = new Point(348, 153);
			markerPoints[8] = new Point(88, 153);
			markerPoints[9] = new Point(144, 153);
		} else {
			markerPoints[8] = new Point(294, 153);
			markerPoints[9] = new Point(348, 153);
			markerPoints[6] = new Point(88, 153);
			markerPoints[7] = new Point(144, 153);
		}
		// Markers 3 to 5 do not depend on orientation; hit areas 32 to 34 below are laid over
		// them.
		markerPoints[3] = new Point(116, 153);
		markerPoints[5] = new Point(47, 153);
		markerPoints[4] = new Point(147, 153);

		// Clickable areas of the 24 squares
		for (int column = 1; column <= 6; column++) {
			// The base is reset for each column because the wrap below overwrites it for the lower
			// half.
			int offset = barSquareRedWhite;
			// Top rectangles start one pixel left of the square's base point, e.g. column 1 gives
			// 418 - 28 = 390 for a square at x = 391.
			hitAreas[offset + barSquareBlackGreen * column] = new Rectangle(418 - column * 28, 10, 27, 125);
			hitAreas[offset + barSquareBlackGreen * (column + 6)] = new Rectangle(213 - column * 28, 10, 27, 125);
			if (offset + barSquareBlackGreen * 13 > 24) {
				offset = -12;
			} else if (offset + barSquareBlackGreen * 13 <= 0) {
				offset = 37;
			}
			// Lower rectangles start at y = 196 and are 125 high, ending at y = 321, the base edge
			// of the bottom row.
			hitAreas[offset + barSquareBlackGreen * (column + 12)] = new Rectangle(46 + 28 * (column - 1), 196, 27, 125);
			hitAreas[offset + barSquareBlackGreen * (column + 18)] = new Rectangle(250 + 28 * (column - 1), 196, 27, 125);
		}

		// Middle strips of each half from y = 136 to 196; the dice resting points at y = 153 fall
		// inside them.
		hitAreas[29] = new Rectangle(46, 136, 167, 60);
		hitAreas[30] = new Rectangle(250, 136, 167, 60);

		hitAreas[32] = new Rectangle(116, 153, 26, 26);
		hitAreas[33] = new Rectangle(47, 153, 60, 28);
		hitAreas[34] = new Rectangle(147, 153, 60, 28);
		// Built from markers 0 and 1, so these two boxes follow the orientation and bearout chosen
		// above.
		hitAreas[35] = new Rectangle(markerPoints[0].x, markerPoints[0].y, 26, 26);
		hitAreas[36] = new Rectangle(markerPoints[1].x, markerPoints[1].y, 26, 26);

	}

	/**
	 * Gets the location of a checker position on a square. Square 0 maps to the
	 * bar stacks and square 25 to the borne-off stacks.
	 */
	public final Point getSquarePoint(boolean positionConfiguration, int square, int point) {
		// positionConfiguration picks which bar row (25 or 26) and borne-off row (27 or 28) serves
		// squares 0 and 25 and is ignored for 1 to 24. Point 0 returns the base point; slots never
		// built, 17 anywhere or 16 on the bar, return null.
		if (square == 0) {
			if (positionConfiguration) {
				return squarePoints[25][point];
			}
			return squarePoints[26][point];
		} else if (square == 25) {
			if (positionConfiguration) {
				return squarePoints[27][point];
			}
			return squarePoints[28][point];
		} else {
			return squarePoints[square][point];
		}
	}

	/**
	 * Gets the location of a marker on the board.
	 */
	public final Point getMarkerPoint(int markerpoint) {
		// Returns the stored Point itself, so changing its fields moves the marker for every later
		// caller.
		return markerPoints[markerpoint];
	}

	/**
	 * Gets the clickable rectangle related to a field number.
	 */
	public final Rectangle getHitArea(int hitarea) {
		return hitAreas[hitarea];
	}

	/**
	 * Builds the animations for a checker move, including a released checker,
	 * a captured checker and checkers moved off the target square.
	 */
	public final MoveAnimation[] buildAnimations(Move backgammonmove, int[] boardvalue, int moveType) {

		// Clears the shared list first so entries from an earlier build never appear in this
		// result.
		animations.removeAllElements();
		int release = 0;
		int capture = 0;
		int hitCount = 0;
		int barHeight = 0;
		int barSquare = 0;
		// Read only for moveType 1 and 2, where it is set to the opponent's bar count (50 for the
		// first side, 49 for the second) or borne-off count (52 or 51).
		int barIndex = 49;
		int sourceStack = 0;
		int targetStack = 0;
		Image movingPiece;
		Image opposingPiece;
		boolean firstPlayer;
		int sourceIndex;
		int sourceHeight;
		int targetIndex;
		int targetHeight;

		// boardvalue[0] == 1 selects the first side: its own counts sit at 1 to 24, the other
		// side's on the same squares at 25 to 48, its bar at 49 and its borne-off count at 51; for
		// the other side the two ranges and 50 and 52 take these roles.
		if (boardvalue[0] == 1) {
			movingPiece = flipped ? firstChecker : secondChecker;
			opposingPiece = flipped ? secondChecker : firstChecker;
			firstPlayer = true;
			if (backgammonmove.getFrom() == 0) {
				sourceIndex = 49;
				sourceHeight = boardvalue[49];
			} else {
				sourceIndex = 0 + backgammonmove.getFrom();
				sourceStack = 24 + backgammonmove.getFrom();
				// The height counts checkers of both sides on the source square, so p1 below is
				// the top slot; e.g. 3 own and 0 other checkers give slot 3.
				sourceHeight = Math.abs(boardvalue[sourceIndex]) + Math.abs(boardvalue[sourceStack]);
				// A release animation is queued only when the mover's entry for the source is
				// exactly 1 and the other side's entry is -1.
				release = boardvalue[sourceStack] == -1 && boardvalue[sourceIndex] == 1 ? 1 : 0;
			}
			if (backgammonmove.getTo() == 25) {
				targetIndex = 51;
				targetHeight = boardvalue[51];
			} else {
				targetIndex = 0 + backgammonmove.getTo();
				targetStack = 24 + backgammonmove.getTo();
				targetHeight = Math.abs(boardvalue[targetIndex]) + Math.abs(boardvalue[targetStack]);
				// A capture animation needs moveType 3 and an entry of exactly 1 at the other
				// side's count for the target square.
				capture = boardvalue[targetStack] == 1 && moveType == 3 ? 1 : 0;
			}
			if (moveType == 1) {
				barIndex = 50;
			} else if (moveType == 2) {
				barIndex = 52;
			}
		} else {
			movingPiece = flipped ? secondChecker : firstChecker;
			opposingPiece = flipped ? firstChecker : secondChecker;
			firstPlayer = false;
			if (backgammonmove.getFrom() == 0) {
				sourceIndex = 50;
				sourceHeight = boardvalue[50];
			} else {
				sourceIndex = 24 + backgammonmove.getFrom();
				sourceStack = 0 + backgammonmove.getFrom();
				sourceHeight = Math.abs(boardvalue[sourceIndex]) + Math.abs(boardvalue[sourceStack]);
				release = boardvalue[sourceStack] == -1 && boardvalue[sourceIndex] == 1 ? 1 : 0;
			}
			if (backgammonmove.getTo() == 25) {
				targetIndex = 52;
				targetHeight = boardvalue[52];
			} else {
				targetIndex = 24 + backgammonmove.getTo();
				targetStack = 0 + backgammonmove.getTo();
				targetHeight = Math.abs(boardvalue[targetIndex]) + Math.abs(boardvalue[targetStack]);
				capture = boardvalue[targetStack] == 1 && moveType == 3 ? 1 : 0;
			}
			if (moveType == 1) {
				barIndex = 49;
			} else if (moveType == 2) {
				barIndex = 51;
			}
		}

		// firstPlayer picks the mover's own bar or borne-off row when the move starts at 0 or ends
		// at 25.
		Point p1 = getSquarePoint(firstPlayer, backgammonmove.getFrom(), sourceHeight);
		Point p2;

		// Types 0 and 3 land on the first free slot above everything on the target, e.g. 2
		// checkers there give slot 3; types 1 and 2 land on slot 1 and send the hitCount checkers
		// counted at targetStack away.
		if (moveType == 0) {
			p2 = getSquarePoint(firstPlayer, backgammonmove.getTo(), targetHeight + 1);
		} else if (moveType == 3) {
			p2 = getSquarePoint(firstPlayer, backgammonmove.getTo(), targetHeight + 1);
		} else {
			p2 = getSquarePoint(firstPlayer, backgammonmove.getTo(), 1);
			hitCount = boardvalue[targetStack];
			// moveType 1 sends the removed checkers to square 0 and moveType 2 to square 25,
			// stacked above the barHeight checkers already counted there.
			barSquare = moveType == 1 ? 0 : 25;
			barHeight = boardvalue[barIndex];
		}

		if (release != 0) {
			System.out.println("Release");
			// The release starts and ends at p1 with the opposing image and comes before the main
			// move in the returned order.
			animations.add(new MoveAnimation(boardvalue[0], p1, p1, animationSpeed, 6,
					opposingPiece, sourceStack, sourceStack));
		}
		// The normal move
		animations.add(new MoveAnimation(boardvalue[0], p1, p2, animationSpeed, 0,
				movingPiece, sourceIndex, targetIndex));
		// Read right after the main move is added, the only moment lastElement is that move.
		double durationUpToHop = ((MoveAnimation) animations.lastElement()).getDuration();
		if (capture != 0) {
			System.out.println("Capture");
			MoveAnimation newelement =
					new MoveAnimation(boardvalue[0], p2, p2, animationSpeed, 5,
							opposingPiece, targetStack, targetStack);
			// The capture and each hit get the main move's duration through setElapsed, so their
			// timing is tied to the main move.
			newelement.setElapsed(durationUpToHop);
			animations.add(newelement);
		}
		// Checkers moved off the target square to the bar or off the board
		if (hitCount != 0) {
			for (int i = 1; i <= hitCount; i++) {
				// Checker i moves from slot i of the target, read with the opposing side's rows,
				// to slot barHeight + i of the destination; e.g. 2 checkers onto a stack of 1 use
				// slots 2 and 3.
				Point p3 = getSquarePoint(!firstPlayer, backgammonmove.getTo(), i);
				Point p4 = getSquarePoint(!firstPlayer, barSquare, i + barHeight);
				MoveAnimation newelement = new MoveAnimation(-boardvalue[0], p3, p4, animationSpeed, 1,
						opposingPiece, targetStack, barIndex);
				newelement.setElapsed(durationUpToHop);
				animations.add(newelement);
			}
		}

		// Copies into a typed array so callers keep the result after the next build clears the
		// Vector.
		MoveAnimation moveArray[] = new MoveAnimation[animations.size()];
		for (int i = 0; i < moveArray.length; i++) {
			moveArray[i] = (MoveAnimation) animations.get(i);
		}
		return moveArray;
	}

	/**
	 * Builds the animations of the two dice, either rolling in or moving
	 * their faces to the marker positions.
	 */
	final MoveAnimation[] buildDiceAnimations(int[] faces, int[] dice, int[] board,
			int side, boolean rolling) {

		// Shares the scratch list with buildAnimations and clears it the same way.
		animations.removeAllElements();
		// Rolling moves each die from its start marker (p3, p4) to its resting place (p1, p2); the
		// other branch moves the face images the opposite way.
		if (rolling) {
			Image image1;
			Image image2;
			Point p1;
			Point p2;
			// Side 1 rests its dice at markers 6 and 7, any other board[0] at 8 and 9; while
			// rolling both dice use the side's single rolling image.
			if (board[0] == 1) {
				image1 = flipped ? firstRollingDie : secondRollingDie;
				image2 = flipped ? firstRollingDie : secondRollingDie;
				p1 = markerPoints[6];
				p2 = markerPoints[7];
			} else {
				image1 = flipped ? secondRollingDie : firstRollingDie;
				image2 = flipped ? secondRollingDie : firstRollingDie;
				p1 = markerPoints[8];
				p2 = markerPoints[9];
			}
			Point p3;
			Point p4;
			// side 0 chooses the start markers from board[0], 10 and 11 for 1 and 12 and 13
			// otherwise; a nonzero side uses 10 and 11 only when it equals board[0].
			if (side == 0) {
				if (board[0] == 1) {
					p3 = markerPoints[10];
					p4 = markerPoints[11];
				} else {
					p3 = markerPoints[12];
					p4 = markerPoints[13];
				}
			} else if (side == board[0]) {
				p3 = markerPoints[10];
				p4 = markerPoints[11];
			} else {
				p3 = markerPoints[12];
				p4 = markerPoints[13];
			}
			// Calculate animation
			animations.add(new MoveAnimation(board[0], p3, p1, animationSpeed, 2,
					image1, dice[0], dice[1]));
			animations.add(new MoveAnimation(board[0], p4, p2, animationSpeed, 2,
					image2, dice[0], dice[1]));
		} else {
			Image image1;
			Image image2;
			Point p1;
			Point p2;
			if (board[0] == 1) {
				// faces index the die arrays directly, so each must be 0 to 6.
				image1 = flipped ? firstDice[faces[0]] : secondDice[faces[0]];
				image2 = flipped ? firstDice[faces[1]] : secondDice[faces[1]];
				p1 = markerPoints[6];
				p2 = markerPoints[7];
			} else {
				image1 = flipped ? secondDice[faces[0]] : firstDice[faces[0]];
				image2 = flipped ? secondDice[faces[1]] : firstDice[faces[1]];
				p1 = markerPoints[8];
				p2 = markerPoints[9];
			}
			Point p3;
			Point p4;
			if (side == 0) {
				if (board[0] == 1) {
					p3 = markerPoints[10];
					p4 = markerPoints[11];
				} else {
					p3 = markerPoints[12];
					p4 = markerPoints[13];
				}
			} else if (side == board[0]) {
				p3 = markerPoints[10];
				p4 = markerPoints[11];
			} else {
				p3 = markerPoints[12];
				p4 = markerPoints[13];
			}
			// Calculate animation
			animations.add(new MoveAnimation(board[0], p1, p3, animationSpeed, 3,
					image1, dice[0], dice[1]));
			animations.add(new MoveAnimation(board[0], p2, p4, animationSpeed, 3,
					image2, dice[0], dice[1]));
		}

		MoveAnimation moveArray[] = new MoveAnimation[animations.size()];
		for (int i = 0; i < moveArray.length; i++) {
			moveArray[i] = (MoveAnimation) animations.get(i);
		}
		return moveArray;
	}

	/**
	 * Same choice buildAnimations makes for the moving piece when boardvalue[0] is 1: the second
	 * checker unless flipped.
	 */
	public final Image getPrimaryImage() {
		if (flipped) {
			return firstChecker;
		}
		return secondChecker;
	}

	/**
	 * Always the image getPrimaryImage does not return for the same flipped value.
	 */
	public final Image getSecondaryImage() {
		if (flipped) {
			return secondChecker;
		}
		return firstChecker;
	}

	/**
	 * Face image for the side drawn with getPrimaryImage, matching buildDiceAnimations when
	 * board[0] is 1; counts must be 0 to 6.
	 */
	public final Image getDieImage(int counts) {
		if (flipped) {
			return firstDice[counts];
		}
		return secondDice[counts];
	}

	/**
	 * Face image for the side drawn with getSecondaryImage, under the same 0 to 6 range.
	 */
	public final Image getOtherDieImage(int counts) {
		if (flipped) {
			return secondDice[counts];
		}
		return firstDice[counts];
	}

	/**
	 * Static, so it reads the shared pitch without an instance.
	 */
	public static int getCellSize() {
		return cellSize;
	}

	/**
	 * Gets the cube image for a value, using its power of two as the index.
	 */
	public final Image getCubeImage(int value) {
		// Values above 64 clamp to the 64 face.
		if (value > 64) {
			return cubeImages[6];
		}
		int power = 0;
		// Counts halvings, i.e. floor(log2(value)): 8 goes 4, 2, 1 for power 3; 48 gives power 5,
		// the 32 face; 1 or less, including 0 and negatives, gives power 0.
		while (value > 1) {
			value = value / 2;
			power++;
		}
		return cubeImages[power];
	}
}
