/*
 * Extends AWT's action event with a source, numeric id and command; the public constructor
 * supplies zero modifiers.
 */
package board.net;

import java.awt.event.ActionEvent;

public final class GameEvent
  extends ActionEvent
{
  public GameEvent(Object source, int id, String command)
  {
    this(source, id, command, 0);
  }
  
  private GameEvent(Object source, int id, String command, int modifiers)
  {
    super(source, id, command);
  }
}
