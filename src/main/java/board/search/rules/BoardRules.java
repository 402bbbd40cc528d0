package board.search.rules;

import board.search.BoardSearcher;
import board.search.BoardState;

/**
 * The paths the checkers follow and the results of a game. Each side moves
 * from point 0 (the bar) along its own path over the 24 points to point 25
 * (borne off).
 */
public final class BoardRules {

    private BoardRules() {
    }

    /**
     *   One step along the side's path: side one runs 24 to 1, side two runs
     * 1 to 24 when the sides move in opposite directions and 12 to 1, then
     * 24 to 13 when they move the same way round.
     */
    public static int nextPoint(int point, boolean playerOne, BoardSearcher searcher) {
        if (point == 25) {
            return 25;
        }
        if (playerOne) {
            return point == 0 ? 24 : point == 1 ? 25 : point - 1;
        }
        if (searcher.boardLayout[0] == 1) {
            return point == 24 ? 25 : point + 1;
        }
        return point == 0 ? 12 : point == 13 ? 25 : point == 1 ? 24 : point - 1;
    }

    /**
     *   Several steps along the side's path, stopping at point 25.
     */
    public static int nextPoint(int point, int steps, boolean playerOne, BoardSearcher searcher) {
        for (int n = 0; n < steps; n++) {
            point = nextPoint(point, playerOne, searcher);
        }
        return point;
    }

    /**
     *   The point a checker lands on moving the given steps from a point.
     */
    public static int landingPoint(int point, int steps, boolean playerOne, BoardSearcher searcher) {
        return nextPoint(point, steps, playerOne, searcher);
    }

    /**
     *   One step back along the side's path, stopping at point 0.
     */
    public static int previousPoint(int point, boolean playerOne, BoardSearcher searcher) {
        if (point == 0) {
            return 0;
        }
        if (playerOne) {
            return point == 25 ? 1 : point == 24 ? 0 : point + 1;
        }
        if (searcher.boardLayout[0] == 1) {
            return point == 25 ? 24 : point - 1;
        }
        return point == 25 ? 13 : point == 12 ? 0 : point == 24 ? 1 : point + 1;
    }

    /**
     *   The point from which a checker enters the given point in one step.
     */
    public static int entryPoint(int point, boolean playerOne, BoardSearcher searcher) {
        return previousPoint(point, playerOne, searcher);
    }

    public static int checkerCount(BoardSearcher searcher) {
        return 15;
    }

    /**
     *   The number of moves a roll gives: 2, 4 for doubles, 1 for one die and
     * 0 for none.
     */
    public static int countMoves(int higherDie, int lowerDie, BoardSearcher searcher) {
        if (higherDie == 0) {
            return 0;
        }
        if (lowerDie == 0) {
            return 1;
        }
        return higherDie == lowerDie ? 4 : 2;
    }

    /**
     *   Sets the searcher's stateCode and stateDetail to the result when the
     * side on turn has borne off every checker: 1 single game, 13 gammon (no
     * opposing checker borne off), 14 backgammon (and one still on the bar or
     * in the winner's last six points); otherwise 16.
     *
     *   @return whether a result was found.
     */
    public static boolean evaluate(BoardState state, BoardSearcher searcher) {
        searcher.stateCode = 16;
        searcher.stateDetail = 0;
        if (state.getPointsForTurn(25) != checkerCount(searcher)) {
            return false;
        }
        boolean playerOne = state.isPlayerOneTurn();
        searcher.stateDetail = checkerCount(searcher) - state.getOpponentPoints(25);
        if (state.getOpponentPoints(25) > 0) {
            searcher.stateCode = 1;
            return true;
        }
        boolean behind = state.getOpponentPoints(0) > 0;
        int point = previousPoint(25, playerOne, searcher);
        for (int n = 0; n < 6; n++) {
            behind = behind || state.getOpponentPoints(point) > 0;
            point = previousPoint(point, playerOne, searcher);
        }
        searcher.stateCode = behind ? 14 : 13;
        return true;
    }

    public static boolean isTerminal(int value, BoardSearcher searcher) {
        return value != 16;
    }
}
