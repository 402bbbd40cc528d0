/*
 * Holds a two-player backgammon position: checker counts for each player over 26 slots, two dice,
 * and a side-to-move value of 1, -1 or 0. The turn-relative accessors and mutators pick one of the
 * two count arrays from activePlayer, so the caller sets or flips the turn before reading or
 * moving checkers from that side's view. Positions are copied with clone or copyFrom, flattened to
 * and from a 52-int array, and printed as a text board of net counts.
 */
package board.search;

// denna klass innehåller ställningen i en backgammon match
public final class BoardState implements Cloneable
{

    /**
     * Copies values element by element into this board's own arrays instead of sharing the
     * source's, so later moves on either board leave the other untouched. Both boards need 26-slot
     * arrays, which the constructor provides.
     */
    protected final void copyFrom(BoardState boardstate)
    {
        activePlayer = boardstate.activePlayer;
        dice[0] = boardstate.dice[0];
        dice[1] = boardstate.dice[1];
        for(int i = 0; i < 26; i++)
        {
            playerOneCheckers[i] = boardstate.playerOneCheckers[i];
            playerTwoCheckers[i] = boardstate.playerTwoCheckers[i];
        }

    }

    /**
     * Starts with player 1 to move and every die and checker count at zero, so checkers must be
     * placed with fromArray or addCheckers.
     */
    public BoardState()
    {
        activePlayer = 1;
        dice = new int[2];
        playerOneCheckers = new int[26];
        playerTwoCheckers = new int[26];
    }

    // återställer backgammon brädan
    public final void clear()
    {
        // Only the checker counts are zeroed; the dice and activePlayer keep their values.
        for(int i = 0; i < 26; i++)
        {
            playerOneCheckers[i] = 0;
            playerTwoCheckers[i] = 0;
        }

    }

    // brädan som en array, först spelare 1 och sedan spelare -1
    public final int[] toArray()
    {
        // Player one fills indexes 0 to 25 and player two fills 26 to 51, each with bar first and
        // home last, so index 26 is player two's bar.
        int ai[] = new int[52];
        for(int i = 0; i < 26; i++)
        {
            ai[i] = playerOneCheckers[i];
            ai[i + 26] = playerTwoCheckers[i];
        }

        return ai;
    }

    // sätter backgammonbrädan från en array
    public final void fromArray(int ai[])
    {
        // Reads the layout that toArray writes. An array shorter than 52 throws
        // ArrayIndexOutOfBoundsException part way through, after some slots are already
        // overwritten.
        for(int i = 0; i < 26; i++)
        {
            playerOneCheckers[i] = ai[i];
            playerTwoCheckers[i] = ai[i + 26];
        }

    }

    // konverterar brädan till text med positionerna, 1bar, 2bar, 1home, 2home och den aktiva spelaren
    public final String toString()
    {
        // Builds four lines. The first has labels 12 down to 1, the second the net counts for
        // those points, the third the net counts for points 13 to 24, and the fourth labels 13 to
        // 24. A right-hand column holds bar, home and the active player.
        String s = "";
        for(int i = 12; i > 0; i--)
        {
            s += i >= 10 ? " " + i : "  " + i;
        }

        s += " | bar1 bar2 home1 home2\n";
        for(int j = 12; j > 0; j--)
        {
            // The net count is player one minus player two, so a positive value favours player
            // one. Each value is padded to three characters to sit under its label: -12 prints as
            // is, -3 as " -3", 4 as "  4" and 11 as " 11".
            if(playerOneCheckers[j] - playerTwoCheckers[j] < -9)
            {
                s += playerOneCheckers[j] - playerTwoCheckers[j];
                continue;
            }
            if(playerOneCheckers[j] - playerTwoCheckers[j] < 0)
            {
                s += " " + (playerOneCheckers[j] - playerTwoCheckers[j]);
                continue;
            }
            if(playerOneCheckers[j] - playerTwoCheckers[j] < 10)
            {
                s += "  " + (playerOneCheckers[j] - playerTwoCheckers[j]);
            } else
            {
                s += " " + (playerOneCheckers[j] - playerTwoCheckers[j]);
            }
        }

        s += " | " + playerOneCheckers[0] + "    " + playerTwoCheckers[0] + "    " + playerOneCheckers[25] + "     " + playerTwoCheckers[25];
        s += "\n";
        // Uses the same padding as the row above, with points in rising order.
        for(int k = 13; k < 25; k++)
        {
            if(playerOneCheckers[k] - playerTwoCheckers[k] < -9)
            {
                s += playerOneCheckers[k] - playerTwoCheckers[k];
                continue;
            }
            if(playerOneCheckers[k] - playerTwoCheckers[k] < 0)
            {
                s += " " + (playerOneCheckers[k] - playerTwoCheckers[k]);
                continue;
            }
            if(playerOneCheckers[k] - playerTwoCheckers[k] < 10)
            {
                s += "  " + (playerOneCheckers[k] - playerTwoCheckers[k]);
            } else
            {
                s += " " + (playerOneCheckers[k] - playerTwoCheckers[k]);
            }
        }

        s += " | " + activePlayer;
        s += "\n";
        for(int l = 13; l < 25; l++)
        {
            s += l >= 10 ? " " + l : "  " + l;
        }

        s += " | Active spelare";
        s += "\n";
        return s;
    }

    // klonar brädan
    public final Object clone()
    {
        try
        {
            // super.clone copies only the array references, so all three arrays are replaced with
            // fresh copies and the clone shares no storage with this board.
            BoardState boardstate;
            (boardstate = (BoardState)super.clone()).dice = dice.clone();
            boardstate.playerOneCheckers = playerOneCheckers.clone();
            boardstate.playerTwoCheckers = playerTwoCheckers.clone();
            boardstate.activePlayer = activePlayer;
            return boardstate;
        }
        catch(CloneNotSupportedException cloneNotSuppprt)
        {
            // The class implements Cloneable, so Object.clone does not throw here and this branch
            // is not reached in practice.
            throw new InternalError();
        }
    }

    // sätter tärningarna
    public final void setDice(int i, int j)
    {
        dice[0] = i;
        dice[1] = j;
    }

    // den största tärningen
    public final int getHigherDie()
    {
        // With dice 3 and 5 this returns 5. For a double such as 4 and 4, both branches give 4.
        return dice[0] <= dice[1] ? dice[1] : dice[0];
    }

    // den minsta tärningen
    public final int getLowerDie()
    {
        return dice[0] >= dice[1] ? dice[1] : dice[0];
    }

    // returnerar tärningarna
    public final int[] getDice()
    {
        // Returns the internal array itself, so writing through it changes this board's dice.
        return dice;
    }

    // byter aktiv spelare
    public final void nextTurn()
    {
        // Any value other than 1, including the 0 set by clearActivePlayer, becomes 1, so flipping
        // from the no-player state gives the turn to player one.
        activePlayer = 1 == activePlayer ? -1 : 1;
    }

    // är 1:an den aktiva spelaren
    public final boolean isPlayerOneTurn()
    {
        if(activePlayer == 1)
        {
            return true;
        } else
        {
            return false;
        }
    }

    // den aktiva spelaren
    public final int getTurn()
    {
        return activePlayer;
    }

    // 1:an
    public final void setFirstPlayerActive()
    {
        activePlayer = 1;
    }

    //-1:an
    public final void setSecondPlayerActive()
    {
        activePlayer = -1;
    }

    // ingen aktiv spelare
    public final void clearActivePlayer()
    {
        activePlayer = 0;
    }

    // den aktiva spelarens pjäser på en punkt
    public final int getPointsForTurn(int i)
    {
        // Slot 0 is the bar and 25 is home for both players, and i must be in 0 to 25. Only
        // activePlayer 1 selects player one; -1 and 0 both read player two's array.
        if(activePlayer == 1)
        {
            if(i == 0)
            {
                return playerOneCheckers[0];
            }
            if(i == 25)
            {
                return playerOneCheckers[25];
            } else
            {
                return playerOneCheckers[i];
            }
        }
        if(i == 0)
        {
            return playerTwoCheckers[0];
        }
        if(i == 25)
        {
            return playerTwoCheckers[25];
        } else
        {
            return playerTwoCheckers[i];
        }
    }

    // motståndarens pjäser på en punkt
    public final int getOpponentPoints(int i)
    {
        // Mirrors getPointsForTurn with the arrays swapped. For example, with player 1 to move,
        // getOpponentPoints(0) is player two's bar count.
        if(activePlayer == 1)
        {
            if(i == 0)
            {
                return playerTwoCheckers[0];
            }
            if(i == 25)
            {
                return playerTwoCheckers[25];
            } else
            {
                return playerTwoCheckers[i];
            }
        }
        if(i == 0)
        {
            return playerOneCheckers[0];
        }
        if(i == 25)
        {
            return playerOneCheckers[25];
        } else
        {
            return playerOneCheckers[i];
        }
    }

    // lägger till pjäser för den aktiva spelaren
    public final void addCheckers(int i, int j)
    {
        // Adds j to the active side's slot i; a negative j subtracts. No range is enforced, so the
        // caller must keep counts within bounds.
        if(activePlayer == 1)
        {
            if(i == 0)
            {
                playerOneCheckers[0] += j;
                return;
            }
            if(i == 25)
            {
                playerOneCheckers[25] += j;
            } else
            {
                playerOneCheckers[i] += j;
            }
            return;
        }
        if(i == 0)
        {
            playerTwoCheckers[0] += j;
            return;
        }
        if(i == 25)
        {
            playerTwoCheckers[25] += j;
        } else
        {
            playerTwoCheckers[i] += j;
        }
    }

    // lägger till pjäser för motståndaren
    public final void addOpponentCheckers(int i, int j)
    {
        // Changes the same slot that getOpponentPoints(i) reads, under the same turn.
        if(activePlayer == 1)
        {
            if(i == 0)
            {
                playerTwoCheckers[0] += j;
                return;
            }
            if(i == 25)
            {
                playerTwoCheckers[25] += j;
            } else
            {
                playerTwoCheckers[i] += j;
            }
            return;
        }
        if(i == 0)
        {
            playerOneCheckers[0] += j;
            return;
        }
        if(i == 25)
        {
            playerOneCheckers[25] += j;
        } else
        {
            playerOneCheckers[i] += j;
        }
    }

    // tar bort en pjäs för den aktiva spelaren
    public final void removeCheckers(int i, int j)
    {
        if(activePlayer == 1)
        {
            if(i == 0)
            {
                playerOneCheckers[0]--;
                return;
            }
            if(i == 25)
            {
                playerOneCheckers[25]--;
            } else
            {
                playerOneCheckers[i]--;
            }
            return;
        }
        if(i == 0)
        {
            playerTwoCheckers[0]--;
            return;
        }
        if(i == 25)
        {
            playerTwoCheckers[25]--;
        } else
        {
            playerTwoCheckers[i]--;
        }
    }

    // tar bort pjäser för motståndaren
    public final void removeOpponentCheckers(int i, int j)
    {
        // Subtracts j from the slot that addOpponentCheckers adds to, so the same i and j undo
        // that call.
        if(activePlayer == 1)
        {
            if(i == 0)
            {
                playerTwoCheckers[0] -= j;
                return;
            }
            if(i == 25)
            {
                playerTwoCheckers[25] -= j;
            } else
            {
                playerTwoCheckers[i] -= j;
            }
            return;
        }
        if(i == 0)
        {
            playerOneCheckers[0] -= j;
            return;
        }
        if(i == 25)
        {
            playerOneCheckers[25] -= j;
        } else
        {
            playerOneCheckers[i] -= j;
        }
    }

    // 1, -1 eller 0
    private int activePlayer;
    /**
     * The two die values, written by setDice and copied by copyFrom and clone.
     */
    private int dice[];
    // index 0 är bar och 25 är home
    private int playerOneCheckers[];
    /**
     * Uses the same slot layout as playerOneCheckers, for the player numbered -1.
     */
    private int playerTwoCheckers[];
}
