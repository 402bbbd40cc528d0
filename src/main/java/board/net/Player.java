/*
 * Holds one server player's state, built either empty or from the ten protocol fields, and exposed
 * through read-only getters.
 */
package board.net;

/**
 * A player on the server, as listed in the player table.
 */
public class Player
{
  protected String name = "";
  protected Float rating = 0f;
  protected Integer experience = 0;
  protected int level;
  protected boolean administrator;
  protected boolean away;
  protected boolean playing;
  protected boolean observing;
  protected boolean available;
  protected int tableNumber;
  protected Integer wins;
  protected String server;
  protected String timezone;
  protected char symbol;
  
  public Player()
  {
  }
  
  // the 10 player fields of the protocol
  public Player(String[] fields)
  {
    this.name = fields[0];
    // The array must hold at least ten entries; a short array or an unparsable number throws here,
    // and entries after the tenth are ignored.
    this.rating = Float.parseFloat(fields[1]);
    this.experience = Integer.valueOf(fields[2]);
    this.level = Integer.parseInt(fields[3]);
    // Only the exact text "0" means false; "1", "-1" or even an empty string counts as true.
    this.administrator = (!"0".equals(fields[4]));
    this.away = (!"0".equals(fields[5]));
    this.playing = (!"0".equals(fields[6]));
    this.observing = (!"0".equals(fields[7]));
    this.available = (!"0".equals(fields[8]));
    this.tableNumber = Integer.parseInt(fields[9]);
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final Float getRating()
  {
    return this.rating;
  }
  
  public final Integer getExperience()
  {
    return this.experience;
  }
  
  public final int getLevel()
  {
    return this.level;
  }
  
  public final boolean isAdministrator()
  {
    return this.administrator;
  }
  
  public final boolean isAway()
  {
    return this.away;
  }
  
  public final boolean isPlaying()
  {
    return this.playing;
  }
  
  public final boolean isObserving()
  {
    return this.observing;
  }
  
  public final boolean isAvailable()
  {
    return this.available;
  }
  
  public final int getTableNumber()
  {
    return this.tableNumber;
  }
}
