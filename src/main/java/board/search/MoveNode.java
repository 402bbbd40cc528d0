package board.search;

import board.Move;

import java.util.Vector;

/**
 * A node of the move tree: the move leading to it, the result that move
 * reaches (16 for none), the steps of the best line through it and the
 * moves that may follow.
 */
public class MoveNode {

    protected Move move;
    private int value;
    private int extra;
    private int score;
    private boolean leaf;
    // one flag, read as done and expanded
    private boolean done;
    /**
     * 4 is only the starting capacity. removeChild shifts every later child down one index, so
     * loops that remove must account for the shift.
     */
    private Vector children = new Vector(4);

    public MoveNode(Move move, int value, int steps) {
        this.move = move;
        this.value = value;
        // The score starts as the number of steps passed in.
        this.score = steps;
    }

    public final Move move() {
        return move;
    }

    public final int value() {
        return value;
    }

    public final int extra() {
        return extra;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setExtra(int extra) {
        this.extra = extra;
    }

    public final int score() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final boolean isLeaf() {
        return leaf;
    }

    public final void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final boolean isExpanded() {
        return done;
    }

    /**
     * This reads the same flag as isLeaf, so setLeaf sets both answers.
     */
    public final boolean isScored() {
        return leaf;
    }

    public final int childCount() {
        return children.size();
    }

    public final MoveNode child(int index) {
        return (MoveNode) children.get(index);
    }

    public final void addChild(MoveNode node) {
        children.addElement(node);
    }

    public final void removeChild(int index) {
        children.removeElementAt(index);
    }
}
