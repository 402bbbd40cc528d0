package board.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import board.Move;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The rules engine, driven through MoveSearch the way BoardPanel drives it.
 */
class MoveSearchTest {

    // backgammon with the doubling cube option set
    private static final int[] BACKGAMMON = {1, 0, 0, 0, 0, 0, 1};

    /** The targets reachable from each point, as "from>targets" words. */
    private static String moves(MoveSearch search) {
        StringBuilder text = new StringBuilder();
        // Point 0 is side 1's bar and 25 is where a checker is borne off, so only 0 to 24 can be
        // starting points.
        for (int point = 0; point < 25; point++) {
            // Repeated targets are dropped and the rest sorted, so the text does not depend on how
            // often or in what order movesFrom gives a target.
            int[] targets = Arrays.stream(search.movesFrom(point)).distinct().sorted().toArray();
            if (targets.length > 0) {
                text.append(point).append('>').append(Arrays.toString(targets).replace(" ", "")).append(' ');
            }
        }
        return text.toString().trim();
    }

    /** A backgammon position with side 1 on turn and the dice rolled, as BoardPanel sets one up. */
    private static MoveSearch position(int[][] one, int[][] two, int bar1, int bar2, int off1, int off2, int high, int low) {
        // Layout: 0 is the side on turn, 1 to 24 are side 1's checkers, 24 + point are side 2's,
        // 49 and 50 the bars, 51 and 52 the checkers borne off, 53 and 54 the dice, 55 the cube.
        int[] values = new int[57];
        values[0] = 1;
        for (int[] point : one) {
            values[point[0]] = point[1];
        }
        for (int[] point : two) {
            // Side 2 uses side 1's point numbers, so 24 + 10 is the point 10 that side 1 reaches
            // from 13 with a 3.
            values[24 + point[0]] = point[1];
        }
        values[49] = bar1;
        values[50] = bar2;
        values[51] = off1;
        values[52] = off2;
        values[53] = high;
        values[54] = low;
        values[55] = 1;
        MoveSearch search = new MoveSearch(5, 1, BACKGAMMON);
        search.restore(values);
        search.resetTree();
        return search;
    }

    private static MoveSearch rolled(int[] options, int... dice) {
        MoveSearch search = new MoveSearch(5, 1, options);
        search.setDice(dice);
        search.resetTree();
        return search;
    }

    @Test
    void openingRollGivesTheLegalMoves() {
        MoveSearch search = rolled(BACKGAMMON, 3, 1);
        // 13 may not land on 12 (five opposing checkers), 24 may use both dice
        assertEquals("6>[2,3,5] 8>[4,5,7] 13>[9,10] 24>[20,21,23]", moves(search));
        assertEquals(2, search.maxDepth());
        // 167 is each side's pip count in the backgammon starting position.
        assertArrayEquals(new int[] {167, 167}, search.computeScores());
    }

    @Test
    void playedMovesPassTheTurn() {
        MoveSearch search = rolled(BACKGAMMON, 3, 1);
        assertTrue(search.searchPath(8, 5, false));
        // The turn is complete only once both dice are played.
        assertFalse(search.isActive());
        assertTrue(search.searchPath(6, 5, false));
        assertTrue(search.isActive());
        assertEquals("[8-5, 6-5]", Arrays.toString(search.getHistory()));
        search.advance();
        int[] state = search.exportState();
        assertEquals(-1, state[0]);
        assertEquals(2, state[5]);
        assertEquals(0, state[53] + state[54]);
        // Side 1's pips fall by the 3 and the 1 played: 167 - 4 = 163.
        assertArrayEquals(new int[] {163, 167}, search.computeScores());
        MoveSearch copy = new MoveSearch(5, 1, BACKGAMMON);
        copy.restore(state);
        assertArrayEquals(state, copy.exportState());
        // the other side now moves upwards from its own checkers
        search.setDice(new int[] {6, 6});
        search.resetTree();
        assertEquals("1>[7] 12>[18] 17>[23]", moves(search));
    }

    @Test
    void aCheckerOnTheBarEntersFirstAndHitsALoneChecker() {
        // From the bar a die d enters on 25 - d. The 6 would land on the closed 19, so the 2
        // enters on 23 and the 6 then reaches 17.
        MoveSearch search = position(new int[][] {{13, 14}}, new int[][] {{19, 2}, {23, 1}, {1, 12}}, 1, 0, 0, 0, 6, 2);
        // 19 is closed, 23 holds one opposing checker
        assertEquals("0>[17,23]", moves(search));
        search.applyMove(new Move(0, 23));
        int[] state = search.exportState();
        assertEquals(0, state[49]);
        assertEquals(1, state[23]);
        assertEquals(0, state[24 + 23]);
        // The hit checker goes to side 2's bar at 50.
        assertEquals(1, state[50]);
    }

    @Test
    void onlyTheHigherDieIsPlayedWhenBothCannotBe() {
        // from 10 the 6 reaches 4 and the 5 reaches 5; nothing moves after either
        MoveSearch search = position(new int[][] {{10, 1}, {24, 14}}, new int[][] {{18, 2}, {19, 2}, {1, 2}, {2, 2}, {3, 2}, {6, 2}, {12, 3}}, 0, 0, 0, 0, 6, 5);
        assertEquals("10>[4]", moves(search));
        assertEquals(1, search.maxDepth());
    }

    @Test
    void bearingOffFollowsTheRules() {
        MoveSearch search = position(new int[][] {{4, 1}, {2, 1}}, new int[][] {{19, 15}}, 0, 0, 13, 0, 6, 4);
        // the 6 bears off the rearmost checker only, the 4 bears off exactly
        assertEquals("4>[25]", moves(search));
        search.searchPath(4, 25, false);
        assertEquals("2>[25]", moves(search));
        search = position(new int[][] {{4, 2}, {8, 1}}, new int[][] {{19, 15}}, 0, 0, 12, 0, 4, 3);
        // nothing is borne off while a checker is outside the last six points
        assertEquals("4>[1] 8>[1,4,5]", moves(search));
    }

    @Test
    void theLastCheckerOffWinsAGammon() {
        MoveSearch search = position(new int[][] {{2, 1}}, new int[][] {{19, 15}}, 0, 0, 14, 0, 6, 3);
        assertEquals("[2-25]", Arrays.toString(search.findLongestLine()));
        // Side 2 has borne nothing off, so the win counts twice.
        assertEquals(2, search.outcomeValue(13));
    }

    @Test
    void theLastCheckerMustBeBorneOffBeforeTheTurnEnds() {
        MoveSearch search = position(new int[][] {{2, 1}}, new int[][] {{19, 15}}, 0, 0, 14, 0, 6, 3);
        // Only one die can be used, yet the turn stays open until that checker is off.
        assertFalse(search.isActive());
        assertTrue(search.searchPath(2, 25, false));
        assertTrue(search.isActive());
    }

    @Test
    void gameType5PinsAHitCheckerUntilThePinningCheckerLeaves() {
        // The position is built under the backgammon options and then reloaded with options {5}.
        int[] values = position(new int[][] {{13, 1}, {6, 14}}, new int[][] {{10, 1}, {19, 14}}, 0, 0, 0, 0, 3, 1).exportState();
        MoveSearch search = new MoveSearch(5, 1, new int[] {5});
        search.restore(values);
        search.resetTree();
        assertTrue(search.searchPath(13, 10, false));
        assertTrue(search.searchPath(6, 5, false));
        // While pinned, side 2's hit checker stays on point 10 and counts as -1.
        assertEquals(-1, search.exportState()[24 + 10]);
        search.advance();
        search.setDice(new int[] {2, 1});
        search.resetTree();
        // The pinned checker on 10 has no moves.
        assertEquals("19>[20,21,22]", moves(search));
        assertTrue(search.searchPath(19, 21, false));
        assertTrue(search.searchPath(19, 20, false));
        search.advance();
        search.setDice(new int[] {2, 1});
        search.resetTree();
        assertTrue(search.searchPath(10, 9, false));
        // Once the pinning checker leaves 10, the pinned one counts as 1 again.
        assertEquals(1, search.exportState()[24 + 10]);
    }

    @Test
    void gameType5BearsNothingOffWhileACheckerIsPinnedOutsideHome() {
        // The -1 on side 1's point 10 is a pinned checker outside points 1 to 6, so neither die
        // may bear off from 3.
        int[] values = position(new int[][] {{3, 14}, {10, -1}}, new int[][] {{10, 1}, {19, 14}}, 0, 0, 0, 0, 6, 3).exportState();
        MoveSearch search = new MoveSearch(5, 1, new int[] {5});
        search.restore(values);
        search.resetTree();
        assertEquals("", moves(search));
    }

    @Test
    void theCubeIsOfferedBeforeRollingAndPassesToTheTaker() {
        MoveSearch search = rolled(BACKGAMMON, 3, 1);
        search.searchPath(8, 5, false);
        search.searchPath(6, 5, false);
        search.advance();
        assertTrue(search.canDouble(false));
        assertFalse(search.canDouble(true));
        search.doubleStake();
        int[] state = search.exportState();
        assertEquals(2, state[55]);
        assertEquals(1, state[56]);
        assertFalse(search.canDouble(false));
        // without the doubling cube option the cube stays
        MoveSearch plain = new MoveSearch(5, 1, new int[] {1});
        plain.doubleStake();
        assertEquals(1, plain.exportState()[55]);
    }

    @Test
    void vasaStartsOnTheFirstPointAndItsOptionsSetTheRules() {
        // Vasa with the Double Six rule: all fifteen start on the first point of the path
        MoveSearch search = rolled(new int[] {0, 0, 0, 1, 0, 0}, 6, 6);
        int[] state = search.exportState();
        assertEquals(15, state[24]);
        // Side 2 starts on its first point, which is 12 in side 1's numbering.
        assertEquals(15, state[24 + 12]);
        // a double six on the first turn may end the turn at the first checker moved
        assertEquals("24>[18]", moves(search));
        assertFalse(search.isActive());
        assertTrue(search.searchPath(24, 18, false));
        assertTrue(search.isActive());
        // without the option all four moves are due
        search = rolled(new int[] {0}, 6, 6);
        assertFalse(search.isActive());
        // the One Die option plays one die
        search = rolled(new int[] {0, 0, 0, 0, 1, 0}, 5);
        assertEquals("24>[19]", moves(search));
        assertEquals(1, search.maxDepth());
    }
}
