/*
 * Holds one player's row taken from a string array: name and info are exposed directly, and two
 * other columns are compared against the name.
 */
package board.net;

public class PlayerEntry
{
  private String name;
  private String info;
  private String opponent;
  private String watching;
  
  /**
   * Reads indices 0, 1, 5 and 6, so fields needs at least seven entries; indices 2 to 4 are
   * ignored.
   */
  public PlayerEntry(String[] fields)
  {
    this.name = fields[0];
    this.info = fields[1];
    this.opponent = fields[5];
    this.watching = fields[6];
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final String getInfo()
  {
    return this.info;
  }
  
  public final boolean isWatching()
  {
    // True only when column 6 equals the name; a null column 6 throws NullPointerException.
    return this.watching.equals(this.name);
  }
  
  public final boolean isOpponent()
  {
    return this.opponent.equals(this.name);
  }
}
