/*
 * Base class for a game client. It owns one ServerConnection, plus the ConnectionHandler that
 * receives each line that connection reads, and it declares the callbacks a concrete client must
 * implement. Subclasses call connect to start the background connection, send to write protocol
 * lines and disconnect to close it. Of the callbacks, the connection code calls only setConnected,
 * to report connection, failure and close.
 */
package board.net;

import board.Move;
import board.search.rules.ConnectionHandler;

import java.util.Date;

public abstract class NetworkClient
{
  /**
   * handler must be created before conn, because conn is given the handler when it is built; both
   * are made when a subclass is instantiated.
   */
  private ConnectionHandler handler = new ConnectionHandler(this);
  private ServerConnection conn = new ServerConnection(this, handler);
  
  /**
   * Lines are dropped without error while not connected; ServerConnection appends the CRLF
   * terminator.
   */
  protected void send(String line)
  {
    conn.sendLine(line);
  }
  
  /**
   * Returns at once; the socket is opened on a background thread, and success or failure arrives
   * later through setConnected.
   */
  protected final void connect(String host, int port)
  {
    // the server port is fixed; the given port is ignored
    this.conn.open(host, 55555);
  }
  
  /**
   * Does nothing if no connection is open, and in that case setConnected(false) is not called.
   */
  protected final void disconnect()
  {
    this.conn.close();
  }
  
  /**
   * May be called from the connection's worker thread or from whichever thread triggers close, not
   * necessarily the Swing event thread.
   */
  public abstract void setConnected(boolean connected);
  
  public abstract void setPlayerFlag(String name, boolean flag);
  
  public abstract void onPlayerInfo(PlayerEntry entry);
  
  public abstract void onTalk(String name, String text);
  
  public abstract void onPlayerJoin(Player player);
  
  public abstract void onPlayerLeave(Player player);
  
  public abstract void onPlayerUpdate(Player player);
  
  public abstract void onPlayerRemove(Player player);
  
  public abstract void onLogin(String name);
  
  public abstract void onMatchInfo(MatchInfo match);
  
  public abstract void onMatchEnd(MatchInfo match);
  
  public abstract void onDice(int value);
  
  public abstract void onStats(PlayerStats stats);
  
  public abstract void onKick(String name);
  
  public abstract void onBoardUpdate(String name, int[] board);
  
  public abstract void onMovesList(String name, Move[] moves, boolean flag);
  
  public abstract void onSay(int id, String text);
  
  public abstract void onSayTo(int id, String text, int target);
  
  public abstract void onWhisper(int id, String text);
  
  public abstract void onRoomChange(int id, String name, int value, boolean flag);
  
  public abstract void onJoinRoom(int id, String name);
  
  public abstract void onLeaveRoom(int id, String name);
  
  public abstract void onScore(int id, String name, int first, int second, int third);
  
  public abstract void onInvite(int id, String name);
  
  public abstract void onGameRequest(int id, int value, String first, String second, boolean flag);
  
  public abstract void onGameResponse(int id, int value, String first, String second, boolean flag);
  
  public abstract void onFlagChange(int id, String first, String second, boolean flag);
  
  public abstract void onFlagClear(int id, String first, String second, boolean flag);
  
  public abstract void onNotice(String name, String text);
  
  public abstract void onRename(String oldName, String newName);
  
  public abstract void onChannelTopic(String name, String text);
  
  public abstract void onModeChange(String name, String text);
  
  public abstract void onHistory(String name, Date date, String text);
  
  public abstract void onPairing(String first, String second);
  
  public abstract void onSeating(String first, String second);
  
  public abstract void onReady();
  
  public abstract void onStart();
  
  public abstract void onEnd(String text);
  
  public abstract void onError(String text);
  
  public abstract void onAbort(String text);
  
  public abstract void onQuit(String text);
  
  public abstract void onPing(String text);
  
  public abstract void onUserDetails(String name, UserProfile profile);
}
