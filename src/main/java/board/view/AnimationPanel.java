/*
 * Animates queued piece, dice and board changes on a transparent layer and keeps the board model
 * in step. addMoves appends MoveAnimation objects and starts a Swing timer. On each tick,
 * actionPerformed advances every animation by the time since startTime, applies the model change
 * tied to the returned state, repaints the covered area and drops finished animations. When the
 * queue is empty, the timer stops and the model reloads from its search state. commitMoves applies
 * all pending changes at once, and clear discards them.
 */
package board.view;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.Timer;

public final class AnimationPanel
  extends JComponent
  implements ActionListener, MouseMotionListener
{
  private Timer timer;
  /**
   * Pending animations in the order added; each is removed once its end time has passed, or when
   * commitMoves or clear runs.
   */
  private Vector moves = new Vector(16, 1);
  /**
   * Shift added to the elapsed value of the next batch so it follows batches already queued; reset
   * to 0 whenever the queue is emptied.
   */
  private double offset = 0.0D;
  /**
   * Wall-clock milliseconds at which the current timer run started; every animation's progress is
   * measured from it.
   */
  private long startTime = 0L;
  private BoardPanel model;
  
  public AnimationPanel(BoardPanel board)
  {
    this.model = board;
    setOpaque(false);
    // Fires actionPerformed every 10 ms; coalescing merges ticks that pile up while the event
    // thread is busy, and elapsed time covers the gap.
    this.timer = new Timer(10, this);
    this.timer.setCoalesce(true);
    addMouseMotionListener(this);
    setDoubleBuffered(true);
  }
  
  public final boolean hasMoves()
  {
    if (this.moves.size() == 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Animations in state 0, or with mode 4 or 8, are skipped; the rest are drawn at their next
   * position.
   */
  public final void paintComponent(Graphics graphics)
  {
    for (int i = 0; i < this.moves.size(); i++) {
      if ((((MoveAnimation)this.moves.get(i)).getMode() != 4.0D) && (((MoveAnimation)this.moves.get(i)).getMode() != 8.0D) && (((MoveAnimation)this.moves.get(i)).getState() != 0)) {
        graphics.drawImage(((MoveAnimation)this.moves.get(i)).getImage(), ((MoveAnimation)this.moves.get(i)).getNextX(), ((MoveAnimation)this.moves.get(i)).getNextY(), this);
      }
    }
  }
  
  /**
   * Drops pending animations without applying any of their model changes, unlike commitMoves.
   */
  public final void clear()
  {
    this.timer.stop();
    this.startTime = 0L;
    this.offset = 0.0D;
    this.moves.removeAllElements();
    repaint();
  }
  
  /**
   * Applies the model changes of every pending animation at once, then empties the queue. State 0
   * gets the change actionPerformed makes on state 3, and state 1 the change it makes on state 2.
   * So a plain move in state 0 takes one from points[width] and adds one to points[height], while
   * in state 1 only the add is made.
   */
  public final void commitMoves()
  {
    this.timer.stop();
    this.startTime = 0L;
    this.offset = 0.0D;
    for (int i = 0; i < this.moves.size(); i++) {
      if (((MoveAnimation)this.moves.get(i)).getMode() == 2.0D)
      {
        if (((MoveAnimation)this.moves.get(i)).getState() == 0)
        {
          // An owner other than -1 selects player one's dice fields and -1 selects player two's;
          // the same test is used throughout.
          if (((MoveAnimation)this.moves.get(i)).getOwner() != -1)
          {
            this.model.playerOneDie1 = 0;
            this.model.playerOneDie2 = 0;
          }
          else
          {
            this.model.playerTwoDie1 = 0;
            this.model.playerTwoDie2 = 0;
          }
          this.model.points[0] = ((MoveAnimation)this.moves.get(i)).getOwner();
          this.model.points[53] = ((MoveAnimation)this.moves.get(i)).getWidth();
          this.model.points[54] = ((MoveAnimation)this.moves.get(i)).getHeight();
        }
        else if (((MoveAnimation)this.moves.get(i)).getState() == 1)
        {
          this.model.points[0] = ((MoveAnimation)this.moves.get(i)).getOwner();
          this.model.points[53] = ((MoveAnimation)this.moves.get(i)).getWidth();
          this.model.points[54] = ((MoveAnimation)this.moves.get(i)).getHeight();
        }
      }
      else if (((MoveAnimation)this.moves.get(i)).getMode() == 3.0D)
      {
        if (((MoveAnimation)this.moves.get(i)).getState() == 0)
        {
          this.model.points[53] = 0;
          this.model.points[54] = 0;
          this.model.points[0] = 0;
          if (((MoveAnimation)this.moves.get(i)).getOwner() != -1)
          {
            this.model.playerOneDie1 = ((MoveAnimation)this.moves.get(i)).getWidth();
            this.model.playerOneDie2 = ((MoveAnimation)this.moves.get(i)).getHeight();
          }
          else
          {
            this.model.playerTwoDie1 = ((MoveAnimation)this.moves.get(i)).getWidth();
            this.model.playerTwoDie2 = ((MoveAnimation)this.moves.get(i)).getHeight();
          }
        }
        else if (((MoveAnimation)this.moves.get(i)).getState() == 1)
        {
          this.model.points[0] = 0;
          if (((MoveAnimation)this.moves.get(i)).getOwner() != -1)
          {
            this.model.playerOneDie1 = ((MoveAnimation)this.moves.get(i)).getWidth();
            this.model.playerOneDie2 = ((MoveAnimation)this.moves.get(i)).getHeight();
          }
          else
          {
            this.model.playerTwoDie1 = ((MoveAnimation)this.moves.get(i)).getWidth();
            this.model.playerTwoDie2 = ((MoveAnimation)this.moves.get(i)).getHeight();
          }
        }
      }
      else if (((MoveAnimation)this.moves.get(i)).getMode() != 4.0D) {
        if (((MoveAnimation)this.moves.get(i)).getMode() == 8.0D)
        {
          // Mode 8 replays the stored board through applyMove unless the state is 2;
          // actionPerformed applies it only on state 3.
          if (((MoveAnimation)this.moves.get(i)).getState() != 2) {
            String matchId = ((MoveAnimation)this.moves.get(i)).getMatchId();
            String whiteName = ((MoveAnimation)this.moves.get(i)).getWhiteName();
            String blackName = ((MoveAnimation)this.moves.get(i)).getBlackName();
            int side = ((MoveAnimation)this.moves.get(i)).getSide();
            int[] board = ((MoveAnimation)this.moves.get(i)).getBoard();
            this.model.applyMove(matchId, whiteName, blackName, side, board, ((MoveAnimation)this.moves.get(i)).getCubeOffers(), false);
          }
        }
        else if (((MoveAnimation)this.moves.get(i)).getMode() == 6.0D)
        {
          if (((MoveAnimation)this.moves.get(i)).getState() == 0)
          {
            // The same index is incremented twice, so points[width] rises by 2; mode 5 below
            // mirrors this with decrements.
            this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] += 1;
            this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] += 1;
          }
          else if (((MoveAnimation)this.moves.get(i)).getState() == 1)
          {
            this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] += 1;
          }
        }
        else if (((MoveAnimation)this.moves.get(i)).getMode() == 5.0D)
        {
          if (((MoveAnimation)this.moves.get(i)).getState() == 0)
          {
            this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] -= 1;
            this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] -= 1;
          }
          else if (((MoveAnimation)this.moves.get(i)).getState() == 1)
          {
            this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] -= 1;
          }
        }
        else if (((MoveAnimation)this.moves.get(i)).getState() == 0)
        {
          this.model.points[((MoveAnimation)this.moves.get(i)).getWidth()] -= 1;
          this.model.points[((MoveAnimation)this.moves.get(i)).getHeight()] += 1;
        }
        else if (((MoveAnimation)this.moves.get(i)).getState() == 1)
        {
          this.model.points[((MoveAnimation)this.moves.get(i)).getHeight()] += 1;
        }
      }
    }
    this.moves.removeAllElements();
    repaint();
  }
  
  /**
   * animations must be non-empty, since animations[0] gives the batch duration. A first batch of
   * duration 300 starts the timer with shift 0 and sets offset to 300. A second batch added while
   * the timer runs gets shift 300 and leaves offset at 600.
   */
  public final void addMoves(MoveAnimation[] animations)
  {
    for (int i = 0; i < animations.length; i++)
    {
      animations[i].setElapsed(animations[i].getElapsed() + this.offset);
      this.moves.add(animations[i]);
      repaint();
    }
    if (!this.timer.isRunning())
    {
      repaint();
      // startTime is reset only when the timer starts, so later batches share its time base.
      this.startTime = System.currentTimeMillis();
      this.offset = animations[0].getDuration();
      this.timer.start();
    }
    else
    {
      this.offset += animations[0].getDuration();
    }
  }
  
  public final void mouseDragged(MouseEvent event) {}
  
  public final void mouseMoved(MouseEvent event) {}
  
  public final void actionPerformed(ActionEvent event)
  {
    if (this.moves.size() == 0)
    {
      // The points array the animations changed is replaced by search.exportState() before the
      // controller receives the new scores.
      this.timer.stop();
      this.offset = 0.0D;
      this.model.points = this.model.search.exportState();
      this.model.controller.updateBoard(this.model.search.computeScores(), this.model.currentPlayer != -1);
      repaint();
      return;
    }
    AnimationPanel panel = this;
    // Every animation gets the same elapsed time; update returns its state for this tick, and
    // states 2, 3 and 4 trigger the model changes below.
    long elapsed = System.currentTimeMillis() - panel.startTime;
    // bounding box of all moved pieces, repainted as one region below
    int minX = panel.getWidth();
    int maxX = 0;
    int dirty = 0;
    int minY = panel.getHeight();
    int maxY = 0;
    for (int index = 0; index < panel.moves.size(); index++)
    {
      MoveAnimation animation;
      int state = (animation = (MoveAnimation)panel.moves.get(index)).update((int)elapsed);
      if (animation.getMode() == 2.0D)
      {
        if (state == 2)
        {
          panel.model.points[0] = animation.getOwner();
          panel.model.points[53] = animation.getWidth();
          panel.model.points[54] = animation.getHeight();
        }
        else if (state == 3)
        {
          if (animation.getOwner() != -1)
          {
            panel.model.playerOneDie1 = 0;
            panel.model.playerOneDie2 = 0;
          }
          else
          {
            panel.model.playerTwoDie1 = 0;
            panel.model.playerTwoDie2 = 0;
          }
          panel.model.points[0] = animation.getOwner();
          panel.model.points[53] = animation.getWidth();
          panel.model.points[54] = animation.getHeight();
        }
        else if (state == 4)
        {
          if (((MoveAnimation)panel.moves.get(index)).getOwner() != -1)
          {
            panel.model.playerOneDie1 = 0;
            panel.model.playerOneDie2 = 0;
          }
          else
          {
            panel.model.playerTwoDie1 = 0;
            panel.model.playerTwoDie2 = 0;
          }
          panel.model.points[0] = animation.getOwner();
          panel.model.points[53] = 0;
          panel.model.points[54] = 0;
        }
      }
      else if (animation.getMode() == 3.0D)
      {
        if (state == 2)
        {
          panel.model.points[0] = 0;
          if (animation.getOwner() != -1)
          {
            panel.model.playerOneDie1 = animation.getWidth();
            panel.model.playerOneDie2 = animation.getHeight();
          }
          else
          {
            panel.model.playerTwoDie1 = animation.getWidth();
            panel.model.playerTwoDie2 = animation.getHeight();
          }
        }
        else if (state == 3)
        {
          panel.model.points[0] = 0;
          panel.model.points[53] = 0;
          panel.model.points[54] = 0;
          if (animation.getOwner() != -1)
          {
            panel.model.playerOneDie1 = animation.getWidth();
            panel.model.playerOneDie2 = animation.getHeight();
          }
          else
          {
            panel.model.playerTwoDie1 = animation.getWidth();
            panel.model.playerTwoDie2 = animation.getHeight();
          }
        }
        else if (state == 4)
        {
          panel.model.points[0] = 0;
          panel.model.points[53] = 0;
          panel.model.points[54] = 0;
        }
      }
      else if (animation.getMode() != 4.0D) {
        if (animation.getMode() == 8.0D)
        {
          // The condition reduces to state == 3.
          if ((state != 0) && (state != 1) && (state != 2) && (state == 3)) {
            String matchId = ((MoveAnimation)panel.moves.get(index)).getMatchId();
            String whiteName = ((MoveAnimation)panel.moves.get(index)).getWhiteName();
            String blackName = ((MoveAnimation)panel.moves.get(index)).getBlackName();
            int side = ((MoveAnimation)panel.moves.get(index)).getSide();
            int[] board = ((MoveAnimation)panel.moves.get(index)).getBoard();
            panel.model.applyMove(matchId, whiteName, blackName, side, board, ((MoveAnimation)panel.moves.get(index)).getCubeOffers(), false);
          }
        }
        else if (animation.getMode() == 6.0D)
        {
          // State 3 adds 2 to points[width]; states 2 and 4 add 1 each.
          if (state == 2)
          {
            panel.model.points[animation.getWidth()] += 1;
          }
          else if (state == 3)
          {
            panel.model.points[animation.getWidth()] += 1;
            panel.model.points[animation.getWidth()] += 1;
          }
          else if (state == 4)
          {
            panel.model.points[animation.getWidth()] += 1;
          }
        }
        else if (animation.getMode() == 5.0D)
        {
          if (state == 2)
          {
            panel.model.points[animation.getWidth()] -= 1;
          }
          else if (state == 3)
          {
            panel.model.points[animation.getWidth()] -= 1;
            panel.model.points[animation.getWidth()] -= 1;
          }
          else if (state == 4)
          {
            panel.model.points[animation.getWidth()] -= 1;
          }
        }
        else if (state == 2)
        {
          panel.model.points[animation.getHeight()] += 1;
        }
        else if (state == 3)
        {
          panel.model.points[animation.getWidth()] -= 1;
          panel.model.points[animation.getHeight()] += 1;
        }
        else if (state == 4)
        {
          panel.model.points[animation.getWidth()] -= 1;
        }
      }
      // Only moving animations widen the box, which spans their current and next positions so the
      // old image is erased and the new one drawn.
      if (animation.isMoving())
      {
        dirty = 1;
        minX = Math.min(Math.min(animation.getNextX(), minX), animation.getCurrentX());
        maxX = Math.max(Math.max(animation.getNextX(), maxX), animation.getCurrentX());
        minY = Math.min(Math.min(animation.getNextY(), minY), animation.getCurrentY());
        maxY = Math.max(Math.max(animation.getNextY(), maxY), animation.getCurrentY());
      }
    }
    if (dirty != 0) {
      // Width and height gain one cell size because the box holds top-left corners: pieces at x
      // 100 and 160 with cell size 30 repaint x 100 to 190.
      panel.repaint(minX, minY, maxX - minX + panel.model.geometry.getCellSize(), maxY - minY + panel.model.geometry.getCellSize());
    }
    // Removal runs after all updates. index is decremented so the element shifted into the removed
    // slot is not skipped, and an animation stays until its end time is strictly below elapsed.
    for (int index = 0; index < panel.moves.size(); index++) {
      if (((MoveAnimation)panel.moves.get(index)).getEndTime() < elapsed)
      {
        panel.moves.remove(index);
        index--;
      }
    }
  }
}
