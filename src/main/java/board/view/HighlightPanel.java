/*
 * Draws the board's checkers, dice, cube and move highlights as a transparent layer, reading all
 * state from the BoardPanel it was given. paintComponent walks a fixed order: checker stacks on
 * points 1 to 24, the stacks at squares 0 and 25, the dice of the side to move, the cube, each
 * player's dice, pickable and target previews, a roll frame, and finally the dragged checker.
 * Positions come from the board's geometry object; the game array points holds counts and flags at
 * fixed indexes. Later drawing lands on top of earlier drawing, so the dragged checker always ends
 * up uppermost.
 */
package board.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComponent;

public final class HighlightPanel extends JComponent {

	/**
	 * Read on every paint and never copied, so the picture matches the board only as of the latest
	 * repaint.
	 */
	private BoardPanel game;

	/**
	 * One-pixel stroke for ordinary frames; each thick frame sets this back afterwards so later
	 * drawing is not thickened.
	 */
	private Stroke normalStroke;

	/**
	 * Three-pixel stroke used for yellow selection frames.
	 */
	private Stroke selectStroke;

	public HighlightPanel(BoardPanel board) {
		this.normalStroke = new BasicStroke(1.0f);
		this.selectStroke = new BasicStroke(3.0f);
		this.game = board;
		// Non-opaque so the board painted beneath shows through wherever nothing is drawn here.
		this.setOpaque(false);
		this.setDoubleBuffered(true);
	}

	@Override
	public final void paintComponent(Graphics graphics) {
		// DRAW POSITION
		for (int i = 1; i < 25; ++i) {
			int j;
			// A negative count at points[i] puts primary checkers at the bottom: points[5] = -2
			// with points[29] = 1 gives primary images at rows 1 and 2 and a secondary image at
			// row 3.
			if ((j = this.game.points[i]) < 0) {
				j = -j;
				for (int l = 1; l <= j; ++l) {
					graphics.drawImage(this.game.geometry.getPrimaryImage(), this.game.geometry.getSquarePoint(true, i, l).x, this.game.geometry.getSquarePoint(true, i, l).y, this);
				}
				for (int l = 1; l <= this.game.points[24 + i]; ++l) {
					graphics.drawImage(this.game.geometry.getSecondaryImage(), this.game.geometry.getSquarePoint(false, i, l + j).x, this.game.geometry.getSquarePoint(false, i, l + j).y, this);
				}
			} else {
				// Otherwise secondary checkers sit at the bottom: points[5] = 3 with points[29] =
				// -2 gives k = 2 secondary rows, then primary images at rows 3 to 5.
				final int k = Math.abs(this.game.points[24 + i]);
				for (int l = 1; l <= k; ++l) {
					graphics.drawImage(this.game.geometry.getSecondaryImage(), this.game.geometry.getSquarePoint(false, i, l).x, this.game.geometry.getSquarePoint(false, i, l).y, this);
				}
				for (int l = 1; l <= this.game.points[i]; ++l) {
					graphics.drawImage(this.game.geometry.getPrimaryImage(), this.game.geometry.getSquarePoint(true, i, l + k).x, this.game.geometry.getSquarePoint(true, i, l + k).y, this);
				}
			}
		}
		// Counts at points[49] and points[50] stack at square 0, with primary and secondary images
		// respectively.
		for (int n = 1; n <= this.game.points[49]; ++n) {
			graphics.drawImage(this.game.geometry.getPrimaryImage(), this.game.geometry.getSquarePoint(true, 0, n).x, this.game.geometry.getSquarePoint(true, 0, n).y, this);
		}
		for (int n = 1; n <= this.game.points[50]; ++n) {
			graphics.drawImage(this.game.geometry.getSecondaryImage(), this.game.geometry.getSquarePoint(false, 0, n).x, this.game.geometry.getSquarePoint(false, 0, n).y, this);
		}
		// Square 25 stacks use highlight images, which swap between the two stacks when the
		// geometry is flipped.
		for (int n = 1; n <= this.game.points[51]; ++n) {
			graphics.drawImage(this.game.geometry.flipped ? this.game.geometry.firstHighlight : this.game.geometry.secondHighlight, this.game.geometry.getSquarePoint(true, 25, n).x, this.game.geometry.getSquarePoint(true, 25, n).y, this);
		}
		for (int n = 1; n <= this.game.points[52]; ++n) {
			graphics.drawImage(this.game.geometry.flipped ? this.game.geometry.secondHighlight : this.game.geometry.firstHighlight, this.game.geometry.getSquarePoint(false, 25, n).x, this.game.geometry.getSquarePoint(false, 25, n).y, this);
		}
		int higherDie;
		int lowerDie;
		// Orders the two values so forward can choose which sits first: 2 and 5 give higherDie 5
		// and lowerDie 2, and with forward set 5 goes to marker 6 and 2 to marker 7.
		if (this.game.points[53] > this.game.points[54]) {
			higherDie = this.game.points[53];
			lowerDie = this.game.points[54];
		} else {
			higherDie = this.game.points[54];
			lowerDie = this.game.points[53];
		}
		// When the larger value is 0, no dice are drawn in this section.
		if (higherDie != 0) {
			// Side 1 uses die images at markers 6 and 7; side -1 uses the other die images at
			// markers 8 and 9; any other value draws nothing here.
			if (this.game.points[0] == 1) {
				graphics.drawImage(this.game.geometry.getDieImage(this.game.forward ? higherDie : lowerDie), this.game.geometry.getMarkerPoint(6).x, this.game.geometry.getMarkerPoint(6).y, this);
				graphics.drawImage(this.game.geometry.getDieImage(this.game.forward ? lowerDie : higherDie), this.game.geometry.getMarkerPoint(7).x, this.game.geometry.getMarkerPoint(7).y, this);
				// Frames appear only with no queued animator moves and the board ready; each frame
				// reaches 5 pixels beyond the die on every side, hence the extra 10 in width and
				// height, measured from die image 0.
				if (!this.game.animator.hasMoves() && this.game.ready) {
					graphics.setColor(Color.yellow);
					((Graphics2D) graphics).setStroke(this.selectStroke);
					graphics.drawRect(this.game.geometry.getMarkerPoint(6).x - 5, this.game.geometry.getMarkerPoint(6).y - 5, this.game.geometry.getDieImage(0).getWidth(this) + 10, this.game.geometry.getDieImage(0).getHeight(this) + 10);
					graphics.drawRect(this.game.geometry.getMarkerPoint(7).x - 5, this.game.geometry.getMarkerPoint(7).y - 5, this.game.geometry.getDieImage(0).getWidth(this) + 10, this.game.geometry.getDieImage(0).getHeight(this) + 10);
					((Graphics2D) graphics).setStroke(this.normalStroke);
				}
			} else if (this.game.points[0] == -1) {
				graphics.drawImage(this.game.geometry.getOtherDieImage(this.game.forward ? higherDie : lowerDie), this.game.geometry.getMarkerPoint(8).x, this.game.geometry.getMarkerPoint(8).y, this);
				graphics.drawImage(this.game.geometry.getOtherDieImage(this.game.forward ? lowerDie : higherDie), this.game.geometry.getMarkerPoint(9).x, this.game.geometry.getMarkerPoint(9).y, this);
				if (!this.game.animator.hasMoves() && this.game.ready) {
					graphics.setColor(Color.yellow);
					((Graphics2D) graphics).setStroke(this.selectStroke);
					graphics.drawRect(this.game.geometry.getMarkerPoint(8).x - 5, this.game.geometry.getMarkerPoint(8).y - 5, this.game.geometry.getOtherDieImage(0).getWidth(this) + 10, this.game.geometry.getOtherDieImage(0).getHeight(this) + 10);
					graphics.drawRect(this.game.geometry.getMarkerPoint(9).x - 5, this.game.geometry.getMarkerPoint(9).y - 5, this.game.geometry.getOtherDieImage(0).getWidth(this) + 10, this.game.geometry.getOtherDieImage(0).getHeight(this) + 10);
					((Graphics2D) graphics).setStroke(this.normalStroke);
				}
			}
		}
		// A cube value of 0 hides the cube entirely.
		if (this.game.points[55] != 0) {
			if (this.game.cubeOffers > 0) {
				// While an offer is pending, the cube shows double its value at marker 3:
				// points[55] = 2 selects image 4.
				graphics.drawImage(this.game.geometry.getCubeImage(this.game.points[55] << 1), this.game.geometry.getMarkerPoint(3).x, this.game.geometry.getMarkerPoint(3).y, this);
				// Extra cube images appear when an even offer count meets points[0] equal to
				// currentPlayer, or an odd count meets them unequal: one offer with points[0] = 1
				// and currentPlayer = -1 shows them.
				if ((this.game.cubeOffers % 2 == 0 && this.game.points[0] == this.game.currentPlayer) || (this.game.cubeOffers % 2 != 0 && this.game.points[0] != this.game.currentPlayer)) {
					graphics.drawImage(this.game.geometry.cubeForeground, this.game.geometry.getMarkerPoint(4).x, this.game.geometry.getMarkerPoint(4).y, this);
					graphics.drawImage(this.game.geometry.cubeBackground, this.game.geometry.getMarkerPoint(5).x, this.game.geometry.getMarkerPoint(5).y, this);
				}
			} else if (this.game.points[56] == 0) {
				graphics.drawImage(this.game.geometry.getCubeImage(this.game.points[55]), this.game.geometry.getMarkerPoint(0).x, this.game.geometry.getMarkerPoint(0).y, this);
			} else if (this.game.points[56] == 1) {
				if (this.game.currentPlayer == 1) {
					graphics.drawImage(this.game.geometry.getCubeImage(this.game.points[55]), this.game.geometry.getMarkerPoint(1).x, this.game.geometry.getMarkerPoint(1).y, this);
				} else {
					graphics.drawImage(this.game.geometry.getCubeImage(this.game.points[55]), this.game.geometry.getMarkerPoint(2).x, this.game.geometry.getMarkerPoint(2).y, this);
				}
			} else if (this.game.points[56] == -1) {
				if (this.game.currentPlayer == -1) {
					graphics.drawImage(this.game.geometry.getCubeImage(this.game.points[55]), this.game.geometry.getMarkerPoint(1).x, this.game.geometry.getMarkerPoint(1).y, this);
				} else {
					graphics.drawImage(this.game.geometry.getCubeImage(this.game.points[55]), this.game.geometry.getMarkerPoint(2).x, this.game.geometry.getMarkerPoint(2).y, this);
				}
			}
		}
		// DRAW DICE
		if (this.game.currentPlayer != -1) {
			// Unless currentPlayer is -1, player one's dice take markers 10 and 11 and player
			// two's take 12 and 13; for -1 the pairs swap, and any zero die is skipped.
			if (this.game.playerOneDie1 != 0) {
				graphics.drawImage(this.game.geometry.getDieImage(this.game.playerOneDie1), this.game.geometry.getMarkerPoint(10).x, this.game.geometry.getMarkerPoint(10).y, this);
			}
			if (this.game.playerOneDie2 != 0) {
				graphics.drawImage(this.game.geometry.getDieImage(this.game.playerOneDie2), this.game.geometry.getMarkerPoint(11).x, this.game.geometry.getMarkerPoint(11).y, this);
			}
			if (this.game.playerTwoDie1 != 0) {
				graphics.drawImage(this.game.geometry.getOtherDieImage(this.game.playerTwoDie1), this.game.geometry.getMarkerPoint(12).x, this.game.geometry.getMarkerPoint(12).y, this);
			}
			if (this.game.playerTwoDie2 != 0) {
				graphics.drawImage(this.game.geometry.getOtherDieImage(this.game.playerTwoDie2), this.game.geometry.getMarkerPoint(13).x, this.game.geometry.getMarkerPoint(13).y, this);
			}
		} else {
			if (this.game.playerOneDie1 != 0) {
				graphics.drawImage(this.game.geometry.getDieImage(this.game.playerOneDie1), this.game.geometry.getMarkerPoint(12).x, this.game.geometry.getMarkerPoint(12).y, this);
			}
			if (this.game.playerOneDie2 != 0) {
				graphics.drawImage(this.game.geometry.getDieImage(this.game.playerOneDie2), this.game.geometry.getMarkerPoint(13).x, this.game.geometry.getMarkerPoint(13).y, this);
			}
			if (this.game.playerTwoDie1 != 0) {
				graphics.drawImage(this.game.geometry.getOtherDieImage(this.game.playerTwoDie1), this.game.geometry.getMarkerPoint(10).x, this.game.geometry.getMarkerPoint(10).y, this);
			}
			if (this.game.playerTwoDie2 != 0) {
				graphics.drawImage(this.game.geometry.getOtherDieImage(this.game.playerTwoDie2), this.game.geometry.getMarkerPoint(11).x, this.game.geometry.getMarkerPoint(11).y, this);
			}
		}
		// Pickable previews are drawn only with showPreview set and the board ready; entry 0 marks
		// the top of square 0's stack for the side in points[0].
		if (this.game.showPreview && this.game.ready) {
			for (int n7 = 0; n7 < this.game.pickable.length; ++n7) {
				if (this.game.pickable[n7] == 0) {
					if (this.game.points[0] == 1) {
						graphics.drawImage(this.game.geometry.thirdHighlight, this.game.geometry.getSquarePoint(true, 0, this.game.points[49]).x, this.game.geometry.getSquarePoint(true, 0, this.game.points[49]).y, this);
					} else {
						graphics.drawImage(this.game.geometry.thirdHighlight, this.game.geometry.getSquarePoint(false, 0, this.game.points[50]).x, this.game.geometry.getSquarePoint(false, 0, this.game.points[50]).y, this);
					}
				} else {
					// The highlight sits on top of the combined stack: points[7] = -2 with
					// points[31] = 1 places it at row 3.
					graphics.drawImage(this.game.geometry.thirdHighlight, this.game.geometry.getSquarePoint(true, this.game.pickable[n7], Math.abs(this.game.points[this.game.pickable[n7]]) + Math.abs(this.game.points[24 + this.game.pickable[n7]])).x, this.game.geometry.getSquarePoint(true, this.game.pickable[n7], Math.abs(this.game.points[this.game.pickable[n7]]) + Math.abs(this.game.points[24 + this.game.pickable[n7]])).y, this);
				}
			}
		}
		if (this.game.showPreview && this.game.ready) {
			for (int n7 = 0; n7 < this.game.targets.length; ++n7) {
				// Target 25 maps to hit area 27 for side 1 and 28 otherwise; every other target
				// uses its own number as the hit area.
				if (this.game.targets[n7] == 25) {
					if (this.game.points[0] == 1) {
						graphics.setColor(this.game.dragging ? ((this.game.geometry.getHitArea(27).contains(this.game.lastPoint)) ? Color.yellow : Color.green) : Color.green);
						((Graphics2D) graphics).setStroke(this.game.dragging ? ((this.game.geometry.getHitArea(27).contains(this.game.lastPoint)) ? this.selectStroke : this.normalStroke) : this.normalStroke);
						graphics.drawRect(this.game.geometry.getHitArea(27).x, this.game.geometry.getHitArea(27).y, this.game.geometry.getHitArea(27).width, this.game.geometry.getHitArea(27).height);
					} else {
						graphics.setColor(this.game.dragging ? ((this.game.geometry.getHitArea(28).contains(this.game.lastPoint)) ? Color.yellow : Color.green) : Color.green);
						((Graphics2D) graphics).setStroke(this.game.dragging ? ((this.game.geometry.getHitArea(28).contains(this.game.lastPoint)) ? this.selectStroke : this.normalStroke) : this.normalStroke);
						graphics.drawRect(this.game.geometry.getHitArea(28).x, this.game.geometry.getHitArea(28).y, this.game.geometry.getHitArea(28).width, this.game.geometry.getHitArea(28).height);
					}
				} else {
					// A target turns yellow and thick only while dragging with the pointer inside
					// it, and green and thin otherwise.
					graphics.setColor(this.game.dragging ? ((this.game.geometry.getHitArea(this.game.targets[n7]).contains(this.game.lastPoint)) ? Color.yellow : Color.green) : Color.green);
					((Graphics2D) graphics).setStroke(this.game.dragging ? ((this.game.geometry.getHitArea(this.game.targets[n7]).contains(this.game.lastPoint)) ? this.selectStroke : this.normalStroke) : this.normalStroke);
					graphics.drawRect(this.game.geometry.getHitArea(this.game.targets[n7]).x, this.game.geometry.getHitArea(this.game.targets[n7]).y, this.game.geometry.getHitArea(this.game.targets[n7]).width, this.game.geometry.getHitArea(this.game.targets[n7]).height);
				}
			}
		}
		// Frames hit area 30 when the side in points[0] is the current player, both dice values
		// are 0 and the board is ready.
		if (this.game.points[0] == this.game.currentPlayer && this.game.points[53] == 0 && this.game.points[54] == 0 && this.game.ready) {
			graphics.setColor(Color.yellow);
			((Graphics2D) graphics).setStroke(this.selectStroke);
			graphics.drawRect(this.game.geometry.getHitArea(30).x, this.game.geometry.getHitArea(30).y, this.game.geometry.getHitArea(30).width, this.game.geometry.getHitArea(30).height);
		}
		((Graphics2D) graphics).setStroke(this.normalStroke);
		// Drawn last so it covers everything else; subtracting half a cell centers the checker on
		// the pointer, so a 40-pixel cell shifts it 20 pixels left and up.
		if (this.game.dragging) {
			if (this.game.points[0] == 1) {
				graphics.drawImage(this.game.geometry.getPrimaryImage(), this.game.lastPoint.x - BoardMetrics.getCellSize() / 2, this.game.lastPoint.y - BoardMetrics.getCellSize() / 2, this);
			} else {
				graphics.drawImage(this.game.geometry.getSecondaryImage(), this.game.lastPoint.x - BoardMetrics.getCellSize() / 2, this.game.lastPoint.y - BoardMetrics.getCellSize() / 2, this);
			}
		}
	}
}
