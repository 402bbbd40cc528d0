package board.search;

import board.Move;

/**
 * The rules and the position of one game: the game type and its options set
 * the rule fields the search reads, and the position is kept as the board
 * at the start of the turn.
 */
public abstract class BaseState {

    // the starting position of the game type and the position at the start of the turn
    BoardState initialBoard = new BoardState();
    /**
     * position is cloned from initialBoard at construction and then overwritten in place by
     * loadBoard.
     */
    BoardState position;

    // result of the last evaluation: 16 is no result
    public int stateCode = 16;
    public int stateDetail;
    int stateExtra;
    boolean restoreFlag;

    // 0 moves both sides the same way round, 1 in opposite directions
    public int[] boardLayout = new int[1];
    int[] moveMode = new int[1];
    boolean[] leaveRules = new boolean[1];
    boolean[] landRules = new boolean[3];
    boolean[] blockRules = new boolean[5];
    boolean[] stackRules = new boolean[3];
    boolean[] checkRules = new boolean[3];
    boolean[] turnRules = new boolean[2];
    boolean[] diceRules = new boolean[2];
    boolean[] ruleFlags = new boolean[2];
    boolean[] blocked = new boolean[6];
    int[] variant = new int[1];

    int gameType;
    int turnCount;
    int firstMoves;
    int secondMoves;
    int gameValue = 1;
    int matchLength;
    int firstScore;
    int secondScore;
    int cube;
    int cubeOwner;
    int cubeState;

    /**
     *   @param matchLength the length of the match.
     *   @param cube        the value of the doubling cube, 0 for none.
     *   @param options     the game type, then that type's options (1 set).
     */
    public BaseState(int matchLength, int cube, int[] options) {
        this.matchLength = matchLength;
        this.cube = cube;
        gameType = option(options, 0);
        // Game types 0, 6 and 7 use layout 0 and every other type uses layout 1, which also picks
        // the starting position below.
        boardLayout[0] = (gameType == 0 || gameType == 6 || gameType == 7) ? 0 : 1;
        landRules[0] = gameType == 6;
        if (gameType == 0) {
            // Vasa: competition rules, easy re-entrant, double six, one die, only Jan
            blockRules[3] = option(options, 2) == 1;
            checkRules[2] = option(options, 3) == 1;
            diceRules[1] = option(options, 4) == 1;
            if (option(options, 5) == 1) {
                variant[0] = 3;
            }
        } else if (gameType == 1) {
            // Backgammon: Crawford, Jacoby, beavers, automatic doubles, Egyptian, doubling cube
            if (option(options, 2) == 1) {
                variant[0] = 1;
            }
            ruleFlags[1] = option(options, 3) == 1;
            ruleFlags[0] = option(options, 6) == 1;
        }
        // Each side has 2 + 5 + 3 + 5 = 15 checkers, and the opponent's points mirror the own ones
        // as 25 minus the point: 24 to 1, 13 to 12, 8 to 17 and 6 to 19.
        if (boardLayout[0] == 1) {
            initialBoard.addCheckers(24, 2);
            initialBoard.addCheckers(13, 5);
            initialBoard.addCheckers(8, 3);
            initialBoard.addCheckers(6, 5);
            initialBoard.addOpponentCheckers(1, 2);
            initialBoard.addOpponentCheckers(12, 5);
            initialBoard.addOpponentCheckers(17, 3);
            initialBoard.addOpponentCheckers(19, 5);
        } else {
            // every checker on the first point of its path
            initialBoard.addCheckers(24, 15);
            // The two stacks start 12 points apart.
            initialBoard.addOpponentCheckers(12, 15);
        }
        // A clone makes moves applied to position leave the starting position alone.
        position = (BoardState) initialBoard.clone();
    }

    /**
     * An index past the end reads as 0, so a short or empty options array gives game type 0 with
     * every option off.
     */
    private static int option(int[] options, int index) {
        return index < options.length ? options[index] : 0;
    }

    /**
     *   Sets the position from the form MoveSearch.exportState writes: the
     * turn, 24 points of each side, both bars, both borne-off counts, the
     * dice, the cube and its owner.
     */
    public final void loadBoard(int[] values) {
        // values needs at least 57 entries, up to the cube owner at 56. fromArray reads 52 slots:
        // the first side's bar at 0, its points at 1 to 24 and its borne-off count at 25, then the
        // second side's bar at 26, its points at 27 to 50 and its borne-off count at 51. For
        // example, values[25], the second side's first point, lands in points[27].
        int[] points = new int[52];
        for (int i = 1; i < 25; i++) {
            points[i] = values[i];
            points[i + 26] = values[i + 24];
        }
        points[0] = values[49];
        points[26] = values[50];
        points[25] = values[51];
        points[51] = values[52];
        position.fromArray(points);
        position.setDice(values[53], values[54]);
        // Any turn value other than 1 or -1 leaves no side on turn.
        if (values[0] == 1) {
            position.setFirstPlayerActive();
        } else if (values[0] == -1) {
            position.setSecondPlayerActive();
        } else {
            position.clearActivePlayer();
        }
        // The cube and its owner go into this state's fields, not into position.
        cube = values[55];
        cubeOwner = values[56];
    }

    /**
     *   Moves a checker of the side on turn. Opposing checkers hit on the
     * destination go to the bar, are pinned in game type 5 (their count
     * reads -1 until the last own checker leaves the point) and go to point
     * 25 in game type 7.
     */
    public final void applyMove(Move move, BoardState board) {
        // The checker leaves its point before the pin test, so that test sees the count after the
        // move.
        board.removeCheckers(move.from(), 1);
        // In game type 5, the last own checker leaving a point whose opponent count reads -1 frees
        // the pinned checker: -1 + 2 = 1.
        if (gameType == 5 && board.getPointsForTurn(move.from()) == 0 && board.getOpponentPoints(move.from()) == -1) {
            board.addOpponentCheckers(move.from(), 2);
        }
        int hit = board.getOpponentPoints(move.to());
        // Point 25 never takes a hit, even if the opponent has checkers counted there.
        if (move.to() != 25 && hit > 0) {
            if (gameType == 5) {
                // Taking hit + 1 leaves the count at -1 whatever was hit; for example, 1 - 2 = -1.
                board.removeOpponentCheckers(move.to(), hit + 1);
            } else {
                board.removeOpponentCheckers(move.to(), hit);
                board.addOpponentCheckers(gameType == 7 ? 25 : 0, hit);
            }
        }
        // The own checker is added last, so the hit count read above holds only opponent checkers.
        board.addCheckers(move.to(), 1);
    }
}
