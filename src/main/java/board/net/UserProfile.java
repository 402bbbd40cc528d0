/*
 * Stores profile text fields and a last-seen number, and adds setters that write wins, rating,
 * server, timezone, symbol and level, fields inherited from Player. The local fields each have a
 * getter and a setter; the inherited ones are only assigned here.
 */
package board.net;

public final class UserProfile
  extends Player
{
  /**
   * The text fields start as empty strings, not null, so their getters return non-null values
   * until a setter stores null.
   */
  private String handle = "";
  private String fullName = "";
  private String city = "";
  private String country = "";
  private String email = "";
  private String website = "";
  /**
   * Stays 0 until setLastSeen is called.
   */
  private long lastSeen;
  
  public final String getHandle()
  {
    return this.handle;
  }
  
  public final void setHandle(String handle)
  {
    this.handle = handle;
  }
  
  public final String getFullName()
  {
    return this.fullName;
  }
  
  public final void setFullName(String fullName)
  {
    this.fullName = fullName;
  }
  
  public final String getCity()
  {
    return this.city;
  }
  
  public final void setCity(String city)
  {
    this.city = city;
  }
  
  public final String getCountry()
  {
    return this.country;
  }
  
  public final void setCountry(String country)
  {
    this.country = country;
  }
  
  public final String getEmail()
  {
    return this.email;
  }
  
  public final void setEmail(String email)
  {
    this.email = email;
  }
  
  public final String getWebsite()
  {
    return this.website;
  }
  
  public final void setWebsite(String website)
  {
    this.website = website;
  }
  
  public final long getLastSeen()
  {
    return this.lastSeen;
  }
  
  public final void setLastSeen(long lastSeen)
  {
    this.lastSeen = lastSeen;
  }
  
  /**
   * Wins and rating are taken as boxed Integer and Float, so a caller can pass null here.
   */
  public final void setWins(Integer wins)
  {
    this.wins = wins;
  }
  
  public final void setRatingValue(Float rating)
  {
    this.rating = rating;
  }
  
  public final void setServer(String server)
  {
    this.server = server;
  }
  
  public final void setTimezone(String timezone)
  {
    this.timezone = timezone;
  }
  
  public final void setSymbol(char symbol)
  {
    this.symbol = symbol;
  }
  
  public final void setLevel(int level)
  {
    this.level = level;
  }
}
