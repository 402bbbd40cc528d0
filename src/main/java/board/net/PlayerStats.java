package board.net;

public final class PlayerStats
{
  private String name;
  private int rating;
  private boolean online;
  private int points;
  private int rank;
  private int[] history;
  
  public PlayerStats(String name, int rating, boolean online, int points, int rank, int[] history)
  {
    this.name = name;
    this.rating = rating;
    this.online = online;
    this.points = points;
    this.rank = rank;
    this.history = history;
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final int getRating()
  {
    return rating;
  }
  
  public final boolean isOnline()
  {
    return online;
  }
  
  public final int getPoints()
  {
    return points;
  }
  
  public final int getRank()
  {
    return rank;
  }
  
  public final int[] getHistory()
  {
    return history;
  }
  
  private static String join(int[] values)
  {
    String str = "";
    for (int i = 0; i < values.length; i++) {
      str = str + values[i] + " ";
    }
    return str.trim();
  }
  
  public final String toString()
  {
    return name + " " + rating + " " + points + " " + (online ? "1" : "0") + " " + rank + " " + join(history);
  }
}
