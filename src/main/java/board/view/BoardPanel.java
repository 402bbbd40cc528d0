/*
 * Swing panel that shows a board position held by a MoveSearch and turns mouse gestures on it into
 * moves and text commands. Game-flow calls (startMove/applyMove, rollDice, commitMoves,
 * replayMoves and the cube methods) update the engine, copy its exported int array into points,
 * and queue MoveAnimation steps on the animation layer. A press picks a source point or clicks a
 * control area, and the release either completes a drag through searchPath or, on a quick click,
 * lets the engine choose a move. Finished turns and cube or roll actions go to registered
 * ActionListeners as GameEvent strings ending in the match label. Package-private fields are
 * shared with the canvas, highlight and animation layers, which are all built with a reference to
 * this panel.
 */
package board.view;

import board.Move;
import board.net.GameEvent;
import board.net.GridBagHelper;
import board.net.MatchInfo;
import board.search.MoveSearch;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Game panel with the board, the move animations and a status label.
 */
public final class BoardPanel extends JPanel implements MouseListener, MouseMotionListener {
    /**
     * Move engine that owns the position, dice and this turn's move history. loadState replaces
     * it, so never cache the reference elsewhere.
     */
    MoveSearch search;

    /**
     * Match id appended to every command string fired by this panel. applyMove and loadState set
     * it.
     */
    private String label = "0";
    BoardMetrics geometry;
    /**
     * Working copy of search.exportState(). While a checker is being dragged, one count in it is
     * lowered by one so the stack is drawn without that checker, and release restores it. The
     * 60-slot array only lasts until the constructor replaces it.
     */
    int[]        points    = new int[60];
    /**
     * Position before the move being animated, read to choose the animation variant. It is
     * refreshed after each move is applied.
     */
    private int[] snapshot  = new int[60];
    /**
     * Destination indices reachable from the hovered or pressed point (movesFrom). An empty array
     * means nothing is highlighted.
     */
    int[] targets = new int[0];
    /**
     * Indices from which a move can reach the hovered or clicked point (movesTo). It is cleared
     * once a drag starts.
     */
    int[] pickable = new int[0];

    private String player1Name = "olle";
    private String player2Name = "kalle";
    /**
     * Number of cube offers in the current exchange. Its parity decides which side may reject,
     * take or redouble, and 0 means no offer is pending.
     */
    int               cubeOffers = 0;
    private boolean           autoRoll;
    private boolean           reportMoves;
    private boolean           autoBearOff;
    boolean        showPreview = false;
    private boolean           reportBar;
    private boolean           autoEndTurn;
    private JLayeredPane      boardLayers;
    private BoardCanvas     canvas;
    AnimationPanel    animator;
    private HighlightPanel highlightLayer;
    private ActionListener    listener    = null;
    /**
     * Side this panel plays for. -1 selects the alternate board layouts and passes false to
     * controller.updateBoard. 1 selects player1Name as the mover's name.
     */
    int               currentPlayer;
    /**
     * Direction hint given to the engine for left-button moves, and its opposite for right-button
     * moves. Clicking area 31 when the engine is inactive toggles it.
     */
    boolean        forward;
    /**
     * These four die fields are reset to zero on every applyMove.
     */
    int               playerOneDie1 = 0;
    int               playerOneDie2 = 0;
    int               playerTwoDie1 = 0;
    int               playerTwoDie2 = 0;
    /**
     * Set once the turn needs no more input: no legal depth, or the move was sent automatically.
     * While set, commitMoves keeps pending moves and replayMoves does not rebuild them.
     */
    private boolean           finished    = false;
    boolean        ready       = true;

    GameController    controller;
    private JLabel            statusLabel;

    /**
     * Press timestamps per button. Release compares against them (250 ms) to tell a drag from a
     * click, and drag repainting waits 80 ms after them.
     */
    private long              leftPressTime  = 0;
    private long              rightPressTime = 0;
    /**
     * Source index of a checker picked up on press, or -1. mouseDragged and mouseReleased act only
     * while it is not -1.
     */
    private int               pressedPoint   = -1;
    /**
     * Last index seen by mouseMoved, so highlights are recomputed only when the pointer enters a
     * different area.
     */
    private int               hoverPoint     = -1;
    /**
     * Last drag position, starting at the centre of the picked-up checker. It bounds the area
     * repainted on each drag step.
     */
    Point           lastPoint      = new Point(0, 0);
    boolean           dragging       = false;

    public BoardPanel(GameController controller) {
        this.controller = controller;
        statusLabel = new JLabel("", JLabel.LEFT);
        statusLabel.setForeground(Color.gray);
        // Temporary engine so the panel can paint before the first loadState supplies real match
        // parameters.
        search = new MoveSearch(3, 0, new int[0]);
        geometry = new BoardMetrics();
        boardLayers = new JLayeredPane();
        canvas = new BoardCanvas(this);
        animator = new AnimationPanel(this);
        // The overlays copy the canvas sizes so all three layers cover the same area and share one
        // coordinate space.
        animator.setPreferredSize(canvas.getPreferredSize());
        animator.setMinimumSize(canvas.getMinimumSize());
        animator.setSize(canvas.getSize());

        highlightLayer = new HighlightPanel(this);
        highlightLayer.setPreferredSize(canvas.getPreferredSize());
        highlightLayer.setMinimumSize(canvas.getMinimumSize());
        highlightLayer.setSize(canvas.getSize());

        boardLayers.setPreferredSize(canvas.getPreferredSize());
        boardLayers.setMinimumSize(canvas.getMinimumSize());
        boardLayers.setSize(canvas.getSize());

        // plain int positions, not layer constants
        boardLayers.add(animator, 3);
        boardLayers.add(highlightLayer, 2);
        boardLayers.add(canvas, 10);
        // Row 0 holds the board at its fixed size. Row 1 holds the status label, stretched
        // horizontally. Row 2 is glue that takes all extra height so the board stays pinned at the
        // top-left.
        this.setLayout(new GridBagLayout());
        GridBagHelper.add(this, boardLayers, 0, 0, 1, 1, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, 0.0, 0.0, 0,
                          0, 0, 0);
        GridBagHelper.add(this, statusLabel, 0, 1, 1, 1,
                          GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                          1.0, 0.0, 0, 0, 0, 0);
        GridBagHelper.add(this, Box.createVerticalGlue(), 0, 2, 1, 1,
                          GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                          1.0, 1.0, 0, 0, 0, 0);
        setPreferredSize(new Dimension(canvas.getWidth(), canvas.getHeight()));
        setMinimumSize(new Dimension(canvas.getWidth(), canvas.getHeight()));

        for (int i = 0; i < 60; i++) {
            points[i] = 0;
        }

        // Replacing the array with the engine's export makes points match search from the start.
        points = search.exportState();
        // Mouse input is taken from the animation layer, so event coordinates are in the
        // canvas-sized space used by geometry's hit areas.
        animator.addMouseListener(this);
        animator.addMouseMotionListener(this);
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public final void addActionListener(ActionListener listener) {
        // The multicaster chains listeners, so every registered listener receives each event.
        // Adding to a null chain just returns the new listener.
        this.listener = AWTEventMulticaster.add(this.listener, listener);
    }

    /**
     * Wraps the command text in a GameEvent with id 3000 and delivers it synchronously. Without
     * listeners the command is dropped.
     */
    private void fireAction(String text) {
        GameEvent event = new GameEvent(this, 3000, text);

        if (null != listener) {
            listener.actionPerformed(event);
        }
    }

    /**
     * Applies a new position at once if no animation is queued. Otherwise it defers the position
     * behind the running animations: a 2000.0 pause step, then a step that carries all the
     * arguments, including moveCount.
     */
    public final void startMove(String matchId, String whiteName, String blackName,
                                int side,
                                int[] stateData, int moveCount, int cubeOffers) {
        if (!animator.hasMoves()) {
            this.applyMove(matchId, whiteName, blackName, side,
                              stateData, cubeOffers, true);
        } else {
            // One array is reused for both addMoves calls, so the pause and the deferred position
            // are queued in that order.
            MoveAnimation[] queue = new MoveAnimation[1];
            queue[0] = new MoveAnimation(2000.0);
            animator.addMoves(queue);
            queue[0] = new MoveAnimation(matchId, whiteName, blackName,
                                         side, stateData, moveCount,
                                         cubeOffers);
            animator.addMoves(queue);
        }
    }

    public final void applyMove(String matchId, String whiteName, String blackName,
                                   int side, int[] stateData, int cubeOffers,
                                   boolean fresh) {
        // A fresh position discards queued animations; a replay from the animation queue passes
        // false to keep them.
        if (fresh) {
            animator.clear();
        }

        currentPlayer = side;
        search.restore(stateData);
        points = search.exportState();
        player1Name = whiteName;
        player2Name = blackName;
        this.cubeOffers = cubeOffers;

        // Slots 53 and 54 are the values commitMoves reads as dice faces. If either is non-zero,
        // the engine's move tree is reset for the restored position.
        if ((0 != points[53]) || (0 != points[54])) {
            search.resetTree();
        }

        int gameType = search.getGameType();

        geometry.flipped = currentPlayer != -1;

        // The first layout argument is 2 or 3 for side -1 and 0 otherwise. The third is 1 for
        // types 0, 6 and 7 and 0 for 1 to 5 and 8. Any other type keeps the previous layout.
        // Example: type 7 with side -1 gives buildLayout(3, 7, 1).
        switch (gameType) {
        case 5:
        case 2:
        case 4:
        case 3:
        case 1:
            if (currentPlayer == -1) {
                geometry.buildLayout(2, gameType, 0);
            } else {
                geometry.buildLayout(0, gameType, 0);
            }

            break;

        case 7:

            if (currentPlayer == -1) {
                geometry.buildLayout(3, gameType, 1);
            } else {
                geometry.buildLayout(0, gameType, 1);
            }

            break;

        case 8:

            if (currentPlayer == -1) {
                geometry.buildLayout(2, gameType, 0);
            } else {
                geometry.buildLayout(0, gameType, 0);
            }

            break;

        case 6:
            if (currentPlayer == -1) {
                geometry.buildLayout(3, gameType, 1);
            } else {
                geometry.buildLayout(0, gameType, 1);
            }
            break;

        case 0:
            if (currentPlayer == -1) {
                geometry.buildLayout(3, gameType, 1);
            } else {
                geometry.buildLayout(0, gameType, 1);
            }

            break;
        }

        // The canvas image is rebuilt only after the layout, since it depends on the new geometry.
        canvas.buildImage();
        forward = true;
        playerOneDie1 = 0;
        playerOneDie2 = 0;
        playerTwoDie1 = 0;
        playerTwoDie2 = 0;
        controller.updateBoard(search.computeScores(),
                               -1 != side);
        this.repaint();
        setLabel(matchId);
        // With reporting on, a non-empty line from findLongestLine is animated and applied to the
        // engine as this side's moves. side 1 names white, and any other side names the second
        // player, which was just set to blackName.
        if (reportMoves && (0 < search.findLongestLine().length)) {
            animateMoves((1 == side) ? whiteName : player2Name,
                       search.findLongestLine());
        }
        // The chain check runs after the longest-line report, so both can animate when both
        // options are on.
        if (reportBar && (0 < search.findChain().length)) {
            animateMoves((1 == side) ? whiteName : player2Name,
                       search.findChain());
        }
        canvas.repaint();
        animator.repaint();
        highlightLayer.repaint();
    }

    public final void setAutoRoll(boolean mode) {
        autoRoll = mode;
    }

    public final void setReportMoves(boolean mode) {
        reportMoves = mode;
    }

    public final void setAutoBearOff(boolean mode) {
        autoBearOff = mode;
    }

    public final void setReportBar(boolean mode) {
        reportBar = mode;
    }

    public final void setAutoEndTurn(boolean mode) {
        autoEndTurn = mode;
    }

    public final void setShowPreview(boolean mode) {
        showPreview = mode;
    }

    /**
     * Starts a turn with new dice. It resets the tree and the move text, then queues the dice
     * animation followed by a 600.0 pause before any auto-played moves.
     */
    public final void rollDice(int[] dice) {
        forward = true;
        finished = false;
        search.setDice(dice);
        search.resetTree();
        repaint();
        statusLabel.setText("");
        MoveAnimation[] moves = geometry.buildDiceAnimations(dice,
            dice, search.exportState(), currentPlayer, true);
        animator.addMoves(moves);
        moves = new MoveAnimation[1];
        moves[0] = new MoveAnimation(600.0);
        animator.addMoves(moves);

        // Computed before the branches so the auto-bear-off test compares the line length against
        // the engine's maximum depth.
        int bestLength = search.findLongestLine().length;

        // A maximum depth of 0 means the dice allow no move, so the turn is marked finished
        // without animating.
        if (0 == search.maxDepth()) {
            finished = true;
        } else {
            // The chain report takes priority over the longest-line report. Each one animates only
            // when state slot 0 equals this panel's side.
            if (reportBar && (0 < search.findChain().length)) {
                if (currentPlayer == search.exportState()[0]) {
                    animateMoves((1 == currentPlayer) ? player1Name : player2Name,
                        search.findChain());
                }

                // With auto end turn on, a chain report completes the turn and sends it at once.
                if (autoEndTurn && (0 < search.findChain().length)) {
                    finished = true;
                    sendMove();
                }
            } else if (reportMoves && (0 < bestLength)) {
                if (currentPlayer == search.exportState()[0]) {
                    animateMoves((1 == currentPlayer) ? player1Name : player2Name,
                        search.findLongestLine());
                }

                // Auto bear-off sends the turn only if the engine is active and the found line
                // uses the full depth. A shorter line leaves the player to finish it.
                if (autoBearOff) {
                    if (search.isActive() &&
                            (search.maxDepth() == bestLength)) {
                        finished = true;
                        sendMove();
                    }
                }
            }
        }
    }

    /**
     * Builds "move <label>" plus one space and one Move string per move in the engine's history.
     * Example: label "42" with two moves gives "move 42 a b", where a and b are the moves'
     * toString results.
     */
    private void sendMove() {
        String command = "move " + label;
        Move[] moves = search.getHistory();

        for (int i = 0; i < moves.length; i++) {
            command = command + " " + moves[i];
        }

        fireAction(command);
    }

    /**
     * The first offer only increments the count. A further offer (a redouble) doubles the stake
     * first. Example: 0 becomes 1 with no doubling, and 1 becomes 2 with the stake doubled.
     */
    public final void offerCube() {
        if (0 < cubeOffers) {
            search.doubleStake();
            points = search.exportState();
        }
        cubeOffers++;
        repaint();
    }

    /**
     * A dropped cube ends the exchange without changing the stake.
     */
    public final void dropCube() {
        cubeOffers = 0;
        repaint();
    }

    /**
     * Taking doubles the stake, reloads points so the new cube value is drawn, and closes the
     * exchange.
     */
    public final void takeCube() {
        search.doubleStake();
        points = search.exportState();
        cubeOffers = 0;
        repaint();
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String text) {
        label = text;
    }

    /**
     * The game type that chooses the layout in applyMove and the animation variant in
     * animateMoves.
     */
    public final int getPhase() {
        return search.getGameType();
    }

    public final int getCountAt(int index) {
        return search.outcomeValue(11);
    }

    /**
     * Starts a new engine from the match's length, cube value and options. This discards the
     * previous position and history, and the label becomes the match id.
     */
    public final void loadState(MatchInfo match) {
        search = new MoveSearch(match.getMatchLength(),
                                    match.getCubeValue(),
                                    match.getOptions());
        points = search.exportState();
        setLabel(String.valueOf(match.getId()));
        repaint();
    }

    /**
     * Applies a completed move list for playerName. Local moves not yet sent are undone first,
     * unless the turn is finished, so the list is applied from the turn's start.
     */
    public final void commitMoves(String playerName, Move[] moves) {
        if ((search.getHistory().length != 0) && !finished) {
            clearMoves();
        }

        repaint();

        // Dice faces are read before the moves are applied, so the dice animation shows the roll
        // that produced them.
        int[] faces = new int[2];
        faces[0] = search.exportState()[53];
        faces[1] = search.exportState()[54];

        MoveAnimation[] queue = geometry.buildDiceAnimations(faces,
            faces, search.exportState(), currentPlayer, false);

        // Move animations are queued before the dice animation, and animateMoves also applies each
        // move to the engine before advance() hands the turn over.
        this.animateMoves(playerName, moves);
        animator.addMoves(queue);
        search.advance();
        controller.updateBoard(search.computeScores(),
                               currentPlayer != -1);

        // Auto-roll fires only when the engine allows a double for this side, state slot 0 shows
        // it is this side's turn, and the option is on.
        if (search.canDouble(currentPlayer == 1)) {
            if (search.exportState()[0] == currentPlayer) {
                if (autoRoll) {
                    fireAction("roll " + label);
                }
            }
        }
    }

    /**
     * Rebuilds this turn's moves without animation: the engine is reset and each move is reapplied
     * in order. An empty list, or a finished turn, leaves the engine untouched.
     */
    public final void replayMoves(Move[] moves) {
        if (!finished) {
            if (moves.length != 0) {
                animator.clear();
                search.reset();

                for (int i = 0; i < moves.length; i++) {
                    search.applyMove(moves[i]);
                }
            }
        }

        int[] faces = new int[2];
        faces[0] = search.exportState()[53];
        faces[1] = search.exportState()[54];

        MoveAnimation[] queue = geometry.buildDiceAnimations(faces,
            faces, search.exportState(), currentPlayer, false);
        animator.addMoves(queue);
        search.advance();
        controller.updateBoard(search.computeScores(),
                               currentPlayer != -1);
        // On a finished turn points is not reloaded, so the drawn position stays as it was.
        if (!finished) {
            points = search.exportState();
        }
        repaint();
    }

    /**
     * Queues one animation per move, applying each move to the engine and updating scores before
     * the next one. This way each later move is judged against the board left by the earlier ones.
     */
    private void animateMoves(String playerName, Move[] moves) {
        snapshot = search.exportState();

        for (int i = 0; i < moves.length; i++) {
            MoveAnimation[] queue;

            {
                // Player 1's counts sit at slots 1 to 24 and player 2's at 25 to 48 (see the
                // offset 24 used in mousePressed). The test is therefore true when the
                // destination, other than 25, already holds the other side's checkers. Only then
                // is a type-dependent variant chosen; all other moves use variant 0.
                if ((moves[i].getTo() != 25) &&
                        ((playerName.equals(player1Name) &&
                         (0 < snapshot[moves[i].getTo() + 24])) ||
                         (playerName.equals(player2Name) &&
                         (0 < snapshot[moves[i].getTo()])))) {
                    switch (search.getGameType()) {
                    case 5:
                        queue = geometry.buildAnimations(moves[i],
                                        snapshot, 3);
                        break;

                    case 2:
                    case 1:
                    case 4:
                    case 3:
                    case 8:
                        queue = geometry.buildAnimations(moves[i],
                                        snapshot, 1);
                        break;

                    case 6:
                        queue = geometry.buildAnimations(moves[i],
                                        snapshot, 0);
                        break;

                    case 7:
                        queue = geometry.buildAnimations(moves[i],
                                        snapshot, 2);
                        break;

                    case 0:
                    default:
                        queue = geometry.buildAnimations(moves[i],
                                        snapshot, 1);
                        break;
                    }
                } else {
                    queue = geometry.buildAnimations(moves[i], snapshot,
                                                            0);
                }
            }

            animator.addMoves(queue);
            search.applyMove(moves[i]);
            controller.updateBoard(search.computeScores(),
                                   currentPlayer != -1);
            // Taking a new snapshot after each move keeps the next occupancy test in step with the
            // engine.
            snapshot = search.exportState();
        }

        // The text is appended, so callers clear the label first when they want only these moves
        // shown.
        this.showMoveText(moves);
    }

    /**
     * Undoes every move made this turn. It also drops queued animations and any picked-up checker,
     * so the board is redrawn straight from the engine.
     */
    public final void clearMoves() {
        search.reset();
        statusLabel.setText("");
        animator.clear();
        points = search.exportState();
        controller.updateBoard(search.computeScores(),
                               currentPlayer != -1);
        repaint();
        pressedPoint = -1;
    }

    public final Move[] getMoves() {
        return search.getHistory();
    }

    /**
     * Appends " from-to" for each move, printing 0 as "bar" and 25 as "home". Example: moves 0→20
     * and 6→25 add " bar-20 6-home".
     */
    private void showMoveText(Move[] moves) {
        for (int i = 0; i < moves.length; i++) {
            statusLabel.setText(statusLabel.getText() + " " +
                                ((moves[i].getFrom() == 0) ? "bar"
                                                           : String.valueOf(moves[i].getFrom())) +
                                "-" +
                                ((moves[i].getTo() == 25) ? "home"
                                                          : String.valueOf(moves[i].getTo())));
        }
    }

    /**
     * Maps a location to a board index. Points 1 to 24 come first, then bar areas 25/26 map to 0,
     * home areas 27/28 map to 25, area 30 maps to 31, and areas 32 to 36 keep their own number. A
     * location in no area gives -1.
     */
    private int pointIndexAt(Point location) {
        for (int index = 1; index < 25; index++) {
            if (geometry.getHitArea(index).contains(location)) {
                return index;
            }
        }

        if (geometry.getHitArea(25).contains(location) ||
                geometry.getHitArea(26).contains(location)) {
            return 0;
        }

        if (geometry.getHitArea(27).contains(location) ||
                geometry.getHitArea(28).contains(location)) {
            return 25;
        }

        if (geometry.getHitArea(30).contains(location)) {
            return 31;
        }

        if (geometry.getHitArea(35).contains(location)) {
            return 35;
        }

        if (geometry.getHitArea(36).contains(location)) {
            return 36;
        }

        if (geometry.getHitArea(34).contains(location)) {
            return 34;
        }

        if (geometry.getHitArea(33).contains(location)) {
            return 33;
        }

        if (geometry.getHitArea(32).contains(location)) {
            return 32;
        }

        return -1;
    }

    /**
     * Click handling is done in mousePressed, which also reads the click count.
     */
    public final void mouseClicked(MouseEvent event) {
    }

    public final void mousePressed(MouseEvent event) {
        // Queued animations are finished first, so the hit test and the checker counts match the
        // engine's current position.
        if (animator.hasMoves()) {
            animator.commitMoves();
            points = search.exportState();
            repaint();
        }

        int clickedPoint; // not aways used

        // Middle button: highlights are computed for the pressed point before clearMoves undoes
        // the turn, so they reflect the position before the undo. The auto reports then run again
        // on the restored position.
        if ((event.getModifiers() & InputEvent.BUTTON2_MASK) != 0) { // middle button takes the moves back
            targets = search.movesFrom(pointIndexAt(event.getPoint()));
            pickable = search.movesTo(pointIndexAt(event.getPoint()));
            clearMoves();

            if (reportMoves && (0 < search.findLongestLine().length)) {
                animateMoves((currentPlayer == 1) ? player1Name : player2Name,
                                search.findLongestLine());

                return;
            } else if (reportBar && (0 < search.findChain().length) &&
                           (currentPlayer == search.exportState()[0])) {
                animateMoves((currentPlayer == 1) ? player1Name : player2Name,
                                search.findChain());

                return;
            }
        } else {
            clickedPoint = pointIndexAt(event.getPoint());

            // Area 35 needs slot 56 to be 0, and area 36 needs slot 56 to equal this side. Both
            // also need no pending offer and slot 53 to be 0. The "double" command fires only on a
            // double-click during this side's turn.
            if (((35 == clickedPoint) && (points[56] == 0) ||
                    (36 == clickedPoint) &&
                    (points[56] == currentPlayer)) &&
                    (0 == cubeOffers) && (0 == points[53])
             ) {
                if (points[0] == currentPlayer) {
                    if (event.getClickCount() == 2) {
                        fireAction("double " + label);

                        return;
                    }
                }
            } else if ((34 == clickedPoint) && (0 < cubeOffers)) {
                if (((0 == (cubeOffers % 2)) && (currentPlayer == points[0]))) {
                    fireAction("reject " + label);

                    return;
                } else if (((0 != (cubeOffers % 2)) &&
                               (currentPlayer != points[0]))) {
                    if (event.getClickCount() == 2) {
                        fireAction("reject " + label);

                        return;
                    }
                }
            } else if ((33 == clickedPoint) && (0 < cubeOffers)) {
                if (((0 == (cubeOffers % 2)) && (currentPlayer == points[0]))) {
                    fireAction("take " + label);
                } else if (((0 != (cubeOffers % 2)) &&
                               (currentPlayer != points[0]))) {
                    if (event.getClickCount() == 2) {
                        fireAction("take " + label);
                    }
                }

                return;
            } else if ((32 == clickedPoint) && (0 < cubeOffers) &&
                           (cubeOffers < search.specialFlag())) {
                if (((0 == (cubeOffers % 2)) && (currentPlayer == points[0]))) {
                    fireAction("double " + label);

                    return;
                } else if (((0 != (cubeOffers % 2)) &&
                               (currentPlayer != points[0]))) {
                    if (event.getClickCount() == 2) {
                        fireAction("double " + label);

                        return;
                    }
                }
            } else {
                // Area 31 rolls when both dice slots are 0. If dice are set and the engine is
                // active it sends the turn. Otherwise it toggles the move direction. Roll and send
                // also need this side to be on turn and not 0.
                if (31 == clickedPoint) {
                    if ((0 == points[53]) && (0 == points[54])) {
                        if ((currentPlayer == points[0]) && (0 != currentPlayer)) {
                            fireAction("roll " + label);
                        }
                    } else if (search.isActive()) {
                        if ((currentPlayer == points[0]) && (0 != currentPlayer)) {
                            sendMove();
                        }
                    } else {
                        forward = !forward;
                        repaint();
                    }

                    pressedPoint = -1;

                    return;
                }

                // Left-click or Right-Click to highlight moves
                targets = search.movesFrom(clickedPoint);
                pickable = search.movesTo(clickedPoint);

                // The press time is kept so mouseReleased can tell a held drag from a quick click.
                if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                    leftPressTime = event.getWhen();

                    // Picking up: lastPoint starts at the centre of the top checker of the stack,
                    // and that stack's count is lowered by one so it is drawn short during the
                    // drag. The bar uses slot 49 or 50, and a point uses its index plus 0 or 24,
                    // both chosen by slot 0.
                    if (0 != targets.length) {
                        pressedPoint = clickedPoint;
                        dragging = true;
                        if (clickedPoint == 0) {
                            lastPoint.setLocation(geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[(points[0] == 1) ? 49
                                                                              : 50]).x,
                                                  geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[(points[0] == 1) ? 49
                                                                              : 50]).y);
                            points[(points[0] == 1) ? 49 : 50]--;
                        } else {
                            lastPoint.setLocation(geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[clickedPoint +
                                                      ((points[0] == 1) ? 0 : 24)]).x,
                                                  geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[clickedPoint +
                                                      ((points[0] == 1) ? 0 : 24)]).y);
                            points[clickedPoint + ((points[0] == 1) ? 0 : 24)]--;
                        }

                        this.repaint();

                        return;
                    } else if (0 == pickable.length) {
                        pressedPoint = -1;

                        return;
                    } else {
                        this.repaint();

                        Move[] movesFound;

                        if (0 != 
                                (movesFound = search.findMatches(clickedPoint,
                                                                    forward)).length) {
                            animateMoves((points[0] == 1) ? player1Name : player2Name,
                                       movesFound);
                        }

                        if (reportMoves &&
                                (0 != (movesFound = search.findLongestLine()).length)) {
                            animateMoves((currentPlayer == 1) ? player1Name
                                                             : player2Name,
                                       search.findLongestLine());
                        }
                        targets = new int[0];
                        pickable = new int[0];
                    }
                } else if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                    // The right button mirrors the left, but passes the opposite direction to the
                    // engine.
                    rightPressTime = event.getWhen();

                    if (0 != targets.length) {
                        pressedPoint = clickedPoint;
                        dragging = true;
                        if (clickedPoint == 0) {
                            lastPoint.setLocation(geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[(points[0] == 1) ? 49
                                                                              : 50]).x,
                                                  geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[(points[0] == 1) ? 49
                                                                              : 50]).y);
                            points[(points[0] == 1) ? 49 : 50]--;
                        } else {
                            lastPoint.setLocation(geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[clickedPoint +
                                                      ((points[0] == 1) ? 0 : 24)]).x,
                                                  geometry.getCellSize() / 2 +
                                                  geometry.getSquarePoint(points[
                                                      0] == 1, clickedPoint,
                                                      points[clickedPoint +
                                                      ((points[0] == 1) ? 0 : 24)]).y);
                            points[clickedPoint + ((points[0] == 1) ? 0 : 24)]--;
                        }

                        this.repaint();

                        return;
                    } else if (0 == pickable.length) {
                        pressedPoint = -1;

                        return;
                    } else {
                        this.repaint();

                        Move[] movesFound;

                        if (0 != 
                                (movesFound = search.findMatches(clickedPoint,
                                                                    !forward)).length) {
                            animateMoves((points[0] == 1) ? player1Name : player2Name,
                                       movesFound);
                        }

                        if (reportMoves &&
                                (0 != (movesFound = search.findLongestLine()).length)) {
                            animateMoves((currentPlayer == 1) ? player1Name
                                                             : player2Name,
                                       search.findLongestLine());
                        }
                        targets = new int[0];
                        pickable = new int[0];
                    }
                } else {
                    // Any other button is ignored without clearing pressedPoint.
                    return;
                }

                pressedPoint = -1;
            }
        }
    }

    /**
     * Completes a pick-up from mousePressed. A press held for 250 ms or more is a drag, and a
     * shorter one is a click. Example: pressed at 1000, released at 1180, gives 180 ms, so the
     * engine moves the checker itself.
     */
    public final void mouseReleased(MouseEvent event) {

        long endClick = (event.getWhen());

        dragging = false;

        if (pressedPoint != -1) {
            if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                if (((endClick - leftPressTime) >= 250)) {
                    for (int move = 0; move < targets.length; move++) {
                        // A drop on a highlighted target asks the engine for a path from the
                        // source to that point. The full history is shown again, and reloading
                        // points also undoes the temporary count decrement.
                        if (targets[move] == pointIndexAt(event.getPoint())) {
                            search.searchPath(pressedPoint,
                                pointIndexAt(event.getPoint()), forward);
                            statusLabel.setText("");
                            showMoveText(search.getHistory());
                            controller.updateBoard(search.computeScores(),
                                                   currentPlayer != -1);
                            points = search.exportState();
                            repaint();
                            if (reportMoves &&
                                    (0 <
                                     search.findLongestLine().length)) {
                                animateMoves((currentPlayer == 1) ? player1Name
                                                                 : player2Name,
                                                search.findLongestLine());
                            }

                            return;
                        }
                    }

                    // A drop anywhere else restores the lifted checker and highlights moves for
                    // the release point.
                    if (pressedPoint == 0) {
                        points[(points[0] == 1) ? 49 : 50]++;
                    } else {
                        points[pressedPoint + ((points[0] == 1) ? 0 : 24)]++;
                    }

                    targets = search.movesFrom(pointIndexAt(event.getPoint()));
                    pickable = search.movesTo(pointIndexAt(event.getPoint()));

                    this.repaint();
                } else {
                    // A quick click restores the checker and lets the engine pick a move from the
                    // pressed point via findMovesAt.
                    if (pressedPoint == 0) {
                        points[(points[0] == 1) ? 49 : 50]++;
                    } else {
                        points[pressedPoint + ((points[0] == 1) ? 0 : 24)]++;
                    }

                    this.repaint();

                    Move[] movesFound;

                    if (0 !=
                            (movesFound = search.findMovesAt(pressedPoint,
                                                                forward)).length) {
                        animateMoves((points[0] == 1) ? player1Name : player2Name,
                                   movesFound);
                    }

                    if (reportMoves && (0 < search.findLongestLine().length)) {
                        animateMoves((currentPlayer == 1) ? player1Name
                                                         : player2Name,
                                   search.findLongestLine());
                    }
                    targets = new int[0];
                    pickable = new int[0];
                }

                // The press time is cleared so a stale value cannot affect a later release.
                leftPressTime = 0;
            } else if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                // This is the same drag-or-click decision for the right button, using the opposite
                // direction throughout.
                if (((endClick - rightPressTime) >= 250)) {
                    for (int move = 0; move < targets.length; move++) {
                        if (targets[move] == pointIndexAt(event.getPoint())) {
                            search.searchPath(pressedPoint,
                                pointIndexAt(event.getPoint()), !forward);
                            statusLabel.setText("");
                            showMoveText(search.getHistory());
                            controller.updateBoard(search.computeScores(),
                                                   currentPlayer != -1);
                            points = search.exportState();
                            repaint();
                            if (reportMoves &&
                                    (0 <
                                     search.findLongestLine().length)) {
                                animateMoves((currentPlayer == 1) ? player1Name
                                                                 : player2Name,
                                                search.findLongestLine());
                            }

                            return;
                        }
                    }

                    if (pressedPoint == 0) {
                        points[(points[0] == 1) ? 49 : 50]++;
                    } else {
                        points[pressedPoint + ((points[0] == 1) ? 0 : 24)]++;
                    }

                    targets = search.movesFrom(pointIndexAt(event.getPoint()));
                    pickable = search.movesTo(pointIndexAt(event.getPoint()));

                    this.repaint();
                } else {
                    if (pressedPoint == 0) {
                        points[(points[0] == 1) ? 49 : 50]++;
                    } else {
                        points[pressedPoint + ((points[0] == 1) ? 0 : 24)]++;
                    }

                    Move[] movesFound;

                    if (0 !=
                            (movesFound = search.findMovesAt(pressedPoint,
                                                                !forward)).length) {
                        animateMoves((points[0] == 1) ? player1Name : player2Name,
                                   movesFound);
                    }

                    if (reportMoves && (0 < search.findLongestLine().length)) {
                        animateMoves((currentPlayer == 1) ? player1Name
                                                         : player2Name,
                                   search.findLongestLine());
                    }
                    targets = new int[0];
                    pickable = new int[0];
                    this.repaint();
                }

                rightPressTime = 0;
            }
        }
    }

    /**
     * Hover highlights are skipped while animations are queued, and are recomputed only when the
     * pointer moves to a different area.
     */
    public final void mouseMoved(MouseEvent event) {
        if (!animator.hasMoves()) {
            int point = pointIndexAt(event.getPoint());

            if (point != hoverPoint) {
                targets = search.movesFrom(point);
                pickable = search.movesTo(point);
                this.repaint();
                hoverPoint = point;
            }
        }
    }

    /**
     * Drag visuals start 80 ms after the press, and any highlighted sources are cleared at that
     * point.
     */
    public final void mouseDragged(MouseEvent event) {
        if (pressedPoint != -1) {
            if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                if ((System.currentTimeMillis() - leftPressTime) >= 80) {
                    if (0 != pickable.length) {
                        pickable = new int[0];
                    }

                    // Repaints only the box spanning the old and new positions, padded by half a
                    // cell on every side. Example: lastPoint (100,50), pointer (130,40) and cell
                    // 20 give x 90, y 30, width 50, height 30.
                    repaint(Math.min(lastPoint.x, event.getX()) -
                                (geometry.getCellSize() / 2),
                            Math.min(lastPoint.y, event.getY()) -
                                (geometry.getCellSize() / 2),
                            Math.abs(lastPoint.x - event.getX()) +
                                geometry.getCellSize(),
                            Math.abs(lastPoint.y - event.getY()) +
                                geometry.getCellSize());
                    // With preview on, each target area the checker enters or leaves is repainted
                    // with a 2-pixel margin. Target 25 maps to area 27 when slot 0 is 1 and to
                    // area 28 otherwise.
                    if (showPreview) {
                            for (int move = 0;
                                move < targets.length; move++) {
                            if (targets[move] == 25) {
                                if (points[0] == 1) {
                                    if (geometry.getHitArea(27).contains(lastPoint) ||
                                            geometry.getHitArea(27).contains(event.getPoint())) {
                                        repaint(geometry.getHitArea(27).x -
                                            2,
                                            geometry.getHitArea(27).y -
                                            2,
                                            geometry.getHitArea(27).width +
                                            4,
                                            geometry.getHitArea(27).height +
                                            4);
                                    }
                                } else {
                                    if (geometry.getHitArea(28).contains(lastPoint) ||
                                            geometry.getHitArea(28).contains(event.getPoint())) {
                                        repaint(geometry.getHitArea(28).x -
                                            2,
                                            geometry.getHitArea(28).y -
                                            2,
                                            geometry.getHitArea(28).width +
                                            4,
                                            geometry.getHitArea(28).height +
                                            4);
                                    }
                                }
                            } else {
                                if (geometry.getHitArea(targets[move])
                                                .contains(lastPoint) ||
                                        geometry.getHitArea(targets[move])
                                                    .contains(event.getPoint())) {
                                    repaint(geometry.getHitArea(targets[move]).x -
                                        2,
                                        geometry.getHitArea(targets[move]).y -
                                        2,
                                        geometry.getHitArea(targets[move]).width +
                                        4,
                                        geometry.getHitArea(targets[move]).height +
                                        4);
                                }
                            }
                        }
                    }

                    // Storing the position lets the next drag event repaint from here.
                    lastPoint.setLocation(event.getX(), event.getY());
                }
            } else if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                // This is the same drag handling for the right button, timed from the right-button
                // press.
                if ((System.currentTimeMillis() - rightPressTime) >= 80) {
                    if (0 != pickable.length) {
                        pickable = new int[0];
                    }

                    repaint(Math.min(lastPoint.x, event.getX()) -
                                (geometry.getCellSize() / 2),
                            Math.min(lastPoint.y, event.getY()) -
                                (geometry.getCellSize() / 2),
                            Math.abs(lastPoint.x - event.getX()) +
                                geometry.getCellSize(),
                            Math.abs(lastPoint.y - event.getY()) +
                                geometry.getCellSize());
                    if (showPreview) {
                            for (int move = 0;
                                move < targets.length; move++) {
                            if (targets[move] == 25) {
                                if (points[0] == 1) {
                                    if (geometry.getHitArea(27).contains(lastPoint) ||
                                            geometry.getHitArea(27).contains(event.getPoint())) {
                                        repaint(geometry.getHitArea(27).x -
                                            2,
                                            geometry.getHitArea(27).y -
                                            2,
                                            geometry.getHitArea(27).width +
                                            4,
                                            geometry.getHitArea(27).height +
                                            4);
                                    }
                                } else {
                                    if (geometry.getHitArea(28).contains(lastPoint) ||
                                            geometry.getHitArea(28).contains(event.getPoint())) {
                                        repaint(geometry.getHitArea(28).x -
                                            2,
                                            geometry.getHitArea(28).y -
                                            2,
                                            geometry.getHitArea(28).width +
                                            4,
                                            geometry.getHitArea(28).height +
                                            4);
                                    }
                                }
                            } else {
                                if (geometry.getHitArea(targets[move])
                                                .contains(lastPoint) ||
                                        geometry.getHitArea(targets[move])
                                                    .contains(event.getPoint())) {
                                    repaint(geometry.getHitArea(targets[move]).x -
                                        2,
                                        geometry.getHitArea(targets[move]).y -
                                        2,
                                        geometry.getHitArea(targets[move]).width +
                                        4,
                                        geometry.getHitArea(targets[move]).height +
                                        4);
                                }
                            }
                        }
                    }

                    lastPoint.setLocation(event.getX(), event.getY());
                }
            }
        }
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseExited(MouseEvent event) {
    }
}
