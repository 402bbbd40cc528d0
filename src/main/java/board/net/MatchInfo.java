/*
 * Turns one match record, already split into string fields, into a read-only match view. It holds
 * player names, ready flags, scores, cube state, rule flags, the turn and a trailing list of
 * integer options. All parsing happens in the constructor, and each getter returns what was stored
 * there.
 */
package board.net;

public class MatchInfo
{
  private int id;
  private String whiteName;
  private String blackName;
  private boolean whiteReady;
  private boolean blackReady;
  private int matchLength;
  private int whiteScore;
  private int blackScore;
  private int cubeValue;
  private boolean jacobyRule;
  private boolean autoDouble;
  private boolean allowOpenBoard;
  private int turnIndex;
  private int cubeOwner;
  private int[] options;
  
  /**
   * fields needs at least 13 entries, and any numeric entry that is not an integer throws
   * NumberFormatException. A name of "-" becomes the empty string. A flag is false only for
   * exactly "0", so "1" or "x" read as true. fields[7] is the cube owner and fields[8] the cube
   * value.
   */
  public MatchInfo(int id, String[] fields)
  {
    this.id = id;
    this.whiteName = (fields[0].equals("-") ? "" : fields[0]);
    this.blackName = (fields[1].equals("-") ? "" : fields[1]);
    this.whiteReady = (!fields[2].equals("0"));
    this.blackReady = (!fields[3].equals("0"));
    this.matchLength = Integer.parseInt(fields[4]);
    this.whiteScore = Integer.parseInt(fields[5]);
    this.blackScore = Integer.parseInt(fields[6]);
    this.cubeOwner = Integer.parseInt(fields[7]);
    this.cubeValue = Integer.parseInt(fields[8]);
    this.jacobyRule = (!fields[9].equals("0"));
    this.autoDouble = (!fields[10].equals("0"));
    this.allowOpenBoard = (!fields[11].equals("0"));
    this.turnIndex = Integer.parseInt(fields[12]);
    // everything after the first 13 fields is the game type and its options
    this.options = new int[fields.length - 13];
    // With 15 fields, options has length 2 and holds fields[13] and fields[14]; with exactly 13 it
    // is empty.
    for (int i = 13; i < fields.length; i++) {
      this.options[(i - 13)] = Integer.parseInt(fields[i]);
    }
  }
  
  public final int getId()
  {
    return this.id;
  }
  
  public final String getWhiteName()
  {
    return this.whiteName;
  }
  
  public final String getBlackName()
  {
    return this.blackName;
  }
  
  public final int getMatchLength()
  {
    return this.matchLength;
  }
  
  public final int getCubeOwner()
  {
    return this.cubeOwner;
  }
  
  public final int getWhiteScore()
  {
    return this.whiteScore;
  }
  
  public final int getBlackScore()
  {
    return this.blackScore;
  }
  
  public final int getCubeValue()
  {
    return this.cubeValue;
  }
  
  public final int getTurnIndex()
  {
    return this.turnIndex;
  }
  
  /**
   * Returns the stored array itself, so a caller that writes into it changes this match.
   */
  public final int[] getOptions()
  {
    return this.options;
  }
  
  public final boolean isJacobyRule()
  {
    return this.jacobyRule;
  }
  
  public final boolean isAutoDouble()
  {
    return this.autoDouble;
  }
  
  public final boolean isAllowOpenBoard()
  {
    return this.allowOpenBoard;
  }
  
  /**
   * Side 1 reads the white flag and 2 the black flag; any other value gives false.
   */
  public final boolean isReady(int side)
  {
    switch (side)
    {
    case 1: 
      return this.whiteReady;
    case 2: 
      return this.blackReady;
    }
    return false;
  }
}
