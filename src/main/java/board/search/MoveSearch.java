package board.search;

import board.Move;
import board.search.rules.BoardRules;

import java.util.Vector;

/**
 * Provides a high level interface for manipulating a single search tree.
 */
public final class MoveSearch {
	private BoardSearcher searcher;
	private RootNode rootNode;
	private MoveNode currentNode;
	private Vector history=new Vector(6, 2);

	/**
	 * Tree constructor.
	 */
	public MoveSearch(int matchLength, int cube, int[] options) {
		searcher=new BoardSearcher(matchLength, cube, options);
		resetTree();
		history.removeAllElements();
	}

	/**
	 * Gets the value of the given outcome type under the current rules,
	 * scaled by the doubling cube.
	 */
	public final int outcomeValue(int outcome) {
		int value=0;
		// A cube of 0 still counts as a stake of 1, and a negative cube counts by its size, so -4
		// gives a stake of 4.
		int stake=(searcher.cube==0) ? 1 : Math.abs(searcher.cube);
		if (searcher.variant[0]==0) {
			switch(outcome) {
				case 0:
					value=searcher.gameValue * stake;
					break;
				case 1:
					value=1 * stake;
					break;
				case 2:
					value=2 * stake;
					break;
				case 3:
					value=2 * stake;
					break;
				case 4:
					value=2 * stake;
					break;
				case 5:
					value=2 * stake;
					break;
				case 6:
					value=2 * stake;
					break;
				case 7:
					value=3 * stake;
					break;
				case 8:
					value=3 * stake;
					break;
				case 9:
					value=3 * stake;
					break;
				case 10:
					value=3 * stake;
					break;
				case 11:
					value=4 * stake;
					break;
				case 12:
					value=6 * stake;
					break;
				case 13:
					value=2 * stake;
					break;
				case 14:
					value=3 * stake;
					break;
				case 15:
					value=0;
					break;
				// Outcomes outside 0 to 15 score 0 in every variant.
				default:
					break;
			}
		} else if (searcher.variant[0]==1) {
			switch(outcome) {
				case 0:
					value=searcher.gameValue * stake;
					break;
				case 1:
					value=1 * stake;
					break;
				case 2:
					value=2 * stake;
					break;
				case 3:
					value=2 * stake;
					break;
				case 4:
					value=2 * stake;
					break;
				case 5:
					value=2 * stake;
					break;
				case 6:
					value=2 * stake;
					break;
				case 7:
					value=3 * stake;
					break;
				case 8:
					value=3 * stake;
					break;
				case 9:
					value=3 * stake;
					break;
				case 10:
					value=3 * stake;
					break;
				case 11:
					value=4 * stake;
					break;
				case 12:
					value=6 * stake;
					break;
				case 13:
					// Under this variant, outcomes 13 and 14 pay only the single stake while
					// cubeOwner is 0; with a stake of 2 that is 2 instead of 4 or 6.
					value=(searcher.cubeOwner==0) ? stake : 2 * stake;
					break;
				case 14:
					value=(searcher.cubeOwner==0) ? stake : 3 * stake;
					break;
				case 15:
					value=0;
					break;
				default:
					break;
			}
		} else if (searcher.variant[0]==3) {
			// This variant scores only outcomes 11 and 12.
			switch(outcome) {
				case 0:
					value=0 * stake;
					break;
				case 1:
					value=0 * stake;
					break;
				case 2:
					value=0 * stake;
					break;
				case 3:
					value=0 * stake;
					break;
				case 4:
					value=0 * stake;
					break;
				case 5:
					value=0 * stake;
					break;
				case 6:
					value=0 * stake;
					break;
				case 7:
					value=0 * stake;
					break;
				case 8:
					value=0 * stake;
					break;
				case 9:
					value=0 * stake;
					break;
				case 10:
					value=0 * stake;
					break;
				case 11:
					value=2 * stake;
					break;
				case 12:
					value=3 * stake;
					break;
				case 13:
					value=0 * stake;
					break;
				case 14:
					value=0 * stake;
					break;
				case 15:
					value=0;
					break;
				default:
					break;
			}
		} else {
			switch(outcome) {
				case 0:
					value=searcher.gameValue * stake;
					break;
				case 1:
					value=1 * stake;
					break;
				case 2:
					value=2 * stake;
					break;
				case 3:
					value=2 * stake;
					break;
				case 4:
					value=2 * stake;
					break;
				case 5:
					value=2 * stake;
					break;
				case 6:
					value=2 * stake;
					break;
				case 7:
					value=3 * stake;
					break;
				case 8:
					value=3 * stake;
					break;
				case 9:
					value=3 * stake;
					break;
				case 10:
					value=3 * stake;
					break;
				case 11:
					value=3 * stake;
					break;
				case 12:
					value=3 * stake;
					break;
				case 13:
					value=2 * stake;
					break;
				case 14:
					value=3 * stake;
					break;
				case 15:
					value=0;
					break;
				default:
					break;
			}
		}
		return value;
	}

	/**
	 * Computes the moves that can be made from the given point.
	 */
	public final int[] movesFrom(int from) {
		return searcher.childrenOf(from, currentNode);
	}

	/**
	 * Computes the moves that can be made to the given point.
	 */
	public final int[] movesTo(int to) {
		return searcher.parentsOf(to, currentNode);
	}

	/**
	  * Retracts all committed moves, restoring the initial position and turn.
	  */
	public final void reset() {
		history.removeAllElements();
		currentNode=rootNode;
		// Only the state is restored; the tree built from the position is kept.
		searcher.state=(BoardState) searcher.position.clone();
	}

	/**
	 * Sets up a new position.
	 */
	public final void restore(int[] newPosition) {
		// The tree, current node and history are left as they are; resetTree rebuilds them from
		// the new position.
		searcher.loadBoard(newPosition);
		searcher.state=(BoardState) searcher.position.clone();
	}

	/**
	 * Gets the game type.
	 */
	public final int getGameType() {
		return searcher.gameType;
	}

	/**
	 * Computes a progress value for each side: running sums along the board
	 * while the race check passes, otherwise the checkers not yet on point 25.
	 */
	public final int[] computeScores() {
		int[] scores=new int[2];
		int i=0;
		int sum=0;
		// The running sums are used only when the point after the entry point for 25 is point 25
		// itself.
		if (BoardRules.nextPoint(BoardRules.entryPoint(25, true, searcher), true, searcher)==25) {
			for (; i != 25; i=BoardRules.nextPoint(i, true, searcher)) {
				sum+=searcher.state.isPlayerOneTurn() ? Math.abs(searcher.state.getPointsForTurn(i))
					: Math.abs(searcher.state.getOpponentPoints(i));
				// Adds each running sum, so a point holding 2 followed by one holding 1 scores 2 +
				// 3 = 5; point 25 is never counted.
				scores[0]+=sum;
			}
			int otherSum=0;
			for (int point=0; point != 25; point=BoardRules.nextPoint(point, false, searcher)) {
				otherSum+=searcher.state.isPlayerOneTurn() ? Math.abs(searcher.state.getOpponentPoints(point))
					: Math.abs(searcher.state.getPointsForTurn(point));
				scores[1]+=otherSum;
			}
			return scores;
		}
		if (!searcher.state.isPlayerOneTurn()) {
			// Index 0 always holds player one's count whichever side is on turn.
			scores[0]=BoardRules.checkerCount(searcher) - searcher.state.getOpponentPoints(25);
			scores[1]=BoardRules.checkerCount(searcher) - searcher.state.getPointsForTurn(25);
		} else {
			scores[0]=BoardRules.checkerCount(searcher) - searcher.state.getPointsForTurn(25);
			scores[1]=BoardRules.checkerCount(searcher) - searcher.state.getOpponentPoints(25);
		}
		return scores;
	}

	/**
	 * Returns the game state as one array: the turn, the points of both sides,
	 * the four extra point counts, the dice values, the doubling cube and its owner.
	 */
	public final int[] exportState() {
		int[] result=new int[57];
		int i=0;
		// Slot 0 is reserved for the turn, so the points start at index 1.
		i++;
		result[0]=searcher.state.getTurn();
		int[] points=searcher.state.toArray();
		for (int i1=1; i1 < 25; i1++) {
			result[i++]=points[i1];
		}
		for (int i1=27; i1 < 51; i1++) {
			result[i++]=points[i1];
		}
		// Layout: 1-24 and 25-48 are the two sides' board points, 49-52 the four extra counts,
		// 53-54 the dice, 55 the cube and 56 its owner; this fills all 57 slots.
		result[i++]=points[0];
		result[i++]=points[26];
		result[i++]=points[25];
		result[i++]=points[51];
		result[i++]=searcher.state.getDice()[0];
		result[i++]=searcher.state.getDice()[1];
		result[i++]=searcher.cube;
		result[i]=searcher.cubeOwner;
		return result;
	}

	/**
	 * Sets the values for the dice.
	 */
	public final void setDice(int[] dice) {
		if (dice.length==2) {
			searcher.position.setDice(dice[0], dice[1]);
		} else if (dice.length==1) {
			// A single die credits twice the step count to the side on turn, using 3 steps unless
			// diceRules[1] is set; a die of 4 then adds 8. Arrays of other lengths change nothing.
			int steps=3;
			if (searcher.diceRules[1]) {
				steps=dice[0];
			}
			if (searcher.position.isPlayerOneTurn()) {
				if (searcher.firstMoves < searcher.turnCount) {
					searcher.firstMoves+=2 * steps;
				}
			} else if (searcher.secondMoves < searcher.turnCount) {
				searcher.secondMoves+=2 * steps;
			}
			searcher.position.setDice(dice[0], 0);
		}
	}

	/**
	 * Checks if current player can double.
	 */
	public final boolean canDouble(boolean iAmPlaying) {
		if (searcher.cube==0) {
			return false;
		}
		if (searcher.ruleFlags[0]) {
			// No double once both sides would reach the match length with the current cube added.
			if (searcher.matchLength <= searcher.firstScore + searcher.cube
				&& searcher.matchLength <= searcher.secondScore + searcher.cube) {
				return false;
			}
			// cubeState is 1 only after advance passes the turn; doubleStake sets it to 0 or 2.
			if (searcher.cubeState != 1) {
				return false;
			}
			if (searcher.cubeOwner==0) {
				if (iAmPlaying) {
					// With the cube in the middle, the player may double only on turn 1 and before
					// any dice are set.
					if (searcher.position.getTurn() != 1 || searcher.position.getHigherDie() != 0) {
						return false;
					}
				} else if (searcher.position.getTurn()==1 || searcher.position.getHigherDie() != 0) {
					return false;
				}
			} else {
				if (searcher.cubeOwner != searcher.position.getTurn()) {
					return false;
				}
				if (iAmPlaying) {
					// An owned cube may be doubled only by its owner on turn, and only before
					// rolling.
					if (searcher.position.getHigherDie() != 0 || searcher.cubeOwner != 1) {
						return false;
					}
				} else if (searcher.position.getHigherDie() != 0 || searcher.cubeOwner != -1) {
					return false;
				}
			}
		}
		// When ruleFlags[0] is clear, any nonzero cube may always be doubled.
		return true;
	}

	/**
	 * Reports whether the searcher's second rule flag is set, as 1 or 0.
	 */
	public final int specialFlag() {
		if (searcher.ruleFlags[1]) {
			return 1;
		}
		return 0;
	}

	/**
	 * Doubles the stake, up to 64.
	 */
	public final void doubleStake() {
		// The largest cube reached is 64, from 32; a cube of 0 stays 0 when shifted.
		if (searcher.ruleFlags[0] && searcher.cube < 64) {
			searcher.cube<<=1;
			if (searcher.cubeState==0) {
				searcher.cubeState=2;
				return;
			}
			if (searcher.position.getTurn()==1) {
				// The cube passes to the side not on turn, so turn 1 hands it to -1.
				searcher.cubeState=0;
				searcher.cubeOwner=-1;
				return;
			}
			if (searcher.position.getTurn()==-1) {
				searcher.cubeState=0;
				searcher.cubeOwner=1;
			}
		}
	}

	/**
	 * Commits the moves made and passes the turn, unless the rules keep the
	 * turn after a 2 and 1.
	 */
	public final void advance() {
		if (isActive()) {
			// position briefly shares the state object; the clone at the end separates them again.
			searcher.position=searcher.state;
			BoardState current=searcher.position;
			// A 2 and 1 under turnRules[0] keeps the same side on turn without counting a turn or
			// resetting cubeState.
			if (searcher.turnRules[0] && searcher.position.getHigherDie()==2 && searcher.position.getLowerDie()==1) {
				current.setDice(0, 0);
			} else {
				if (searcher.turnRules[1] && searcher.position.getHigherDie()==searcher.position.getLowerDie()) {
					searcher.position.getHigherDie();
				}
				searcher.turnCount++;
				current.nextTurn();
				current.setDice(0, 0);
				searcher.cubeState=1;
			}
			searcher.state=(BoardState) searcher.position.clone();
		}
	}

	/**
	 * Prepares the search tree and line following for the next move.
	 */
	public final void resetTree() {
		history.removeAllElements();
		rootNode=searcher.solve(searcher.position);
		currentNode=rootNode;
	}

	/**
	 * Extracts the turn history, ie the committed moves.
	 */
	public final Move[] getHistory() {
		Move[] value=new Move[history.size()];
		for (int i1=0; i1 < history.size(); i1++) {
			value[i1]=(Move) history.get(i1);
		}
		return value;
	}

	/**
	 * Checks whether the current node is scored or has no further moves.
	 */
	public final boolean isActive() {
		return currentNode.isScored() || currentNode.childCount() == 0;
	}

	/**
	 * Obtains the maximum depth achieved searching from the current position.
	 * @return the maximum depth
	 */
	public final int maxDepth() {
		int value=0;
		int d;
		// Depth is measured from the root, not from the current node; a root with no children
		// gives 0.
		for (int i1=0; i1 < rootNode.childCount(); i1++) {
			d=searcher.depth(rootNode.child(i1));
			if (d > value) {
				value=d;
			}
		}
		return value;
	}

	/**
	 * Finds the entire chain of moves to point 25 in one series, if any exist.
	 */
	public final Move[] findChain() {
		BoardState current=searcher.state;
		// Nothing can be borne off as a chain while none has reached 25 and any of blocked[2] to
		// blocked[5] is set.
		if (current.getPointsForTurn(25)==0 && (searcher.blocked[2] || searcher.blocked[3] ||
			searcher.blocked[4] || searcher.blocked[5])) {
			return new Move[0];
		}
		BoardRules.entryPoint(25, current.isPlayerOneTurn(), searcher);
		int i=0;
		while (current.getOpponentPoints(i)==0)
			i=BoardRules.nextPoint(i, !current.isPlayerOneTurn(), searcher);
		// Beyond the first opposing point no own checkers may remain.
		while (i != 25) {
			if (current.getPointsForTurn(i) != 0)
				return new Move[0];
			i=BoardRules.nextPoint(i, !current.isPlayerOneTurn(), searcher);
		}
		i=0;
		while (current.getPointsForTurn(i)==0)
			i=BoardRules.nextPoint(i, current.isPlayerOneTurn(), searcher);
		while (i != 25) {
			if (current.getOpponentPoints(i) != 0)
				return new Move[0];
			i=BoardRules.nextPoint(i, current.isPlayerOneTurn(), searcher);
		}
		MoveNode node=rootNode;
		// Find the series of moves in order.
		Vector path=new Vector(4);
		int x=0;
		// Greedily follows the first child moving to 25 at each level, restarting the scan at
		// every new node.
		while (x < node.childCount()) {
			if (node.child(x).move().to()==25) {
				path.addElement(node.child(x).move()); node=node.child(x);
				x=0;
			} else {
				x++;
			}
		}
		// The chain counts only if every move the dice allow ends on 25.
		if (path.size()==BoardRules.countMoves(current.getHigherDie(),
			current.getLowerDie(), searcher)) {
			Move[] value=new Move[path.size()];
			for (int i1=0; i1 < path.size(); i1++) {
				value[i1]=(Move) path.get(i1);
			}
			return value;
		}
		return new Move[0];
	}

	/**
	 * Finds the longest path in ply remaining, using recursive search.
	 */
	public final Move[] findLongestLine() {
		Score tempResult=new Score();
		// Only the moves still owed this turn are searched: four dice moves with one already
		// committed gives m=3, then 2 and 1 if no full line exists.
		int m=BoardRules.countMoves(searcher.state.getHigherDie(),
			searcher.state.getLowerDie(), searcher)-history.size();
		Move[] value=new Move[0];
		// Try the full remaining length first, then shorter lines.
		while (m > 0) {
			tempResult=new Score();
			tempResult=searcher.search(tempResult, currentNode, (BoardState)
				searcher.state.clone(), m);
			MoveNode workNode=currentNode;
			// Return if success.
			if (tempResult.status==1) {
				Vector v=new Vector(m);
				for (int i1=0; i1 < m; i1++) {
					if (workNode.childCount()!=0) {
						workNode=workNode.child(0);
						v.addElement(workNode.move());
					}
				}
				value=new Move[v.size()];
				for (int i1=0; i1 < v.size(); i1++) {
					value[i1]=(Move) v.elementAt(i1);
				}
				break;
			}
			m--;
		}
		// Prefer the known line if it is longer.
		Move[] line=buildLine();
		// The known line wins only when strictly longer; on equal length the search result is
		// kept.
		if (line.length > value.length)
			return line;
		return value;
	}

	/**
	 * Follows the searcher's known line through the current tree and returns
	 * its moves in play order.
	 * @return the move series
	 */
	private Move[] buildLine() {
		Vector v=searcher.findChains(currentNode);
		MoveNode node=currentNode;
		boolean succeed=true;
		// Each move of the known line must match a child at the next tree level in turn; one miss
		// discards the whole line.
		for (int i1=v.size()-2; i1 >= 0 && succeed; i1--) {
			succeed=false;
			for (int i2=0; i2 < node.childCount() && !succeed; i2++) {
				if (node.child(i2).move().matches((Move) v.elementAt(i1))) {
					succeed=true; node=node.child(i2);
				}
			}
		}
		if (!succeed)
			return new Move[0];
		// With fewer than two entries the matching loop never runs, so this check is what yields
		// an empty line.
		if (v.size() < 2)
			return new Move[0];
		Move[] value=new Move[v.size()-1];
		for (int i2=0; i2 < v.size()-1; i2++) {
			// findChains yields the line newest first and its last entry is not a move, so this
			// reverses the rest; with four entries, v[2] is played first and v[0] last.
			value[v.size()-2-i2]=(Move) v.elementAt(i2);
		}
		return value;
	}

	/**
	 * Commits a move to the move tree, advancing in searcher.
	 */
	public final void applyMove(Move m) {
		// The move is applied and recorded even when no child matches; the current node then stays
		// where it was.
		searcher.applyMove(m, searcher.state);
		history.add(m);
		for (int i=0; i < currentNode.childCount(); i++) {
			if (currentNode.child(i).move().to()==m.to() &&
				currentNode.child(i).move().from()==m.from()) {
				currentNode=currentNode.child(i);
				break;
			}
		}
	}

	/**
	 * Finds the move, if any, that can be made from a given point.
	 * @param from point
	 * @param side which die to try first
	 * @return the move
	 */
	public final Move[] findMovesAt(int from, boolean side) {
		MoveNode searchNode=currentNode;
		// Search first for moves in strict die order.
		int to=BoardRules.landingPoint(from, (side==true) ?
			searcher.position.getHigherDie() : searcher.position.getLowerDie(),
			searcher.position.isPlayerOneTurn(), searcher);
		for (int i1=0; i1 < searchNode.childCount(); i1++) {
			if ((searchNode.child(i1).move().from()==from) &&
				(searchNode.child(i1).move().to()==to)) {
				Move[] value=new Move[1];
				value[0]=new Move(from, to);
				return value;
			}
		}
		// If not found, try in the reverse order.
		to=BoardRules.landingPoint(from, (side==false) ?
			searcher.position.getHigherDie() : searcher.position.getLowerDie(),
			searcher.position.isPlayerOneTurn(), searcher);
		for (int i1=0; i1 < searchNode.childCount(); i1++) {
			if (searchNode.child(i1).move().from()==from &&
				searchNode.child(i1).move().to()==to) {
				Move[] value=new Move[1];
				value[0]=new Move(from, to);
				return value;
			}
		}
		return new Move[0];
	}

	/**
	 * Checks the move tree to see if a move from and to can be legally done.
	 * If so, the moves are committed; otherwise the state is left unchanged.
	 * @param from point
	 * @param to point
	 * @param noDice also follow intermediate moves at the first match
	 * @return true if the move is available
	 */
	public final boolean searchPath(int from, int to, boolean noDice) {
		int currentDie=-1;
		MoveNode searchNode;
		searchNode=currentNode;
		for (int i1=0; i1 < searchNode.childCount(); i1++) {
			if (searchNode.child(i1).move().from()==from) {
				if (searchNode.child(i1).move().to()==to) {
					history.add(new Move(from, to));
					searcher.applyMove(new Move(from, to), searcher.state);
					currentNode=searchNode.child(i1);
					return true;
				} else if (noDice || currentDie != -1) {
					int newFrom=searchNode.child(i1).move().to();
					history.add(new Move(from, newFrom));
					BoardState oldState=(BoardState) searcher.state.clone();
					searcher.applyMove(new Move(from, newFrom), searcher.state);
					currentNode=searchNode.child(i1);
					if (searchPath(newFrom, to, true))
						return true;
					// On failure the state, the last history entry and the current node are rolled
					// back together, so all three stay in step.
					searcher.state=oldState;
					history.removeElement(history.lastElement());
					currentNode=searchNode;
				}
				currentDie=i1;
			}
		}
		// currentDie holds the last child that leaves from, so a call with noDice false still
		// tries one chain through it.
		if (currentDie==-1)
			return false;
		int newFrom=searchNode.child(currentDie).move().to();
		history.add(new Move(from, newFrom));
		BoardState oldState=(BoardState) searcher.state.clone();
		searcher.applyMove(new Move(from, newFrom), searcher.state);
		currentNode=searchNode.child(currentDie);
		if (searchPath(newFrom, to, true))
			return true;
		searcher.state=oldState;
		history.removeElement(history.lastElement());
		currentNode=searchNode;
		return false;
	}

	/**
	 * Finds the move(s), if any, that end at a given point.
	 * @param to point
	 * @return the move or chain of moves
	 */
	public final Move[] findMatches(int to, boolean side) {
		// First look for single moves landing on the point with the chosen die.
		MoveNode node=currentNode;
		int fromDie=(side==true) ? searcher.position.getHigherDie(): searcher.position.getLowerDie();
		Vector matches=new Vector(4);
		for (int i1=0; i1 < node.childCount(); i1++) {
			if (node.child(i1).move().to()==to && BoardRules.landingPoint(
				node.child(i1).move().from(), fromDie, searcher.position.isPlayerOneTurn(), searcher)==to)
				matches.add(new Move(node.child(i1).move().from(), to));
		}
		int waitDie=(side==false) ? searcher.position.getHigherDie() : searcher.position.getLowerDie();
		int i=0;
		if (matches.size()==0) {
			for (i=0; i < node.childCount(); i++) {
				if (node.child(i).move().to()==to && BoardRules.landingPoint(
					node.child(i).move().from(), waitDie, searcher.position.isPlayerOneTurn(), searcher)==to)
					matches.add(new Move(node.child(i).move().from(), to));
			}
			int end=0;
			// Search for a potential landing point from a single piece for
			// a single direction at a time. First in die order.
			if (matches.size()==0)
				end=(side==true) ? searcher.position.getHigherDie() :
					searcher.position.getLowerDie();
			else
				end=(side==false) ? searcher.position.getHigherDie() :
					searcher.position.getLowerDie();
			// Only, if a potential exists, do we move on.
			Vector p=new Vector(4);
			int i1=0;
			while (i1 < node.childCount()) {
				if (BoardRules.landingPoint(node.child(i1).move().from(),
					end, searcher.position.isPlayerOneTurn(), searcher)==node.child(i1).move().to()) {
					p.add(node.child(i1).move());
					if (collectPath(node.child(i1).move().to(), to,
						p, node.child(i1))) {
						// Does the path have usable length?
						if (matches.size() <= 1) {
							// A chain replaces a result of zero or one single moves outright, but
							// replaces two or more only when it is shorter; p then holds the old
							// result and is cleared below.
							Vector temp=p; p=matches; matches=temp; // Swap Vector objects.
						} else if (p.size() < matches.size()) {
							Vector temp=p; p=matches; matches=temp; // Swap Vector objects.
						}
					}
					// collectPath leaves partial moves in p even when it fails, so p is cleared
					// after every attempt.
					p.removeAllElements();
				}
				i1++;
			}
			// Now try in the other order.
			if (matches.size()==0)
				end=(side==false) ? searcher.position.getHigherDie() :
					searcher.position.getLowerDie();
			else
				end=(side==true) ? searcher.position.getHigherDie() :
					searcher.position.getLowerDie();
			i1=0;
			while (i1 < node.childCount()) {
				if (BoardRules.landingPoint(node.child(i1).move().from(),
					end, searcher.position.isPlayerOneTurn(), searcher)==node.child(i1).move().to()) {
					p.add(node.child(i1).move());
					if (collectPath(node.child(i1).move().to(), to, p, node.child(i1))) {
						// Does the path have usable length?
						if (matches.size() <= 1) {
							Vector temp=p; p=matches; matches=temp; // Swap Vector objects.
						} else if (p.size() < matches.size()) {
							Vector temp=p; p=matches; matches=temp; // Swap Vector objects.
						}
					}
					p.removeAllElements();
				}
				i1++;
			}
		}
		Move[] value=new Move[matches.size()];
		for (i=0; i < value.length; i++) {
			value[i]=(Move) matches.get(i);
		}
		return value;
	}

	/**
	 * Collect a full path from a particular node to a destination point.
	 */
	private boolean collectPath(int currentPoint, int goal, Vector collector, MoveNode node) {
		MoveNode currentNode;
		currentNode=node;
		for (;;) {
			int i1=0;
			for (;;) {
				// Only the first child leaving currentPoint is followed at each level, with no
				// backtracking to its siblings.
				if (i1 >= currentNode.childCount())
					return false; // Dead end node encountered.
				if (currentNode.child(i1).move().from()==currentPoint) {
					collector.add(currentNode.child(i1).move());
					if (currentNode.child(i1).move().to()==goal)
						return true;
					currentPoint=currentNode.child(i1).move().to();
					currentNode=currentNode.child(i1);
					break;
				}
				i1++;
			}
		}
	}
}
