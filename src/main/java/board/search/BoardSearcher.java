/*
 * Builds and queries a tree of the moves one player can make with a pair of dice, using rule
 * flags, evaluation fields and applyMove inherited from BaseState. solve starts from a 0→0 root
 * and runs expand once for each die order. expand tries each origin that holds the mover's
 * checkers for the current die, filters the move through canLeave and canLand (which use
 * canLandOnBlock, canStack and sixPointsAhead), applies it to a cloned board and recurses with the
 * dice swapped until the move budget is spent. pruneMarks then drops branches whose score misses
 * the root's best. search picks a Score from a finished tree, and findChains, childrenOf and
 * parentsOf read move sequences out of it.
 */
package board.search;

import board.Move;
import board.search.rules.BoardRules;
import board.search.rules.ConnectionHandler;

import java.util.Vector;

public final class BoardSearcher extends BaseState {

    /**
     * Working board for this searcher; the constructor fills it from initialBoard and solve
     * replaces it with a clone of the board being solved, while search and expand use their own
     * state parameters instead.
     */
    BoardState state = new BoardState();

    /**
     * super must run first so that initialBoard is set before it is copied into the working board.
     */
    public BoardSearcher(int matchLength, int cube, int[] options) {
        super(matchLength, cube, options);
        state.copyFrom(initialBoard);
    }

    /**
     * Counts the nodes on the longest downward path, the given node included, so a node without
     * children returns 1 and a root with one childless child returns 2.
     */
    public final int depth(MoveNode node) {
        int length = 0;
        for (int x = 0; x < node.childCount(); x++) {
            int tmpLength = depth(node.child(x));
            if (tmpLength > length) {
                length = tmpLength;
            }
        }
        return length + 1;
    }

    /**
     * Compares the incoming best score with candidates built from the board after each node's
     * move. Status 0 on the incoming score means no candidate yet, 1 marks a candidate cut off by
     * the step limit, 2 marks a leaf, and 3 makes every enclosing loop return at once.
     */
    public final Score search(Score score, MoveNode tree, BoardState state, int steps) {

        // Out of steps: score the board after this node's move, whether or not the node has
        // children.
        if (steps == 0) {
            applyMove(tree.move(), state);
            Score newScore = new Score(state.toArray(), tree.value(), tree.extra(), 1);
            if (score.status == 0) {
                return newScore;
            }
            // A kept incoming score lets the loop go on to the next sibling; a candidate that is
            // not beaten gets status 3 and ends the whole search.
            if (score.isBetterThan(newScore)) {
                return score;
            }
            newScore.status = 3;
            return newScore;
        }
        if (tree.isLeaf()) {
            applyMove(tree.move(), state);
            Score newScore = new Score(state.toArray(), tree.value(), tree.extra(), 2);
            if (score.status == 0) {
                return newScore;
            }
            if (score.isBetterThan(newScore)) {
                return score;
            }
            newScore.status = 3;
            return newScore;
        }
        // An unexpanded inner node yields a status 3 score (value 16, one-element array), which
        // also stops every loop above it.
        if (tree.childCount() == 0) {
            return new Score(new int[1], 16, 0, 3);
        }
        // The 0→0 move that solve places on the root is not applied to the board.
        if (tree.move().from() != 0 || tree.move().to() != 0) {
            applyMove(tree.move(), state);
        }
        Score betterScore = score;
        for (int x = 0; x < tree.childCount(); x++) {
            // Each child gets its own clone, so all siblings start from the board after this
            // node's move, while the best score so far is passed from one child to the next.
            betterScore = search(betterScore, tree.child(x), (BoardState) state.clone(), steps - 1);
            if (betterScore.status == 3) {
                return betterScore;
            }
        }
        return betterScore;
    }

    /**
     * Collects the moves that occur in every branch below the node and then appends the node's own
     * move. For example, if the first child yields [a, b] and the second yields [b, c], only b
     * survives, and the node's move follows it.
     */
    public final Vector findChains(MoveNode tree) {
        Vector vector = new Vector(6);
        // Nodes with value 12 or 11 add nothing, not even their own move.
        if (tree.value() == 12 || tree.value() == 11) {
            return vector;
        }
        // A leaf whose value is not the default 16 and which BoardRules judges terminal also
        // contributes an empty list.
        if (tree.value() != 16) {
            if (tree.isLeaf()) {
                if (BoardRules.isTerminal(tree.value(), this)) {
                    return vector;
                }
            }
        }
        if (tree.childCount() != 0) {
            vector = findChains(tree.child(0));
        }
        // Each later child narrows the list: a move stays only if it matches some move of that
        // branch.
        for (int x = 1; x < tree.childCount(); x++) {
            Vector branch = findChains(tree.child(x));

            for (int y = 0; y < vector.size(); y++) {
                boolean hasChild = false;
                for (int z = 0; z < branch.size(); z++) {
                    if (!hasChild) {
                        // Each match removes the matched move from the branch, so a move that
                        // appears twice in the list needs two matching moves in the branch to keep
                        // both copies.
                        if (((Move) vector.get(y)).matches((Move) branch.get(z))) {
                            branch.removeElementAt(z);
                            hasChild = true;
                            z--;
                        }
                    }
                }
                if (hasChild == false) {
                    // Stepping y back keeps the element that slid into slot y from being skipped.
                    vector.removeElementAt(y);
                    y--;
                }
            }
        }
        vector.addElement(tree.move());
        return vector;
    }

    /**
     *   Removes every branch whose score differs from the given count, unless
     * the branch is expanded or a leaf, in which case its children are pruned
     * instead.
     *
     *   @param node     - the node which will be pruned.
     *   @param count    - the score a kept branch must have.
     */
    private void pruneMarks(MoveNode node, int count) {
        // Removing a child shifts the later ones down, so x is stepped back after each removal.
        for (int x = 0; x < node.childCount(); x++) {
            if (node.child(x).score() != count) {
                /*
                 *  Expanded branches and leaves are kept; only their own
                 * children are pruned.
                 */
                if (node.child(x).isExpanded() || node.child(x).isLeaf()) {
                    pruneMarks(node.child(x), count);
                } else {
                    node.removeChild(x);
                    x--;
                }
            } else {
                pruneMarks(node.child(x), count);
            }
        }
    }

    /**
     *   Function to solve all the moves which can be executed using these dice.
     *   A RootNode is created and both dice are executed on the tree created.
     *
     *   @param gameBoard the board which needs to be solved.
     *   @return         (RootNode) a search tree of all solutions to this board.
     */
    public final RootNode solve(BoardState gameBoard) {
        // The 0→0 root move is later skipped by search.
        Move move = new Move(0,0);
        RootNode tree = new RootNode();
        tree.setMove(move);
        state = (BoardState) gameBoard.clone();
        // countMoves gives the move budget that expand lowers by one per ply, and the final 0 is
        // the starting step total.
        expand(tree, gameBoard, gameBoard.getHigherDie(), gameBoard.getLowerDie(), BoardRules.countMoves(gameBoard.getHigherDie(), gameBoard.getLowerDie(), this), 0);
        // When the dice differ and the lower one is not zero, the tree is expanded a second time
        // with the lower die played first, so both orders hang under the same root; a double needs
        // only one pass.
        if (gameBoard.getHigherDie() != gameBoard.getLowerDie() && gameBoard.getLowerDie() != 0) {
            expand(tree, gameBoard, gameBoard.getLowerDie(), gameBoard.getHigherDie(), BoardRules.countMoves(gameBoard.getHigherDie(), gameBoard.getLowerDie(), this), 0);
        }
        // After expansion the root holds the largest score any branch reported, and only branches
        // with that score stay, apart from expanded or leaf ones, whose children are pruned
        // instead.
        pruneMarks(tree, tree.score());
        return tree;
    }

    /**
     *   This function expands and executes all moves through a given node for
     * a specified die. Every valid move becomes a child node, which is then
     * expanded with the other die on a copy of the board.
     *
     *   @param branch, the tree node which we will execute moves against.
     */
    private int expand(MoveNode branch, BoardState state, int higherDie, int lesserDie, int previous, int steps) {
        // The result starts at the node's own score and rises to the largest score returned by any
        // child expansion.
        int score = branch.score();
        // restoreFlag is put back after each child so that a child's expansion does not carry its
        // change over to the next sibling.
        boolean savedFlag = restoreFlag;
        int origin = 0;
        // A spent move budget stops the expansion and leaves the node unmarked.
        if (previous == 0) {
            return branch.score();
        }
        if (BoardRules.isTerminal(branch.value(), this)) {
            branch.setLeaf(true);
            return branch.score();
        }
        // Origins run from point 0 along the mover's direction; once the point just before 25 has
        // been handled, origin jumps to 25 and the loop ends.
        while (origin != 25) {
            if (state.getPointsForTurn(origin) > 0) {
                // higherDie here is simply the die for this ply, since the recursive call swaps
                // the two dice.
                Move move = new Move(origin, BoardRules.nextPoint(origin, higherDie, state.isPlayerOneTurn(), this));
                if (canLeave(state, move) && canLand(state, higherDie, move)) {
                    //-------------------
                    //
                    // BEGIN NEW MOVE
                    //
                    //-------------------
                    BoardState tmpState = (BoardState) state.clone();
                    applyMove(move, tmpState);
                    // The amount added to the step total depends on moveMode[0]: mode 1 adds the
                    // die, mode 2 adds 1, mode 3 adds 0, and any other mode adds the die, or for
                    // bearing off the smallest die that still reaches 25. A destination that does
                    // not match the die's step, or bearing off from point 0, gives -1.
                    int steppingDie;
                    if (moveMode[0] == 1) {
                        if (move.to() != 25) {
                            steppingDie = (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == move.to()) ? higherDie : -1;
                        } else {
                            steppingDie = (move.from() != 0) ? (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == 25) ? higherDie : -1 : -1;
                        }
                    } else if (moveMode[0] == 2) {
                        if (move.to() != 25) {
                            steppingDie = (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == move.to()) ? 1 : -1;
                        } else {
                            steppingDie = (move.from() != 0) ? (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == 25) ? 1 : -1 : -1;
                        }
                    } else if (moveMode[0] == 3) {
                        if (move.to() != 25) {
                            steppingDie = (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == move.to()) ? 0 : -1;
                        } else {
                            steppingDie = (move.from() != 0) ? (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == 25) ? 0 : -1 : -1;
                        }
                    } else {
                        if (move.to() == 25) {
                            if (move.from() != 0) {
                                if (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == 25) {
                                    // find the smallest die value that still reaches point 25
                                    int undershoot = 1;
                                    // Example: if dice of 6, 5 and 4 reach 25 from the origin but
                                    // 3 does not, with a die of 6 undershoot stops at 3, so the
                                    // step is 6 - 3 + 1 = 4.
                                    for (; BoardRules.nextPoint(move.from(), higherDie - undershoot, tmpState.isPlayerOneTurn(), this) == 25; undershoot++) {
                                    }
                                    steppingDie = higherDie - undershoot + 1;
                                } else {
                                    steppingDie = -1;
                                }
                            } else {
                                steppingDie = -1;
                            }
                        } else {
                            steppingDie = (BoardRules.nextPoint(move.from(), higherDie, tmpState.isPlayerOneTurn(), this) == move.to()) ? higherDie : -1;
                        }
                    }
                    // New nodes start with value 16, the same code that endsBranch treats as not
                    // ending a branch.
                    MoveNode nextNode = new MoveNode(move, 16, steps + steppingDie);
                    // evaluate has just filled the inherited stateCode and stateDetail fields,
                    // which are copied into the node when it reports true.
                    if (BoardRules.evaluate(tmpState, this)) {
                        nextNode.setValue(stateCode);
                        nextNode.setExtra(stateDetail);
                    }
                    if (endsBranch(tmpState, move)) {
                        nextNode.setLeaf(true);
                    }
                    // The child is expanded with the dice swapped and one less move in the budget
                    // before it is added to this node.
                    int tmpScore = expand(nextNode, tmpState, lesserDie, higherDie, previous - 1, steps + steppingDie);
                    score = (tmpScore > score) ? tmpScore : score;
                    // Any leaf among the children marks this node as done.
                    if (nextNode.isLeaf()) {
                        branch.setDone(true);
                    }
                    branch.addChild(nextNode);
                    restoreFlag = savedFlag;
                }
                // while point 0 holds checkers, no other point is tried
                if (origin == 0) {
                    branch.setScore(score);
                    return score;
                }
            }
            // The origin advances one point in the mover's direction via BoardRules.
            if (origin == BoardRules.previousPoint(25, state.isPlayerOneTurn(), this)) {
                origin = 25;
            } else {
                origin = BoardRules.nextPoint(origin, state.isPlayerOneTurn(), this);
            }
        }
        branch.setScore(score);
        return score;
    }

    /**
     *   Checks whether a checker may leave the origin point of the move.
     */
    private boolean canLeave(BoardState state, Move move) {
        // checkers on point 0 must move before any other checker
        if (state.getPointsForTurn(0) > 0) {
            return move.from() == 0;
        }
        // Point 25 is never a starting point.
        if (move.from() == 25) {
            return false;
        }
        if (state.getPointsForTurn(move.from()) <= 0) {
            return false;
        }
        // With leaveRules[0], a move from the first point while every checker but one sits there
        // is allowed only if a checker of the mover stands somewhere from twelve points past the
        // first onward. The scan stops at the first occupied point and refuses once it reaches an
        // empty point just before 25.
        if (leaveRules[0]) {
            int first = BoardRules.nextPoint(0, state.isPlayerOneTurn(), this);
            if (move.from() == first && BoardRules.checkerCount(this) - 1 == state.getPointsForTurn(first)) {
                int point = BoardRules.nextPoint(first, 12, state.isPlayerOneTurn(), this);
                int last = BoardRules.previousPoint(25, state.isPlayerOneTurn(), this);
                for (; state.getPointsForTurn(point) == 0; point = BoardRules.nextPoint(point, state.isPlayerOneTurn(), this)) {
                    if (point == last) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     *   Checks whether a checker may land on the destination point of the move.
     */
    private boolean canLand(BoardState state, int die, Move move) {
        // No move may land on point 0.
        if (move.to() == 0) {
            return false;
        }
        if (move.to() == 25) {
            return ConnectionHandler.canBearOff(move, die, state, this);
        }
        // Points held by two or more opposing checkers have their own rule set.
        if (state.getOpponentPoints(move.to()) > 1) {
            return canLandOnBlock(state, move);
        }
        // A single opposing checker can be landed on only when landRules[0] is off and the mover
        // has no checker there.
        if (state.getOpponentPoints(move.to()) == 1) {
            if (!landRules[0]) {
                return state.getPointsForTurn(move.to()) == 0;
            }
            return false;
        }
        // From here on the destination holds no opposing checkers; this branch handles a point
        // with no own checkers either.
        if (state.getPointsForTurn(move.to()) == 0) {
            if (landRules[1]) {
                // Only a destination with no point six pips ahead gets the extra check: the move
                // is allowed if any of the first six points from the start is left empty of the
                // mover's checkers.
                if (sixPointsAhead(move.to(), state.isPlayerOneTurn()) == 0) {
                    int point = BoardRules.nextPoint(0, state.isPlayerOneTurn(), this);
                    // play the move on the board for the check, then undo it
                    state.removeCheckers(move.from(), 1);
                    state.addCheckers(move.to(), 1);
                    // Every exit from this loop reverses the temporary move first, so the caller's
                    // board is returned unchanged.
                    for (int n = 0; n < 6; n++) {
                        if (state.getPointsForTurn(point) == 0) {
                            state.removeCheckers(move.to(), 1);
                            state.addCheckers(move.from(), 1);
                            return true;
                        }
                        point = BoardRules.nextPoint(point, state.isPlayerOneTurn(), this);
                    }
                    state.removeCheckers(move.to(), 1);
                    state.addCheckers(move.from(), 1);
                    return false;
                }
                return true;
            }
            return true;
        }
        // Reached only when the mover already has checkers on the destination.
        if (canStack(state, move)) {
            return true;
        }
        // In the first two turns, a move from the first point to the point seven along may still
        // stack there while fewer than six checkers stand on it.
        if (landRules[2] && turnCount < 2 && move.from() == BoardRules.nextPoint(0, state.isPlayerOneTurn(), this)
                && move.to() == BoardRules.nextPoint(0, 7, state.isPlayerOneTurn(), this)) {
            return 6 > state.getPointsForTurn(BoardRules.nextPoint(0, 7, state.isPlayerOneTurn(), this));
        }
        return false;
    }

    /**
     *   Checks whether a checker may land on a point held by two or more
     * opposing checkers.
     */
    private boolean canLandOnBlock(BoardState state, Move move) {
        // The checks run in order and the first rule that applies decides.
        if (blockRules[2] && move.to() == BoardRules.nextPoint(0, 7, !state.isPlayerOneTurn(), this)) {
            return true;
        }
        // With blockRules[0], a block is refused when all but one of the mover's checkers are on
        // point 25.
        if (blockRules[0] && state.getPointsForTurn(25) == BoardRules.checkerCount(this) - 1) {
            return false;
        }
        if (move.from() == 0) {
            // With blockRules[3], a checker from point 0 may land on a block if every point from
            // the first up to the seventh point is closed, that is, empty of own checkers and held
            // by two or more opponents.
            if (blockRules[3]) {
                int point = BoardRules.nextPoint(0, state.isPlayerOneTurn(), this);
                int end = BoardRules.nextPoint(0, 7, state.isPlayerOneTurn(), this);
                boolean allClosed = true;
                for (; point != end && allClosed; point = BoardRules.nextPoint(point, state.isPlayerOneTurn(), this)) {
                    if (state.getPointsForTurn(point) == 0 && state.getOpponentPoints(point) < 2) {
                        allClosed = false;
                    }
                }
                if (allClosed) {
                    return true;
                }
            }
            // With blockRules[4], each open point among those six cancels one checker waiting on
            // point 0; the block is allowed if any remain, so three waiting checkers and two open
            // points give one and pass.
            if (blockRules[4]) {
                int point = BoardRules.nextPoint(0, state.isPlayerOneTurn(), this);
                int end = BoardRules.nextPoint(0, 7, state.isPlayerOneTurn(), this);
                int waiting = state.getPointsForTurn(0);
                for (; point != end; point = BoardRules.nextPoint(point, state.isPlayerOneTurn(), this)) {
                    if (state.getPointsForTurn(point) == 0 && state.getOpponentPoints(point) < 2) {
                        waiting--;
                    }
                }
                if (waiting > 0) {
                    return true;
                }
            }
        }
        // Run counts the destination itself plus the adjacent points held by two or more opposing
        // checkers on both sides; example: three ahead and two behind give 6, and only a run of
        // six or more is allowed.
        if (blockRules[1]) {
            int to = move.to();
            // length of the opposing run of blocked points through the destination
            int run = 1;
            for (int point = BoardRules.nextPoint(to, state.isPlayerOneTurn(), this); point != 25 && state.getOpponentPoints(point) > 1; point = BoardRules.nextPoint(point,
                    state.isPlayerOneTurn(), this)) {
                run++;
            }
            for (int back = BoardRules.previousPoint(to, state.isPlayerOneTurn(), this); back != 0 && state.getOpponentPoints(back) > 1; back = BoardRules.previousPoint(back,
                    state.isPlayerOneTurn(), this)) {
                run++;
            }
            return run > 5;
        }
        return false;
    }

    /**
     *   Checks whether a checker may be added to a point already holding own
     * checkers.
     */
    private boolean canStack(BoardState state, Move move) {
        int to = move.to();
        // With stackRules[2], stacking is refused unless the point thirteen steps past the
        // destination is 25.
        if (stackRules[2] && 25 != BoardRules.nextPoint(to, 13, state.isPlayerOneTurn(), this)) {
            return false;
        }
        // This limit reads the starting board, not the current one.
        if (stackRules[1] && initialBoard.getPointsForTurn(to) > 4) {
            return false;
        }
        // With stackRules[0], unless the opponent has all but one checker on 25, the mover's own
        // run of points with two or more checkers through the destination is measured, walking in
        // the opponent's direction, and stacking is allowed up to a run of five.
        if (stackRules[0] && state.getOpponentPoints(25) != BoardRules.checkerCount(this) - 1) {
            // length of the own run of blocked points through the destination
            int run = 1;
            int point = BoardRules.nextPoint(to, !state.isPlayerOneTurn(), this);
            // The moving checker is lifted off its origin so that point is counted without it, and
            // it is put back before returning.
            state.removeCheckers(move.from(), 1);
            for (; point != 25 && state.getPointsForTurn(point) > 1; point = BoardRules.nextPoint(point, !state.isPlayerOneTurn(), this)) {
                run++;
            }
            for (int back = BoardRules.previousPoint(to, !state.isPlayerOneTurn(), this); back != 0 && state.getPointsForTurn(back) > 1; back = BoardRules.previousPoint(back,
                    !state.isPlayerOneTurn(), this)) {
                run++;
            }
            state.addCheckers(move.from(), 1);
            return run <= 5;
        }
        return true;
    }

    /**
     *   Returns the point six pips ahead of the given one for the board layout
     * in use, or 0 when there is none.
     */
    private int sixPointsAhead(int point, boolean playerOne) {
        // Worked values: layout 0, player one, point 10 gives 4 and point 5 gives 0. For the other
        // player, point 8 gives 2, point 4 gives 22 and point 15 gives 0. In layout 1 the other
        // player moves upward, so point 10 gives 16. Any other layout wraps past 24 instead of
        // returning 0.
        if (boardLayout[0] == 0) {
            if (playerOne) {
                return point == 25 ? 19 : point - 6 <= 0 ? 0 : point - 6;
            }
            return point == 25 ? 7
                    : point < 13 ? point - 6 <= 0 ? 24 - (6 - point) : point - 6
                    : point - 6 < 13 ? 0 : point - 6;
        }
        if (boardLayout[0] == 1) {
            if (playerOne) {
                return point == 25 ? 19 : point - 6 <= 0 ? 0 : point - 6;
            }
            return point == 25 ? 6 : point + 6 > 24 ? 0 : point + 6;
        }
        if (playerOne) {
            return point == 25 ? 19 : point - 6 <= 0 ? point - 6 + 24 : point - 6;
        }
        return point == 25 ? 7 : point - 6 <= 0 ? point - 6 + 24 : point - 6;
    }

    /**
     *   Checks whether the node created by this move must not be expanded any
     * further. The evaluation fields are restored after each check.
     */
    private boolean endsBranch(BoardState state, Move move) {
        // With checkRules[0], evaluation codes 1, 13 or 14 end the branch.
        if (checkRules[0]) {
            int savedCode = stateCode;
            int savedDetail = stateDetail;
            int savedExtra = stateExtra;
            BoardRules.evaluate(state, this);
            if (stateCode == 1) {
                stateCode = savedCode;
                stateDetail = savedDetail;
                stateExtra = savedExtra;
                return true;
            }
            if (stateCode == 13) {
                stateCode = savedCode;
                stateDetail = savedDetail;
                stateExtra = savedExtra;
                return true;
            }
            if (stateCode == 14) {
                stateCode = savedCode;
                stateDetail = savedDetail;
                stateExtra = savedExtra;
                return true;
            }
            stateCode = savedCode;
            stateDetail = savedDetail;
            stateExtra = savedExtra;
        }
        // With checkRules[1], any code other than the default 16 ends the branch.
        if (checkRules[1]) {
            int savedCode = stateCode;
            int savedDetail = stateDetail;
            int savedExtra = stateExtra;
            BoardRules.evaluate(state, this);
            if (stateCode != 16) {
                stateCode = savedCode;
                stateDetail = savedDetail;
                stateExtra = savedExtra;
                return true;
            }
            stateCode = savedCode;
            stateDetail = savedDetail;
            stateExtra = savedExtra;
        }
        // With checkRules[2], in the first two turns, double sixes moving from the first point to
        // the seventh end the branch when fourteen checkers stay on the first point.
        return checkRules[2] && turnCount < 2 && state.getHigherDie() == state.getLowerDie() && state.getHigherDie() == 6
                && move.from() == BoardRules.nextPoint(0, state.isPlayerOneTurn(), this) && move.to() == BoardRules.nextPoint(0, 7, state.isPlayerOneTurn(), this)
                && 14 == state.getPointsForTurn(BoardRules.nextPoint(0, state.isPlayerOneTurn(), this));
    }

    /**
     * Lists in depth-first order every destination reachable by chaining moves from target.
     * Example: a child 8→3 with a child 3→1 gives [3, 1] for target 8.
     */
    public final int[] childrenOf(int target, MoveNode tree) {
        Vector list = new Vector(4);
        collectChildren(target, tree, list);
        int[] children = new int[list.size()];
        for (int x = 0; x < list.size(); x++) {
            children[x] = (Integer) list.get(x);
        }
        return children;
    }

    private void collectChildren(int target, MoveNode tree, Vector children) {

        for (int x = 0; x < tree.childCount(); x++) {
            if (tree.child(x).move().from() == target) {
                int childTo = tree.child(x).move().to();
                // A matching child's destination becomes the start point searched for in its own
                // children.
                children.add(new Integer(childTo));
                collectChildren(childTo, tree.child(x), children);  // <-- RECURSION

            }
        }
    }

    /**
     * Looks only at the root's direct children and lists the origin of each one that lands on
     * target, either directly or through a chain of later moves. An origin is listed once for each
     * matching child, so the same point can appear twice.
     */
    public final int[] parentsOf(int target, MoveNode tree) {
        Vector list = new Vector(4);
        for (int x = 0; x < tree.childCount(); x++) {
            if (tree.child(x).move().to() == target) {
                int fromTo = tree.child(x).move().from();
                list.add(new Integer(fromTo));
            } else if (isAncestor(target, tree.child(x).move().to(), tree.child(x))) {
                int fromTo = tree.child(x).move().from();
                list.add(new Integer(fromTo));
            }
        }
        int[] children = new int[list.size()];
        for (int x = 0; x < list.size(); x++) {
            children[x] = (Integer) list.get(x);
        }
        return children;
    }

    /**
     * Returns true if some chain of moves below tree starts at from and ends on origin, trying
     * each child that starts at from in turn.
     */
    private boolean isAncestor(int origin, int from, MoveNode tree) {
        for (int x = 0; x < tree.childCount(); x++) {
            if (from == tree.child(x).move().from()) {
                if (tree.child(x).move().to() == origin) {
                    return true;
                } else if (isAncestor(origin, tree.child(x).move().to(), tree.child(x))) {
                    return true;
                }
            }
        }
        return false;
    }
}
