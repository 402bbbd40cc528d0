/*
 * Holds one player's game settings and renders them as one space-separated line.
 */
package board.net;

public final class PlayerStats
{
  private String name;
  private int matchLength;
  private boolean rated;
  private int gameType;
  private int unit;
  private int[] options;
  
  public PlayerStats(String name, int matchLength, boolean rated, int gameType, int unit, int[] options)
  {
    this.name = name;
    this.matchLength = matchLength;
    this.rated = rated;
    this.gameType = gameType;
    this.unit = unit;
    this.options = options;
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final int getMatchLength()
  {
    return matchLength;
  }
  
  public final boolean isRated()
  {
    return rated;
  }
  
  public final int getGameType()
  {
    return gameType;
  }
  
  public final int getUnit()
  {
    return unit;
  }
  
  public final int[] getOptions()
  {
    return options;
  }
  
  /**
   * Builds "3 4" from [3, 4]; an empty array gives the empty string.
   */
  private static String join(int[] values)
  {
    String str = "";
    for (int i = 0; i < values.length; i++) {
      str = str + values[i] + " ";
    }
    return str.trim();
  }
  
  /**
   * The order differs from the constructor: name, length, game type, rated as 1 or 0, unit,
   * options. So ("p", 5, true, 2, 1, [3, 4]) gives "p 5 2 1 1 3 4", and with no options the line
   * ends in a space.
   */
  public final String toString()
  {
    return name + " " + matchLength + " " + gameType + " " + (rated ? "1" : "0") + " " + unit + " " + join(options);
  }
}
