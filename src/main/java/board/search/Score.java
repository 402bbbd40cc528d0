package board.search;

import java.util.Arrays;

/**
 * The outcome of a line searched through the move tree: the board it ends
 * in, its result and a status (0 nothing found yet, 1 a full line found,
 * 2 a line ending the game, 3 lines with different outcomes).
 */
public final class Score {

    int[] board;
    int value;
    int extra;
    int status;

    public Score() {
        this(new int[0], 16, 0, 0);
    }

    public Score(int[] board, int value, int extra, int status) {
        this.board = board;
        this.value = value;
        this.extra = extra;
        this.status = status;
    }

    /**
     *   Checks whether the other line gains nothing over this one: it ends
     * in the same board with the same result.
     */
    public final boolean isBetterThan(Score other) {
        return value == other.value && Arrays.equals(board, other.board);
    }
}
