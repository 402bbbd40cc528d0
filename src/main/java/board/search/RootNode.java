package board.search;

import board.Move;

/**
 * The top of the move tree: a node with no move until one is set.
 */
public final class RootNode extends MoveNode {

    public RootNode() {
        super(null, 16, 0);
    }

    public final void setMove(Move move) {
        this.move = move;
    }
}
